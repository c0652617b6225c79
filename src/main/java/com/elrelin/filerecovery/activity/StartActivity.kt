/*
 * Home screen of a file recovery app. It picks one of two layouts, wires the navigation drawer and
 * the three main buttons, and puts the recovery and recycle bin screens behind storage permission
 * and an interstitial ad. When storage access is missing, a custom dialog appears. Its Allow
 * button requests the runtime permissions before Android R, opens the all-files-access settings
 * screen on R and later, or opens the app's settings page once the user has refused for good.
 * Results return through onRequestPermissionsResult or the manage-storage launcher, and either
 * path starts the repeating service once access is granted. onCreate also offers the upgrade
 * screen to non-pro users, initialises AppConfig and clamps the stored recycle bin limit.
 */
package com.elrelin.filerecovery.activity

import alarm.RepeatServiceStarter
import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.viewbinding.ViewBinding
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.MyExitNativeView
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import app.databinding.ActivityStartBinding
import app.databinding.ActivityStartNewBinding
import app.databinding.DatabaseDialogBinding
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity
import config.AppConfig
import dialog.ExitDialog
import billing.ProStatusHelper
import com.elrelin.filerecovery.ProActivityLauncher
import app.settings.AppPreferences
import app.settings.FileUtils
import app.settings.RemoteConfigUtils
import java.util.Date

/**
 * The activity is itself the click listener for the three main buttons. Drawer items go through
 * navigationClickListener instead.
 */
class StartActivity : BaseBillingActivity(), View.OnClickListener {
    companion object {
        /**
         * These codes travel from showPermissionDialog into requestPermissions and back to
         * onRequestPermissionsResult. REQUEST_START_PERMISSION matches no branch there, so
         * granting at startup only starts the service.
         */
        const val REQUEST_START_PERMISSION = 100
        const val REQUEST_RECOVER = 101
        const val REQUEST_RECYCLE_BIN = 102
        const val REQUEST_OTHER = 222

        /**
         * Opens the system details page for this app, where permissions can be granted by hand. It
         * is used once canAskPermission is false. A null activity throws at the !! before any
         * intent starts.
         */
        fun openAppSettings(activity: Activity?) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity!!.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        }
    }

    /**
     * The layout is chosen once, on first access, from the remote flag. Every later use goes
     * through a when on the concrete binding class, because ViewBinding itself only exposes root.
     */
    private val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityStartNewBinding.inflate(layoutInflater)
        } else {
            ActivityStartBinding.inflate(layoutInflater)
        }
    }

    /**
     * Assigned by setupDrawer or setupDrawerLegacy during onCreate. The home button handling in
     * onOptionsItemSelected relies on that having already run.
     */
    lateinit var actionBarDrawerToggle: ActionBarDrawerToggle

    /**
     * Holds the permission dialog currently shown. Each showPermissionDialog call replaces it, and
     * Later, Allow and onDestroy dismiss it.
     */
    private var dialog: AlertDialog? = null

    private var permissionList: MutableList<String> = mutableListOf()

    /**
     * Becomes false after a denial for which the system no longer offers a rationale. From then
     * on, Allow opens app settings instead of asking again.
     */
    private var canAskPermission = true

    /**
     * Shared by every drawer item in both layouts. After handling the tapped item, it always
     * closes the drawer of whichever layout is in use.
     */
    private val navigationClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.nav_info -> startActivity(Intent(this, InfoActivity::class.java))
            R.id.nav_more_app -> {
                // Tries the store app's market scheme first, then the web store page. A toast
                // appears only if neither intent can be handled.
                try {
                    val intentGooglePlay = Intent(Intent.ACTION_VIEW)
                    intentGooglePlay.data =
                        "market://search?q=pub:Sample%20Dev%20Team".toUri()
                    startActivity(intentGooglePlay)
                } catch (ex: ActivityNotFoundException) {
                    try {
                        val intentGooglePlay = Intent(Intent.ACTION_VIEW)
                        intentGooglePlay.data =
                            "https://play.google.com/store/apps/developer?id=Sample+Dev+Team".toUri()
                        startActivity(intentGooglePlay)
                    } catch (ex2: ActivityNotFoundException) {
                        Toast.makeText(this, "Cannot open link", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            R.id.nav_privacy -> startActivity(Intent(this, PolicyActivity::class.java))

            R.id.nav_pro -> ProActivityLauncher.launch(this, proLauncher)

            // Shares this app's store page link as plain text, built from the running package
            // name.
            R.id.nav_share -> {
                val appPackageName = packageName
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=$appPackageName"
                )
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            }

            R.id.nav_language -> startActivity(Intent(this, SettingActivity::class.java))

            R.id.nav_feedback -> sendFeedbackEmail()
        }

        when (val currentBinding = binding) {
            is ActivityStartNewBinding -> currentBinding.drawerLayout.closeDrawer(GravityCompat.START)
            is ActivityStartBinding -> currentBinding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Both launchers are registered as property initialisers because AndroidX requires
     * registration before the activity is started.
     */
    private val proLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { it ->
        onUpgradeResult(it)
    }

    /**
     * Receives control back from the all-files-access settings screen on Android R and later.
     */
    private var manageStorageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onManageStorageResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when (val currentBinding = binding) {
            is ActivityStartNewBinding -> setupDrawer(currentBinding)
            is ActivityStartBinding -> setupDrawerLegacy(currentBinding)
        }

        showProIfNotPurchased()

        // Without storage access, the permission dialog opens at once with
        // REQUEST_START_PERMISSION. With access, the repeating service starts immediately.
        if (!FileUtils.hasStoragePermission(this)) {
            showPermissionDialog(REQUEST_START_PERMISSION)
        } else {
            RepeatServiceStarter.start(this)
        }

        // init runs before setRecycleBinMaxMemory, which reads memory values from the same
        // AppConfig instance.
        AppConfig.getInstance().init(resources, this)

        setRecycleBinMaxMemory()
        MyExitNativeView.load(this)
    }

    /**
     * Copies the purchase state into the ads module flag and into ProStatusHelper.
     * showProIfNotPurchased later reads the helper, and onUpgradeResult reads the flag.
     */
    override fun initAdsAndConsent() {
        AdsConfig.isPremium = isPurchased()

        ProStatusHelper.setPro(this, isPurchased())
    }

    /**
     * The first call records the current time and returns false. Later calls return true only when
     * the app is not rated and at least a day has passed. Example: stored time T and now T +
     * 86,400,000 ms gives true if isRatedApp is false. A null AppPreferences leaves the stored
     * time at 0, so the result is false.
     */
    private fun shouldShowRating(): Boolean {
        val now = Date().time
        val time = AppPreferences.getInstance(this)?.timeShowedRate ?: 0L

        if (time == 0L) {
            AppPreferences.getInstance(this)?.timeShowedRate = now
            return false
        }

        val oneDayMillis = 24 * 60 * 60 * 1000L

        return AppPreferences.getInstance(this)?.isRatedApp == false && now - time >= oneDayMillis
    }

    /**
     * Opens the upgrade screen through proLauncher on every creation while the user is not pro.
     */
    private fun showProIfNotPurchased() {
        if (!ProStatusHelper.isPro(this)) {
            ProActivityLauncher.launch(this, proLauncher)
        }
    }

    /**
     * Wires the older layout. It matches setupDrawer apart from the view property names.
     */
    private fun setupDrawerLegacy(startBinding: ActivityStartBinding) {
        val b = startBinding

        Glide.with(this).load(R.drawable.ic_file_recover).into(b.recoveredImage)
        Glide.with(this).load(R.drawable.ic_trash).into(b.recycleBinImage)


        b.scanBackground.startRippleAnimation()
        b.recoveredCard.setOnClickListener(this)
        b.recycleBinCard.setOnClickListener(this)
        b.scanButton.setOnClickListener(this)

        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The toggle draws the drawer icon in white, and syncState aligns it with the drawer's
        // current open or closed state.
        actionBarDrawerToggle =
            ActionBarDrawerToggle(this, b.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        b.drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.white)
        actionBarDrawerToggle.isDrawerIndicatorEnabled = true
        actionBarDrawerToggle.syncState()

        b.navigationLayout.navInfo.setOnClickListener(navigationClickListener)
        b.navigationLayout.navMoreApp.setOnClickListener(navigationClickListener)
        b.navigationLayout.navPrivacy.setOnClickListener(navigationClickListener)
        b.navigationLayout.navPro.setOnClickListener(navigationClickListener)
        b.navigationLayout.navShare.setOnClickListener(navigationClickListener)
        b.navigationLayout.navLanguage.setOnClickListener(navigationClickListener)
        b.navigationLayout.navFeedback.setOnClickListener(navigationClickListener)
    }

    private fun setupDrawer(startBinding: ActivityStartNewBinding) {
        val b = startBinding

        Glide.with(this).load(R.drawable.ic_file_recover).into(b.imgRecovered)
        Glide.with(this).load(R.drawable.ic_trash).into(b.imgRecycleBin)


        b.scanBackground.startRippleAnimation()
        b.recovered.setOnClickListener(this)
        b.recyclebin.setOnClickListener(this)
        b.btnScan.setOnClickListener(this)

        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        actionBarDrawerToggle =
            ActionBarDrawerToggle(this, b.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        b.drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.white)
        actionBarDrawerToggle.isDrawerIndicatorEnabled = true
        actionBarDrawerToggle.syncState()

        b.navigationLayout.navInfo.setOnClickListener(navigationClickListener)
        b.navigationLayout.navMoreApp.setOnClickListener(navigationClickListener)
        b.navigationLayout.navPrivacy.setOnClickListener(navigationClickListener)
        b.navigationLayout.navPro.setOnClickListener(navigationClickListener)
        b.navigationLayout.navShare.setOnClickListener(navigationClickListener)
        b.navigationLayout.navLanguage.setOnClickListener(navigationClickListener)
        b.navigationLayout.navFeedback.setOnClickListener(navigationClickListener)
    }
    
    /**
     * Caps the stored recycle bin limit at a quarter of AppConfig's memory value, and replaces a
     * non-positive limit with a sixteenth of that value. Example: memory 4000 gives a cap of 1000,
     * so a stored 1500 becomes 1000, a stored 600 stays, and 0 becomes 250. Integer division
     * truncates, so memory below 16 leaves the limit at 0.
     */
    private fun setRecycleBinMaxMemory() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val ed = sharedPrefs.edit()

        val maxAvailableMemory =
            (AppConfig.getInstance().getMemory(AppConfig.getInstance().memoryKey).toInt()) / 4
        var maxMemAllowed = sharedPrefs.getInt("recycle_bin_max_mem", 0)
        if (maxMemAllowed > maxAvailableMemory) {
            maxMemAllowed = maxAvailableMemory
        }
        if (maxMemAllowed <= 0) {
            maxMemAllowed = maxAvailableMemory / 4
        }
        ed.putInt("recycle_bin_max_mem", maxMemAllowed)
        ed.apply()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Back first closes an open drawer. Only with the drawer closed does it show the exit dialog,
     * and confirming there finishes the activity.
     */
    override fun onBackPressed() {
        when (val currentBinding = binding) {
            is ActivityStartNewBinding -> {
                if (currentBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    currentBinding.drawerLayout.closeDrawers()
                    return
                }
            }

            is ActivityStartBinding -> {
                if (currentBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    currentBinding.drawerLayout.closeDrawers()
                    return
                }
            }
        }

        ExitDialog.create(this)
            .setOnExitClickListener {
                onExitConfirm(it)
            }.show()

    }

    private fun onExitConfirm(view: View) {
        finish()
    }

    private fun onDialogCancel(view: View) {
        dialog?.dismiss()
    }

    /**
     * The home button is forwarded to the drawer toggle, which opens or closes the drawer.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.select_pro -> {
                ProActivityLauncher.launch(this, proLauncher)
                true
            }
            R.id.select_info -> {
                startActivity(Intent(this, InfoActivity::class.java))
                true
            }
            android.R.id.home -> {
                actionBarDrawerToggle.onOptionsItemSelected(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    /**
     * Recovery and recycle bin need storage access. Without it, the permission dialog opens with a
     * code naming the target screen; with it, an interstitial shows and the screen opens in its
     * callback. Scan opens MainActivity with no permission check.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.recovered -> {
                if (!FileUtils.hasStoragePermission(this)) {
                    showPermissionDialog(REQUEST_RECOVER)
                } else {
                    AdManager.getInstance().showInterstitialAd(this) {
                        openDataRecoveryAfterAd()
                    }
                }
            }

            R.id.recyclebin -> {
                if (!FileUtils.hasStoragePermission(this)) {
                    showPermissionDialog(REQUEST_RECYCLE_BIN)
                } else {
                    AdManager.getInstance().showInterstitialAd(this) {
                        openRecycleBinAfterAd()
                    }
                }
            }

            R.id.btnScan -> {
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    /**
     * Hides the banner only if the upgrade screen returned RESULT_OK and the ads module already
     * reports premium.
     */
    private fun onUpgradeResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && AdsConfig.isPremium) {
            when (val currentBinding = binding) {
                is ActivityStartNewBinding -> currentBinding.banner.visibility = View.GONE
                is ActivityStartBinding -> currentBinding.banner.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the root of whichever layout the lazy binding chose, inflating it on first access.
     */
    override fun getContentView(): View {
        return binding.root
    }

    /**
     * Shows the custom permission dialog on a transparent window at 90% of screen width, so 1080
     * px gives 972. Outside taps don't cancel it. The Allow handler captures requestCode, which
     * carries it through to the permission result.
     */
    private fun showPermissionDialog(requestCode: Int) {
        val inflater = LayoutInflater.from(this)
        val dialogBinding = DatabaseDialogBinding.inflate(inflater)
        dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .show()

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog?.setCanceledOnTouchOutside(false)

        Glide.with(this).load(R.drawable.ic_database).into(dialogBinding.imgIcon)
        dialogBinding.tvLater.setOnClickListener { onDialogCancel(it) }
        dialogBinding.tvAllow.setOnClickListener { onPermissionDialogConfirm(requestCode, it) }
    }

    /**
     * Ignores the returned result and checks the all-files-access state directly, starting the
     * service when it is granted. It opens no screen, whatever request led here.
     */
    private fun onManageStorageResult(result: ActivityResult) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                RepeatServiceStarter.start(this)
            }
        }
    }

    /**
     * Dismisses the dialog first. It then asks for the permission again, or sends the user to app
     * settings after a permanent refusal.
     */
    private fun onPermissionDialogConfirm(requestCode: Int, view: View) {
        dialog?.dismiss()

        if (canAskPermission) {
            requestStoragePermission(requestCode)
        } else {
            openAppSettings(this)
        }
    }

    /**
     * On grant, this starts the service and, for recovery or recycle bin requests, shows the
     * interstitial before opening that screen. On denial, a pending rationale for the read
     * permission leaves asking allowed; otherwise canAskPermission becomes false.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (FileUtils.hasStoragePermission(this)) {
            RepeatServiceStarter.start(this)
            when (requestCode) {
                REQUEST_RECOVER -> AdManager.getInstance().showInterstitialAd(this) {
                    openDataRecoveryAfterPermission()
                }

                REQUEST_RECYCLE_BIN -> {
                    AdManager.getInstance().showInterstitialAd(this) {
                        openRecycleBinAfterPermission()
                    }
                }
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return
            }
            canAskPermission = false
        }
    }

    /**
     * Below Android M nothing is requested, since permissions are granted at install there. From M
     * up to before R, the read and write permissions go through requestPermissions with
     * requestCode. From R on, the all-files-access settings page opens and requestCode is not
     * passed along. A launch failure is only printed.
     */
    private fun requestStoragePermission(requestCode: Int) {
        permissionList = mutableListOf()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                requestPermissions(
                    permissionList.toTypedArray(),
                    requestCode
                )
            } else {
                val uri = "package:com.elrelin.filerecovery".toUri()
                val intent =
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                try {
                    manageStorageLauncher.launch(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun openDataRecoveryAfterAd() {
        startActivity(Intent(this, DataRecoveryActivity::class.java))
    }

    private fun openRecycleBinAfterAd() {
        startActivity(Intent(this, RecycleBinActivity::class.java))
    }

    private fun openDataRecoveryAfterPermission() {
        startActivity(Intent(this, DataRecoveryActivity::class.java))
    }

    private fun openRecycleBinAfterPermission() {
        startActivity(Intent(this, RecycleBinActivity::class.java))
    }

    /**
     * Builds a mailto URI by hand. The body, with device manufacturer, model and SDK level
     * appended, is URI-encoded after ?body=, and the subject follows with & because the query has
     * already begun. ACTION_SENDTO with a mailto URI limits handlers to email apps, and the
     * chooser lets the user pick one.
     */
    fun sendFeedbackEmail() {
        val defaultEmail = getString(R.string.email_address)

        val body = getString(R.string.write_problems_suggestions)
        val infoPhone =
            "\n\n\nFrom my phone ${Build.MANUFACTURER} ${Build.MODEL} - android ${Build.VERSION.SDK_INT}"

        val contentBody = body + infoPhone
        val encodedBody = Uri.encode(contentBody)

        var uri = "mailto:" + defaultEmail + "?body=" + encodedBody

        // Append subject if provided
        val subject = getString(R.string.app_name)
        if (!TextUtils.isEmpty(subject)) {
            uri += "&subject=" + Uri.encode(
                "Feedback about application " + subject + " version 1.6.5(65)"
            )
        }

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = uri.toUri()
        }

        startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
    }
}

/**
 * File-private shorthand for Uri.parse, used by the URI strings in this activity.
 */
private fun String.toUri(): Uri = Uri.parse(this)
