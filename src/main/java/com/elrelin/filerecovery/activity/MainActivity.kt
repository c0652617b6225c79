/*
 * Runs the main screen of a file recovery app, where the photo, video, audio, document and contact
 * tiles each start a background scan of device storage. A tap checks the needed permissions first,
 * shows the permission dialog or the system request if they are missing, and otherwise shows an
 * interstitial ad whose callback calls startScan. ScanAsyncTask walks the storage roots and turns
 * each folder's matching files into an album in the shared companion lists, or gathers contacts
 * into contactList. When the task ends, it resets the progress views and opens the matching album
 * screen, or NoFileActivity if nothing was found. scanTask, canAskPermission and the companion
 * lists are the state these steps share.
 */
package com.elrelin.filerecovery.activity

import alarm.RepeatServiceStarter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import app.databinding.ActivityMainBinding
import app.databinding.ActivityMainNewBinding
import app.databinding.DatabaseDialogBinding
import app.settings.AppPreferences
import utils.ContactUtils
import app.settings.FileTypeChecker
import app.settings.FileUtils
import app.settings.RemoteConfigUtils
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.MyExitNativeView
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryaudio.AlbumAudioActivity
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import com.elrelin.filerecovery.recoverycontact.ContactActivity
import com.elrelin.filerecovery.recoverycontact.model.ContactModel
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity
import com.elrelin.filerecovery.recoverydocument.model.AlbumDocument
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import com.elrelin.filerecovery.recoveryphoto.AlbumPhotoActivity
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel
import com.elrelin.filerecovery.recoveryvideo.AlbumVideoActivity
import com.elrelin.filerecovery.recoveryvideo.model.AlbumVideo
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity
import com.elrelin.filerecovery.ProActivityLauncher
import config.AppConfig
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Acts as the click listener for the five category tiles, so onClick dispatches on the view id
 * instead of each tile having its own lambda.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Chosen once per activity instance on first access, from the remote config flag. Both
     * bindings expose views with the same names, so every place that touches views has to switch
     * on the concrete binding type and repeat the same work for each layout.
     */
    private val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityMainNewBinding.inflate(layoutInflater)
        } else ActivityMainBinding.inflate(layoutInflater)
    }


    /**
     * Holds the last scan started. startScan and onBackPressed read its status to refuse a new
     * scan, or an exit, while one is still RUNNING.
     */
    private var scanTask: ScanAsyncTask? = null

    /**
     * Kept in a field so the tile buttons can dismiss it and onDestroy can close it if it is still
     * showing.
     */
    private var dialog: AlertDialog? = null
    private var permissionList = mutableListOf<String>()
    /**
     * Stays true until a storage request comes back denied with no rationale to show. After that,
     * the dialog's Allow button opens the app settings screen instead of asking again.
     */
    private var canAskPermission = true

    /**
     * Gets the result of the pro screen opened from the options menu. Only RESULT_OK hides the
     * banner, and only while AdsConfig.isEnabled is true.
     */
    val proResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (AdsConfig.isEnabled) {
                when (val b = binding) {
                    is ActivityMainNewBinding -> {
                        b.banner.visibility = View.GONE
                    }
                    is ActivityMainBinding -> {
                        b.banner.visibility = View.GONE
                    }
                    else -> {}
                }
            }
        }
    }


    /**
     * On Android R and later, storage access comes from the all-files-access screen, not the
     * runtime prompt. This callback carries on only if that access is now granted, and it creates
     * the restore folders that the runtime-permission path creates in handleStorageGrantResults.
     */
    var settingsResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code is ignored. Only the real access state decides, so backing out of the
        // settings screen without granting does nothing. This path does not start a scan, so the
        // user has to tap the tile again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            RepeatServiceStarter.start(this)
            FileUtils.getDocumentsPath("RestoreAudio").apply {
                File(this).let { if (!it.exists()) it.mkdirs() }
            }
            FileUtils.getDocumentsPath("RestoreVideo").apply {
                File(this).let { if (!it.exists()) it.mkdirs() }
            }
            FileUtils.getDocumentsPath("RestorePhoto").apply {
                File(this).let { if (!it.exists()) it.mkdirs() }
            }
        }
    }

    /**
     * Handles the answers to the runtime requests sent by requestStoragePermission (before Android
     * R) and requestContactPermission. Each storage request code maps back to the scan type it was
     * asked for.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_GENERAL, REQUEST_PERMISSION_PHOTO, REQUEST_PERMISSION_VIDEO, REQUEST_PERMISSION_CONTACT_SETTINGS, REQUEST_PERMISSION_AUDIO, REQUEST_PERMISSION_DOCUMENT -> {
                // Checks the actual permission state, not grantResults. A denial either leaves
                // canAskPermission as it is, when the system would still show a rationale, or
                // clears it, so the next Allow tap goes to the settings screen.
                if (!FileUtils.hasStoragePermission(this)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        return
                    }
                    // No rationale after a denial means the system will not show the prompt again,
                    // so later Allow taps open the app settings screen.
                    canAskPermission = false
                    return
                }

                RepeatServiceStarter.start(this)
                // Runs before the scan so that a denied entry can finish the activity. The restore
                // folders are created for each granted entry.
                handleStorageGrantResults(grantResults)
                if (requestCode == REQUEST_PERMISSION_PHOTO) {
                    startScan(FileType.PHOTO.type)
                    return
                }
                if (requestCode == REQUEST_PERMISSION_AUDIO) {
                    startScan(FileType.AUDIO.type)
                    return
                }
                if (requestCode == REQUEST_PERMISSION_VIDEO) {
                    startScan(FileType.VIDEO.type)
                    return
                }
                if (requestCode == REQUEST_PERMISSION_DOCUMENT) {
                    startScan(FileType.DOCUMENT.type)
                    return
                }
                if (requestCode == REQUEST_PERMISSION_CONTACT_SETTINGS) {
                    startScan(FileType.CONTACT.type)
                    return
                }
                // REQUEST_PERMISSION_GENERAL comes from the first-launch dialog. It only sets up
                // the service and the folders and starts no scan.
                return
            }

            // A contact scan needs both permissions. READ_CONTACTS is asked for first, and storage
            // is asked for afterwards through a second dialog that uses
            // REQUEST_PERMISSION_CONTACT_SETTINGS, so that a later grant of storage still leads to
            // a contact scan.
            REQUEST_PERMISSION_CONTACT -> {
                if (FileUtils.hasContactsPermission(this)) {

                    if (FileUtils.hasStoragePermission(this)) {
                        startScan(FileType.CONTACT.type)
                    } else {
                        showPermissionDialog(
                            REQUEST_PERMISSION_CONTACT_SETTINGS
                        )
                    }
                } else {

                    // If the user can still be asked, nothing happens. If not, a toast points to
                    // settings and the app details screen opens right away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_CONTACTS
                        )
                    ) {
                        return
                    }
                    Toast.makeText(
                        this, getString(R.string.go_to_setting), Toast.LENGTH_LONG
                    ).show()

                    openAppSettings(this)
                }

                return
            }

            else -> return
        }
    }

    /**
     * Every granted entry makes sure the three restore folders exist. Any entry that is not
     * granted shows a warning and closes the activity.
     */
    private fun handleStorageGrantResults(grantResults: IntArray) {
        var i = 0
        while (i < grantResults.size) {
            if (grantResults.isNotEmpty() && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                FileUtils.getDocumentsPath("RestoreAudio").apply {
                    File(this).let { if (!it.exists()) it.mkdirs() }
                }
                FileUtils.getDocumentsPath("RestoreVideo").apply {
                    File(this).let { if (!it.exists()) it.mkdirs() }
                }
                FileUtils.getDocumentsPath("RestorePhoto").apply {
                    File(this).let { if (!it.exists()) it.mkdirs() }
                }
            } else {
                Toast.makeText(this, getString(R.string.permission_warning), Toast.LENGTH_LONG)
                    .show()
                finish()
            }
            i++
        }
    }


    /**
     * The layout setup has to run right after setContentView, because both setup methods bind
     * listeners on views of the inflated root.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Set up UI based on which layout is inflated
        when (val b = binding) {
            is ActivityMainNewBinding -> setupNewLayout(b)
            is ActivityMainBinding -> setupClassicLayout(b)
        }

        // Without storage permission the first-launch dialog appears, and the repeat service
        // starts only once access is granted. With permission already held, the service starts
        // here.
        if (!FileUtils.hasStoragePermission(this)) {
            showPermissionDialog(INITIAL_DIALOG_TYPE)
        } else {
            RepeatServiceStarter.start(this)
        }

        // AppConfig has to be initialised before configureRecycleBinMemory, which reads its memory
        // value.
        AppConfig.getInstance().init(resources, this)
        configureRecycleBinMemory()
        MyExitNativeView.load(this)
    }

    /**
     * Clamps the stored recycle-bin limit to a quarter of the value AppConfig reports, and uses a
     * sixteenth of that value when nothing positive is stored. Example: with a reported value of
     * 4000 the cap is 1000, so a stored 1500 becomes 1000, a stored 600 stays 600, and a stored 0
     * becomes 250.
     */
    private fun configureRecycleBinMemory() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPref.edit()
        val maxAvailableMemory =
            AppConfig.getInstance().getMemory(AppConfig.getInstance().memoryKey).toInt() / 4
        val currentRecycleBinMaxRam = sharedPref.getInt("recycle_bin_max_mem", 0)
        val maxRecycleBinRam =
            if (currentRecycleBinMaxRam > maxAvailableMemory) maxAvailableMemory else currentRecycleBinMaxRam
        val maxAllowedRam =
            if (maxRecycleBinRam <= 0) maxAvailableMemory / 4 else maxRecycleBinRam
        editor.putInt("recycle_bin_max_mem", maxAllowedRam)
        editor.apply()
    }

    /**
     * Loads the three tile icons through Glide, makes the toolbar the action bar with an up arrow,
     * and routes the five tile clicks to onClick. setupClassicLayout does the same for the other
     * binding.
     */
    private fun setupNewLayout(b: ActivityMainNewBinding) =
        with(b) {
            Glide.with(this@MainActivity).load(R.drawable.ic_photo).into(imgPhoto)
            Glide.with(this@MainActivity).load(R.drawable.ic_video).into(imgVideo)
            Glide.with(this@MainActivity).load(R.drawable.ic_audio).into(imgAudio)

            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            cvImage.setOnClickListener(this@MainActivity)
            cvAudio.setOnClickListener(this@MainActivity)
            cvVideo.setOnClickListener(this@MainActivity)
            cvDocument.setOnClickListener(this@MainActivity)
            cvContact.setOnClickListener(this@MainActivity)
        }

    private fun setupClassicLayout(b: ActivityMainBinding) = with(b) {
        Glide.with(this@MainActivity).load(R.drawable.ic_photo).into(imgPhoto)
        Glide.with(this@MainActivity).load(R.drawable.ic_video).into(imgVideo)
        Glide.with(this@MainActivity).load(R.drawable.ic_audio).into(imgAudio)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        cvImage.setOnClickListener(this@MainActivity)
        cvAudio.setOnClickListener(this@MainActivity)
        cvVideo.setOnClickListener(this@MainActivity)
        cvDocument.setOnClickListener(this@MainActivity)
        cvContact.setOnClickListener(this@MainActivity)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Up goes through onBackPressed, so it shows the same interstitial and follows the same
     * running-scan rule. The pro item passes proResultLauncher so the pro screen's result can hide
     * the banner.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        if (item.itemId == R.id.select_pro) {
            ProActivityLauncher.launch(this, proResultLauncher)
            return true
        } else if (item.itemId == R.id.select_info) {
            startActivity(Intent(this, InfoActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The first call only records the current time and returns false. Later calls return true once
     * at least a day has passed and the app is not marked as rated. Example: recorded 1,000,000 ms
     * and now 87,400,000 ms gives a difference of 86,400,000, so the result is true if the app is
     * not rated. A null preferences instance makes it return false.
     */
    private fun shouldShowRating(): Boolean {
        val currentTime = Date().time
        val timeShowedRate =
            AppPreferences.getInstance(this)?.timeShowedRate ?: 0L
        if (timeShowedRate == 0L) {
            AppPreferences.getInstance(
                this
            )?.timeShowedRate = currentTime
            return false
        }
        return AppPreferences.getInstance(
            this
        )?.let {
            // at least one day (in milliseconds) since the last time
            currentTime - timeShowedRate >= 86400000L && !it.isRatedApp
        }
            ?: false
    }

    /**
     * Collects roots of removable or mounted external storage. It first looks at the app's
     * external files directories and falls back to parsing mount output only if none of them was
     * removable. The result can be empty, and then the scan covers only primary external storage.
     */
    fun getStorageRoots(): Array<String> {
        val roots: MutableList<String> = ArrayList()
        var sdCardRoot: String
        val externalFilesDirs = getExternalFilesDirs(null)
        if (externalFilesDirs != null && externalFilesDirs.isNotEmpty()) {
            for (file in externalFilesDirs) {
                try {
                    // Keeps the part before "/Android". For example,
                    // "/storage/1234-ABCD/Android/data/x/files" gives "/storage/1234-ABCD". A null
                    // entry in the array throws here and is caught below, so one bad entry does
                    // not stop the loop.
                    sdCardRoot = file?.path?.split("/Android")!!.toTypedArray()[0]
                    if (Environment.isExternalStorageRemovable(file)) {
                        roots.add(sdCardRoot)
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }

        // Runs a shell pipeline that keeps only the mount lines containing /dev/block/vold. Its
        // output, read in 1024-byte chunks, is gathered into stringBuilder. Errors from the
        // process are printed and leave the builder empty.
        if (roots.isEmpty()) {
            val stringBuilder = StringBuilder()
            try {
                val process = ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                    .redirectErrorStream(true).start()
                process.waitFor()
                val inputStream: InputStream = process.inputStream
                val buffer = ByteArray(1024)
                var count: Int
                while (inputStream.read(buffer).also { count = it } != -1) {
                    stringBuilder.append(String(buffer, 0, count, Charsets.UTF_8))
                }
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Trimming removes the trailing newline, so split("\n") does not produce an empty last
            // line.
            val result = stringBuilder.toString().trim { it <= ' ' }
            if (result.isNotEmpty()) {
                try {
                    for (path in result.split("\n").toTypedArray()) {
                        // Takes the third space-separated field of each mount line. For a line
                        // shaped like "A on B type C" that field is B.
                        sdCardRoot = path.split(" ").toTypedArray()[2]
                        if (sdCardRoot.isNotEmpty()) {
                            roots.add(sdCardRoot)
                        }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        return roots.toTypedArray()
    }

    /**
     * Starts a scan only when no task is RUNNING and no album or contact screen has flagged itself
     * as in use. Otherwise it shows the wait toast. The shared list for the chosen type is emptied
     * first, so results from an earlier scan are not mixed in.
     */
    fun startScan(i: Int) {
        if (scanTask == null || scanTask?.status != AsyncTask.Status.RUNNING) {
            // These flags live on the album and contact screens. Because the shared lists are
            // cleared and refilled below, a scan is refused while any of those screens reports
            // itself active.
            if (!AlbumPhotoActivity.started && !AlbumVideoActivity.started && !AlbumAudioActivity.isForeground() && !AlbumDocumentActivity.isForeground && !ContactActivity.refreshRequired) {
                if (i == FileType.PHOTO.type) {
                    if (!AlbumPhotoActivity.started) {
                        photoAlbums.clear()
                    }
                } else if (i == FileType.VIDEO.type) {
                    if (!AlbumVideoActivity.started) {
                        videoAlbums.clear()
                    }
                } else if (i == FileType.AUDIO.type) {
                    if (!AlbumAudioActivity.isForeground()) {
                        audioAlbums.clear()
                    }
                } else if (i == FileType.DOCUMENT.type) {
                    if (!AlbumDocumentActivity.isForeground) {
                        documentAlbums.clear()
                    }
                } else if (i == FileType.CONTACT.type && !ContactActivity.refreshRequired) {
                    contactList.clear()
                }


                // Shows the search animation and a progress label in place of the tile row.
                // onPostExecute reverses each of these changes.
                when (val b = binding) {
                    is ActivityMainNewBinding -> {
                        b.rlAnimation.visibility = View.VISIBLE
                        b.rowFirst.visibility = View.GONE
                        b.tvNumber.visibility = View.VISIBLE
                        b.tvNumber.text = getString(R.string.recovering_data)
                        b.ivSearch.visibility = View.VISIBLE
                        b.ivSearch.playAnimation()
                    }

                    is ActivityMainBinding -> {
                        b.rlAnimation.visibility = View.VISIBLE
                        b.rowFirst.visibility = View.GONE
                        b.tvNumber.visibility = View.VISIBLE
                        b.tvNumber.text = getString(R.string.recovering_data)
                        b.ivSearch.visibility = View.VISIBLE
                        b.ivSearch.playAnimation()
                    }
                    else -> {}
                }
                // The task is stored before execute, so a quick second tap sees it as RUNNING.
                // AsyncTask.execute runs tasks one at a time on the default serial executor.
                ScanAsyncTask(i, this).also {
                    scanTask = it
                }.execute()
                return
            }
        }
        // Reached both when a scan is running and when one of the album screens is marked active.
        Toast.makeText(this, getString(R.string.scan_wait), Toast.LENGTH_LONG).show()
    }


    /**
     * Shows the custom permission dialog. Its argument is either a FileType type value, the
     * REQUEST_PERMISSION_CONTACT_SETTINGS code or INITIAL_DIALOG_TYPE, and it picks which request
     * Allow sends. Tapping outside does not close it, so the user has to choose Later or Allow.
     */
    private fun showPermissionDialog(i: Int) {
        DatabaseDialogBinding.inflate(LayoutInflater.from(this)).run {
            dialog = AlertDialog.Builder(this@MainActivity)
                .setView(root)
                .show()
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Sets the width to 90% of the screen, for example 972 px on a 1080 px wide display,
            // and the height to fit the content.
            dialog?.window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.9).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            dialog?.setCanceledOnTouchOutside(false)

            // Only the contact type changes the message text. Every other type keeps the layout's
            // default text and shows the database icon.
            if (i == FileType.CONTACT.type) {
                tvContent.text = getString(R.string.content_contact_permission)
                Glide.with(this@MainActivity).load(R.drawable.ic_contact_permission)
                    .into(imgIcon)
            } else {
                Glide.with(this@MainActivity).load(R.drawable.ic_database).into(imgIcon)
            }

            tvLater.setOnClickListener { dialog?.dismiss() }

            tvAllow.setOnClickListener {
                dialog?.dismiss()
                // When canAskPermission is false the system prompt would not show anyway, so Allow
                // goes to the app settings screen. Each request code sent here leads
                // onRequestPermissionsResult to the matching scan.
                if (canAskPermission) {
                    if (i == FileType.AUDIO.type) {
                        requestStoragePermission(REQUEST_PERMISSION_AUDIO)
                    } else if (i == FileType.VIDEO.type) {
                        requestStoragePermission(REQUEST_PERMISSION_VIDEO)
                    } else if (i == FileType.PHOTO.type) {
                        requestStoragePermission(REQUEST_PERMISSION_PHOTO)
                    } else if (i == FileType.DOCUMENT.type) {
                        requestStoragePermission(REQUEST_PERMISSION_DOCUMENT)
                    } else if (i == FileType.CONTACT.type) {
                        requestContactPermission(REQUEST_PERMISSION_CONTACT)
                    } else if (i == REQUEST_PERMISSION_CONTACT_SETTINGS) {
                        // This second contact step asks for storage only. Its answer comes back
                        // under REQUEST_PERMISSION_CONTACT_SETTINGS and starts the contact scan.
                        requestStoragePermission(REQUEST_PERMISSION_CONTACT_SETTINGS)
                    } else {
                        requestStoragePermission(REQUEST_PERMISSION_GENERAL)
                    }
                } else {
                    openAppSettings(this@MainActivity)
                }
            }
        }
    }

    /**
     * Before Android M nothing is requested, since runtime permissions do not apply there.
     */
    private fun requestContactPermission(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), requestCode)
        }
    }

    /**
     * Below Android R, read and write storage are requested at runtime under the given code. From
     * Android R on, the all-files-access settings screen opens through settingsResultLauncher, and
     * the request code is not used.
     */
    private fun requestStoragePermission(requestCode: Int) {
        permissionList = ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                requestPermissions(permissionList.toTypedArray(), requestCode)
                return
            }

            // The package name is written into the URI, not read from the context, so it has to
            // match the application id for the settings screen to open the right entry.
            val intent = Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:com.elrelin.filerecovery")
            )
            try {
                settingsResultLauncher.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * ACTIVITY_RESULT_REQUEST_CODE is used by onPostExecute when it opens an album or NoFile
     * screen, so this runs each time one of those screens returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTIVITY_RESULT_REQUEST_CODE) {
            // The return value is not used. The call only has its side effect, which is to record
            // the first time on the first call.
            shouldShowRating()
            if (AdsConfig.isEnabled) {
                when (val b = binding) {
                    is ActivityMainNewBinding -> {
                        b.banner.visibility = View.GONE
                    }
                    is ActivityMainBinding -> {
                        b.banner.visibility = View.GONE
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Leaving is blocked while a scan runs, so the task's screen updates and result launch still
     * have a live activity. Otherwise the activity finishes from the interstitial's callback,
     * after the ad.
     */
    override fun onBackPressed() {
        if ((scanTask == null || scanTask?.status != AsyncTask.Status.RUNNING)) {
            AdManager.getInstance().showInterstitialAd(this) { finish() }
        } else {
            Toast.makeText(this, getString(R.string.scan_wait), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Every tile checks permissions before anything else. Only with permission held does it show
     * an interstitial, and the scan starts from that ad's callback.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cvVideo -> {
                if (!FileUtils.hasStoragePermission(this)) {
                    showPermissionDialog(FileType.VIDEO.type)
                } else {
                    AdManager.getInstance().showInterstitialAd(this) { startScan(FileType.VIDEO.type) }

                }
            }

            R.id.cvImage -> {
                if (!FileUtils.hasStoragePermission(this)) {
                    showPermissionDialog(FileType.PHOTO.type)
                } else {
                    AdManager.getInstance().showInterstitialAd(this) { startScan(FileType.PHOTO.type) }
                }
            }

            R.id.cvDocument -> {
                if (!FileUtils.hasStoragePermission(this)) {
                    showPermissionDialog(FileType.DOCUMENT.type)
                } else {
                    AdManager.getInstance().showInterstitialAd(this) { startScan(FileType.DOCUMENT.type) }
                }
            }

            R.id.cvAudio -> {
                if (!FileUtils.hasStoragePermission(this)) {
                    showPermissionDialog(FileType.AUDIO.type)
                } else {
                    AdManager.getInstance().showInterstitialAd(this) { startScan(FileType.AUDIO.type) }
                }
            }

            // Contacts need READ_CONTACTS and storage. The two are asked for one after the other,
            // and the scan starts only when both are held.
            R.id.cvContact -> {
                if (!FileUtils.hasContactsPermission(this)) {
                    showPermissionDialog(FileType.CONTACT.type)
                } else {
                    if (!FileUtils.hasStoragePermission(this)) {
                        showPermissionDialog(
                            REQUEST_PERMISSION_CONTACT_SETTINGS
                        )
                    } else {
                        AdManager.getInstance().showInterstitialAd(this) { startScan(FileType.CONTACT.type) }
                    }
                }
            }

            // Recovered files and the recycle bin need no permission check here and open directly
            // after the interstitial.
            R.id.recovered -> {
                AdManager.getInstance()
                    .showInterstitialAd(this) { startActivity(Intent(this, DataRecoveryActivity::class.java)) }
            }

            R.id.recyclebin -> {
                AdManager.getInstance()
                    .showInterstitialAd(this) { startActivity(Intent(this, RecycleBinActivity::class.java)) }
            }
        }
    }


    /**
     * Dismisses the permission dialog if it is showing, so it does not outlive the activity
     * window.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    /**
     * Runs one scan of the type given by scanType. doInBackground fills the companion lists
     * through the collect methods, onProgressUpdate shows the running count, and onPostExecute
     * restores the main views and opens the result screen. The collect methods publish progress
     * from the background thread after each accepted file.
     */
    class ScanAsyncTask(
        private val scanType: Int,
        context: MainActivity
    ) : AsyncTask<Void, Int?, Void>() {
        /**
         * Read once from activityRef in init. Every null or isFinishing check in the task tests
         * this value.
         */
        private val activity: MainActivity?
        private var audioList = ArrayList<AudioModel>()
        private val activityRef: WeakReference<MainActivity?>
        private var contactFiles = ArrayList<File>()
        private var documentList = ArrayList<DocumentModel>()
        /**
         * Holds the photos found in the folder that the current collectPhotoFiles call is walking.
         * It is swapped out around each recursive call.
         */
        var photoList = ArrayList<PhotoModel>()
        /**
         * Counts accepted files across the whole scan, not per folder. onPreExecute resets it, and
         * each accepted file adds one and publishes it.
         */
        private var scannedCount = 0
        private var videoList = ArrayList<VideoModel>()

        init {
            activityRef = WeakReference(context)
            activity = activityRef.get()
        }

        /**
         * Each comparator sorts newest first by comparing the second item's lastModified with the
         * first's. Example: lastModified 200 against 100 gives 100.compareTo(200), which is
         * negative, so the item from 200 comes first.
         */
        internal object PhotoModelComparator {
            operator fun invoke(o1: PhotoModel, o2: PhotoModel): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }

        internal object AlbumAudioComparator {
            operator fun invoke(o1: AlbumAudio, o2: AlbumAudio): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }

        internal object AudioModelComparator {
            operator fun invoke(o1: AudioModel, o2: AudioModel): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }

        internal object AlbumDocumentComparator {
            operator fun invoke(o1: AlbumDocument, o2: AlbumDocument): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }

        internal object DocumentModelComparator {
            operator fun invoke(o1: DocumentModel, o2: DocumentModel): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }

        internal object AlbumPhotoComparator {
            operator fun invoke(o1: AlbumPhoto, o2: AlbumPhoto): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }

        internal object AlbumVideoComparator {
            operator fun invoke(o1: AlbumVideo, o2: AlbumVideo): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }

        internal object VideoModelComparator {
            operator fun invoke(o1: VideoModel, o2: VideoModel): Int {
                return o2.lastModified.compareTo(o1.lastModified)
            }
        }


        /**
         * Walks each extra storage root found by getStorageRoots, in addition to primary storage.
         * Nothing is scanned if the activity is already finishing. scanVideoRoots, scanAudioRoots,
         * scanContactRoots and scanDocumentRoots follow the same pattern.
         */
        private fun scanPhotoRoots() {
            if (activity?.isFinishing == false) {
                for (it in activity.getStorageRoots()) {
                    File(it).let { its ->
                        if (its.exists()) {
                            collectPhotoFiles(it, its.listFiles())
                        }
                    }
                }
            }
        }

        /**
         * getStorageRoots runs the mount check again for each call, so this method can query
         * storage twice.
         */
        private fun scanVideoRoots() {
            if (activity?.isFinishing == false) {
                if (activity.getStorageRoots().isNotEmpty()) {
                    for (it in activity.getStorageRoots()) {
                        File(it).let { its ->
                            if (its.exists()) {
                                collectVideoFiles(it, its.listFiles())
                            }
                        }
                    }
                }
            }
        }

        private fun scanAudioRoots() {
            if (activity?.isFinishing == false) {
                if (activity.getStorageRoots().isNotEmpty()) {
                    for (it in activity.getStorageRoots()) {
                        File(it).let { its ->
                            if (its.exists()) {
                                collectAudioFiles(it, its.listFiles())
                            }
                        }
                    }
                }
            }
        }

        /**
         * Contact files are not grouped by folder, so no folder path is passed to
         * collectContactFiles.
         */
        private fun scanContactRoots() {
            if (activity?.isFinishing == false) {
                if (activity.getStorageRoots().isNotEmpty()) {
                    for (it in activity.getStorageRoots()) {
                        File(it).let { its ->
                            if (its.exists()) {
                                collectContactFiles(its.listFiles())
                            }
                        }
                    }
                }
            }
        }

        private fun scanDocumentRoots() {
            if (activity?.isFinishing == false) {
                if (activity.getStorageRoots().isNotEmpty()) {
                    for (it in activity.getStorageRoots()) {
                        File(it).let { its ->
                            if (its.exists()) {
                                collectDocumentFiles(it, its.listFiles())
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs on the main thread after doInBackground. If the activity is gone or finishing, the
         * views are not reset and no screen is opened.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (activity != null && !activity.isFinishing) {
                when (val b = activity.binding) {
                    is ActivityMainNewBinding -> {
                        b.ivSearch.cancelAnimation()
                        b.ivSearch.progress = 0f
                        b.tvNumber.text = ""
                        b.tvNumber.visibility = View.INVISIBLE

                        b.rlAnimation.visibility = View.GONE
                        b.rowFirst.visibility = View.VISIBLE
                    }

                    is ActivityMainBinding -> {
                        b.ivSearch.cancelAnimation()
                        b.ivSearch.progress = 0f
                        b.tvNumber.text = ""
                        b.tvNumber.visibility = View.INVISIBLE

                        b.rlAnimation.visibility = View.GONE
                        b.rowFirst.visibility = View.VISIBLE
                    }

                    else -> {}
                }


                // The result screen depends on whether the shared list for the type is empty.
                // Every screen is opened for a result, so onActivityResult runs when it closes.
                // The photo intent carries no "type" extra, while the other four do.
                if (scanType == FileType.PHOTO.type) {
                    activity.startActivityForResult(
                        Intent(
                            activity.applicationContext,
                            if (photoAlbums.isEmpty()) NoFileActivity::class.java else AlbumPhotoActivity::class.java
                        ), ACTIVITY_RESULT_REQUEST_CODE
                    )
                } else if (scanType == FileType.VIDEO.type) {
                    val intent = Intent(
                        activity.applicationContext,
                        if (videoAlbums.isEmpty()) NoFileActivity::class.java else AlbumVideoActivity::class.java
                    )
                    intent.putExtra("type", FileType.VIDEO.type)
                    activity.startActivityForResult(intent, ACTIVITY_RESULT_REQUEST_CODE)
                } else if (scanType == FileType.AUDIO.type) {
                    val intent = Intent(
                        activity.applicationContext,
                        if (audioAlbums.isEmpty()) NoFileActivity::class.java else AlbumAudioActivity::class.java
                    )
                    intent.putExtra("type", FileType.AUDIO.type)
                    activity.startActivityForResult(intent, ACTIVITY_RESULT_REQUEST_CODE)
                } else if (scanType == FileType.DOCUMENT.type) {
                    val intent = Intent(
                        activity.applicationContext,
                        if (documentAlbums.isEmpty()) NoFileActivity::class.java else AlbumDocumentActivity::class.java
                    )
                    intent.putExtra("type", FileType.DOCUMENT.type)
                    activity.startActivityForResult(intent, ACTIVITY_RESULT_REQUEST_CODE)
                } else if (scanType == FileType.CONTACT.type) {
                    val intent = Intent(
                        activity.applicationContext,
                        if (contactList.isEmpty()) NoFileActivity::class.java else ContactActivity::class.java
                    )
                    intent.putExtra("type", FileType.CONTACT.type)
                    activity.startActivityForResult(intent, ACTIVITY_RESULT_REQUEST_CODE)
                }
            }
        }

        /**
         * values[0] is the scannedCount sent by the last publishProgress. The label shows the
         * files string, a colon and the count.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            if (activity != null && !activity.isFinishing) {
                when (val b = activity.binding) {
                    is ActivityMainNewBinding -> {
                        b.tvNumber.text =
                            activity.getString(R.string.files) + ": " + values[0]
                    }

                    is ActivityMainBinding -> {
                        b.tvNumber.text =
                            activity.getString(R.string.files) + ": " + values[0]
                    }

                    else -> {}
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            scannedCount = 0
        }

        /**
         * Scans only the branch that matches scanType, first the extra roots and then primary
         * external storage. Each branch catches and ignores its exceptions, so a failed walk still
         * reaches onPostExecute with whatever was collected.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // Together with the sleep at the end, this keeps the search animation on screen
                // for at least five seconds, however fast the walk is.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val absolutePath = Environment.getExternalStorageDirectory().absolutePath
            if (scanType == FileType.PHOTO.type) {
                try {
                    scanPhotoRoots()
                    collectPhotoFiles(
                        absolutePath,
                        FileUtils.listFiles(absolutePath)
                    )
                    // Orders the albums newest folder first. Each album's files were already
                    // sorted when that album was created.
                    photoAlbums.sortWith { o1: AlbumPhoto, o2: AlbumPhoto -> AlbumPhotoComparator(o1, o2) }
                } catch (_: Exception) {
                }
            }
            if (scanType == FileType.VIDEO.type) {
                try {
                    scanVideoRoots()
                    collectVideoFiles(
                        absolutePath,
                        FileUtils.listFiles(absolutePath)
                    )
                    videoAlbums.sortWith { o1: AlbumVideo, o2: AlbumVideo -> AlbumVideoComparator(o1, o2) }
                } catch (_: Exception) {
                }
            }
            if (scanType == FileType.AUDIO.type) {
                try {
                    scanAudioRoots()
                    collectAudioFiles(
                        absolutePath,
                        FileUtils.listFiles(absolutePath)
                    )
                    audioAlbums.sortWith { o1: AlbumAudio, o2: AlbumAudio -> AlbumAudioComparator(o1, o2) }
                } catch (_: Exception) {
                }
            }
            if (scanType == FileType.DOCUMENT.type) {
                try {
                    scanDocumentRoots()
                    collectDocumentFiles(
                        absolutePath,
                        FileUtils.listFiles(absolutePath)
                    )
                    documentAlbums.sortWith { o1: AlbumDocument, o2: AlbumDocument -> AlbumDocumentComparator(o1, o2) }
                } catch (_: Exception) {
                }
            }
            if (scanType == FileType.CONTACT.type) {
                // Contacts from the device's contact store are added before any from .vcf files.
                // Duplicates between the two sources are kept.
                if (activity != null) {
                    contactList.addAll(ContactUtils.loadContacts(activity))
                }
                try {
                    scanContactRoots()
                    collectContactFiles(
                        FileUtils.listFiles(
                            absolutePath
                        )
                    )
                } catch (_: Exception) {
                }
            }

            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Same scheme as collectPhotoFiles: a recursive walk, with each folder's audioList cut into
         * one album at the end of its call. Only files with a listed extension and
         * more than 10000 bytes are kept.
         */
        private fun collectAudioFiles(strFolder: String?, files: Array<File>?) {
            // Each subfolder with entries gets a fresh audioList during its recursive call. The
            // parent's buffer is put back afterwards, so files in the parent folder are still
            // grouped under the parent.
            files?.let {
                for (file in it) {
                    if (file.isDirectory) {
                        val path = file.path
                        var listFiles = FileUtils.listFiles(file.path)
                        if (listFiles.isNotEmpty()) {
                            val parentList = audioList.also { audioList = ArrayList() }
                            collectAudioFiles(path, listFiles)
                            audioList = parentList
                        }
                    } else {
                        val path2 = file.path
                        if (path2.endsWith(".mp3") || path2.endsWith(".aac") || path2.endsWith(".amr") || path2.endsWith(
                                ".m4a"
                            ) || path2.endsWith(
                                ".ogg"
                            ) || path2.endsWith(
                                ".wav"
                            ) || path2.endsWith(".flac")
                        ) {
                            val length = file.length()
                            // The limit is strictly more than 10000 bytes, so a file of exactly
                            // 10000 bytes is skipped.
                            if (length > 10000) {
                                audioList.add(
                                    AudioModel(
                                        file.path,
                                        file.lastModified(),
                                        length
                                    )
                                )
                                scannedCount++
                                publishProgress(scannedCount)
                            }
                        }
                    }
                }
            }

            if (audioList.size != 0) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                // Folders whose path contains the documents path for RECOVERY_FOLDER_NAME are not
                // turned into albums. strFolder is non-null here because every caller passes a
                // path.
                if (!strFolder!!.contains(
                        FileUtils.getDocumentsPath(
                            RECOVERY_FOLDER_NAME
                        )
                    )
                ) {
                    AlbumAudio().apply {
                        this.strFolder = strFolder
                        lastModified = File(strFolder).lastModified()
                        audioList.sortWith { o1: AudioModel, o2: AudioModel ->
                            AudioModelComparator(
                                o1,
                                o2
                            )
                        }
                        // The album gets a copy, because audioList is cleared right after and the
                        // buffer is reused.
                        this.listAudio = ArrayList<AudioModel>(this@ScanAsyncTask.audioList)
                        audioAlbums.add(this)
                    }
                }
            }
            // Clears this call's buffer. After a recursive call the caller puts back its own
            // buffer, so the parent's collected files are kept.
            audioList.clear()
        }

        /**
         * Unlike the media walks, this one keeps a single shared contactFiles list. Each call
         * parses everything in the list at its end and then clears it, so each file is parsed
         * once. Example: the parent adds a.vcf, then the child adds b.vcf and parses both, and
         * later the parent adds c.vcf and parses only c.
         */
        private fun collectContactFiles(files: Array<File>?) {
            files?.let {
                for (file in it) {
                    if (file.isDirectory) {
                        val listFiles = FileUtils.listFiles(file.path)
                        if (listFiles.isNotEmpty()) {
                            collectContactFiles(listFiles)
                        }
                    } else if (file.path.endsWith(".vcf")) {
                        if (file.length() > 0) {
                            contactFiles.add(file)
                        }
                    }
                }
            }

            // ContactUtils.loadContactsFromVcf turns each .vcf file into contacts. Files that give
            // no contacts add nothing.
            for (file2 in contactFiles) {
                val vcfContacts = ContactUtils.loadContactsFromVcf(file2)
                if (vcfContacts.isNotEmpty()) {
                    contactList.addAll(vcfContacts)
                }
            }

            contactFiles.clear()
        }

        /**
         * Uses the same per-folder buffer scheme and size limit as collectAudioFiles. Which files
         * count as documents is decided by FileTypeChecker.isDocument, not by a list of extensions
         * here.
         */
        private fun collectDocumentFiles(strFolder: String?, files: Array<File>?) {
            files?.let {
                for (file in it) {
                    if (file.isDirectory) {
                        val path = file.path
                        val listFiles = FileUtils.listFiles(file.path)
                        if (listFiles.isNotEmpty()) {
                            // Swaps in a fresh buffer for the subfolder and puts the parent's
                            // buffer back afterwards, so each album contains files from one folder
                            // only.
                            val parentList = documentList.also { documentList = ArrayList() }
                            collectDocumentFiles(path, listFiles)
                            documentList = parentList
                        }
                    } else {
                        val path2 = file.path
                        if (FileTypeChecker.isDocument(path2)) {
                            val length = file.length()
                            if (length > 10000) {
                                documentList.add(
                                    DocumentModel(
                                        file.path,
                                        file.lastModified(),
                                        length
                                    )
                                )
                                scannedCount++
                                publishProgress(scannedCount)
                            }
                        }
                    }
                }
            }

            if (documentList.size != 0) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                if (!strFolder!!.contains(
                        FileUtils.getDocumentsPath(
                            RECOVERY_FOLDER_NAME
                        )
                    )
                ) {
                    AlbumDocument().apply {
                        this.strFolder = strFolder
                        lastModified = File(strFolder).lastModified()
                        documentList.sortWith { o1: DocumentModel, o2: DocumentModel ->
                            DocumentModelComparator(
                                o1,
                                o2
                            )
                        }
                        listDocument = ArrayList(this@ScanAsyncTask.documentList)
                        documentAlbums.add(this)
                    }
                }
            }
            documentList.clear()
        }

        /**
         * Walks a directory tree and turns each folder's qualifying images into one AlbumPhoto.
         * photoList holds the files of one folder: a subfolder's call gets a buffer of its own, and
         * each call turns what its buffer holds after its loop into an album for strFolder.
         */
        private fun collectPhotoFiles(strFolder: String?, files: Array<File>?) {
            files?.let {
                for (file in it) {
                    if (file.isDirectory) {
                        val path = file.path
                        val listFiles = FileUtils.listFiles(file.path)
                        if (listFiles.isNotEmpty()) {
                            val parentList = photoList.also { photoList = ArrayList() }
                            collectPhotoFiles(path, listFiles)
                            photoList = parentList
                        }
                    } else {
                        // Decodes only the image bounds, without loading pixels, to check that the
                        // file is an image. A failed decode leaves outWidth and outHeight at -1,
                        // and the file is skipped whatever its name.
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(file.path, options)
                        if (options.outWidth != -1 && options.outHeight != -1) {
                            val path2 = file.path
                            // Decodable files with these extensions need more than 10000 bytes.
                            // Decodable files with any other name are kept if they are between 1
                            // byte and MAX_PHOTO_SIZE bytes.
                            if (path2.endsWith(".jpg") || path2.endsWith(".jpeg") || path2.endsWith(
                                    ".png"
                                ) || path2.endsWith(
                                    ".gif"
                                )
                            ) {
                                val length = file.length()
                                if (length > 10000) {
                                    photoList.add(
                                        PhotoModel(
                                            file.path,
                                            file.lastModified(),
                                            length
                                        )
                                    )
                                    scannedCount++
                                    publishProgress(scannedCount)
                                }
                            } else {
                                // Example: a decodable file with an extension not in the list and
                                // 5000 bytes is kept here, while a .jpg of the same size is
                                // dropped by the branch above.
                                val length2 = file.length()
                                if (length2 > 0 && length2 < MAX_PHOTO_SIZE) {
                                    photoList.add(
                                        PhotoModel(
                                            file.path,
                                            file.lastModified(),
                                            length2
                                        )
                                    )
                                    scannedCount++
                                    publishProgress(scannedCount)
                                }
                            }
                        }
                    }
                }
            }

            if (photoList.size != 0) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                if (!strFolder!!.contains(
                        FileUtils.getDocumentsPath(
                            RECOVERY_FOLDER_NAME
                        )
                    )
                ) {
                    // The album's time comes from the folder itself, not from its newest file.
                    // That folder time is what AlbumPhotoComparator sorts on later.
                    AlbumPhoto().apply {
                        this.strFolder = strFolder
                        lastModified = File(strFolder).lastModified()
                        photoList.sortWith { o1: PhotoModel, o2: PhotoModel ->
                            PhotoModelComparator(
                                o1,
                                o2
                            )
                        }
                        listPhoto = ArrayList(this@ScanAsyncTask.photoList)
                        photoAlbums.add(this)
                    }
                }
            }
            photoList.clear()
        }

        /**
         * Uses the same per-folder buffer scheme as the other walks. Here a file is matched by
         * extension only, with no size limit and no decode check. The album is built inside the
         * null check, so a call with null files leaves the buffer as it is.
         */
        private fun collectVideoFiles(strFolder: String?, files: Array<File>?) {
            files?.let {


                for (file in it) {
                    if (file.isDirectory) {
                        val path = file.path
                        val listFiles = FileUtils.listFiles(file.path)
                        if (listFiles.isNotEmpty()) {
                            val parentList = videoList.also { videoList = ArrayList() }
                            collectVideoFiles(path, listFiles)
                            videoList = parentList
                        }
                    } else {
                        val path2 = file.path
                        if (path2.endsWith(".3gp") || path2.endsWith(".mp4") || path2.endsWith(
                                ".mkv"
                            ) || path2.endsWith(".flv")
                        ) {
                            // Keeps the text after the last dot, so "/x/clip.mp4" gives "mp4". The
                            // extension and FileTypeChecker's result are stored with the file.
                            val substring =
                                file.path.substring(file.path.lastIndexOf(".") + 1)
                            val fileType = FileTypeChecker.getFileType(file)
                            videoList.add(
                                VideoModel(
                                    file.path,
                                    file.lastModified(),
                                    file.length(), substring, fileType
                                )
                            )
                            scannedCount++
                            publishProgress(scannedCount)
                        }
                    }
                }
                // Builds an album from the files collected for strFolder once its loop is done,
                // unless the activity is finishing or the folder is under the recovery path.
                if (videoList.size != 0) {
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    if (!strFolder!!.contains(
                            FileUtils.getDocumentsPath(
                                RECOVERY_FOLDER_NAME
                            )
                        )
                    ) {
                        AlbumVideo().apply {
                            this.strFolder = strFolder
                            lastModified = File(strFolder).lastModified()
                            videoList.sortWith { o1: VideoModel, o2: VideoModel ->
                                VideoModelComparator(
                                    o1,
                                    o2
                                )
                            }
                            listVideo = ArrayList(this@ScanAsyncTask.videoList)
                            videoAlbums.add(this)
                        }
                    }
                }
                videoList.clear()
            }
        }
    }

    /**
     * The album and contact lists are static, so code outside this class can read the results by
     * name after the result screen opens. startScan clears the list for a type before refilling
     * it.
     */
    companion object {
        /**
         * Used by onPostExecute when it opens a result screen, and matched in onActivityResult.
         */
        const val ACTIVITY_RESULT_REQUEST_CODE = 1001
        const val INITIAL_DIALOG_TYPE = 3
        /**
         * The upper size limit in bytes for decodable images whose extension is not .jpg, .jpeg,
         * .png or .gif.
         */
        const val MAX_PHOTO_SIZE = 20000000
        const val PHOTO_RECOVERY_PREFIX = "PhotoRecovery_"
        /**
         * Each collect method skips folders whose path contains the documents path built from this
         * name.
         */
        const val RECOVERY_FOLDER_NAME = "DataRecovery"
        const val REQUEST_PERMISSION_AUDIO = 102
        const val REQUEST_PERMISSION_CONTACT = 105
        const val REQUEST_PERMISSION_CONTACT_SETTINGS = 106
        const val REQUEST_PERMISSION_DOCUMENT = 104
        const val REQUEST_PERMISSION_GENERAL = 100
        const val REQUEST_PERMISSION_PHOTO = 101
        const val REQUEST_PERMISSION_VIDEO = 103
        @JvmField
        var audioAlbums = ArrayList<AlbumAudio>()
        @JvmField
        var contactList = ArrayList<ContactModel>()
        @JvmField
        var documentAlbums = ArrayList<AlbumDocument>()
        @JvmField
        var photoAlbums = ArrayList<AlbumPhoto>()
        @JvmField
        var videoAlbums = ArrayList<AlbumVideo>()

        /**
         * Opens the system app details screen for the given activity's package. There the user can
         * grant permissions the prompt will no longer ask for.
         */
        fun openAppSettings(activity: Activity) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }
    }
}
