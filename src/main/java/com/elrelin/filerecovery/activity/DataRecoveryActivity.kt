/*
 * Shows recovered photos, videos, audio and documents in a four-page pager, using one of two
 * layout bindings picked by a remote config flag. onCreate inflates the chosen binding and runs
 * the matching setup. That setup fills the adapter, links the tabs to the pager, swaps in custom
 * text tab views and adds a listener that recolors tab text. If the launch intent's action
 * contains ACTION_SHOW_RATE, remote config allows it and the app is not yet rated, a rating sheet
 * is shown. Back and the toolbar home button both close the activity through the ad manager's
 * interstitial callback.
 */
package com.elrelin.filerecovery.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.TextView
import app.databinding.ActivityDataRecoveryBinding
import app.databinding.ActivityDataRecoveryNewBinding
import adapter.RecoveryPagerAdapter
import app.settings.AppPreferences
import app.settings.RemoteConfigUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.google.android.material.tabs.TabLayout
import rate.RateBottomSheetDialog
import rate.RateDialogCallbacks
import utils.TabLayoutHelper
import recovery.fragment.RecoveredAudioFragment
import recovery.fragment.RecoveredDocumentFragment
import recovery.fragment.RecoveredPhotoFragment
import recovery.fragment.RecoveredVideoFragment

class DataRecoveryActivity : AppCompatActivity(), RateDialogCallbacks.Listener {
    /**
     * The layout choice is made once, on first access, and stays fixed for the activity's
     * lifetime; onCreate's type checks depend on which binding class was inflated here.
     */
    private val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) ActivityDataRecoveryNewBinding.inflate(layoutInflater) else ActivityDataRecoveryBinding.inflate(layoutInflater)
    }

    /**
     * Kept so repeated calls to showRateDialog reuse one instance and onRateSubmitted can dismiss
     * it.
     */
    private var rateDialog: RateBottomSheetDialog? = null
    /**
     * Must run after TabLayoutHelper.attach has created the tabs; before that getTabAt returns
     * null and the safe calls silently skip each assignment. Only the first tab starts black,
     * matching the color the listener gives a selected tab.
     */
    @SuppressLint("InflateParams")
    private fun setupTabViews(binding: ActivityDataRecoveryBinding) {
        var customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.recover_photos)
        customView.setTextColor(Color.BLACK)
        binding.recoveredTab.getTabAt(0)?.customView = customView

        customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.recover_videos)
        binding.recoveredTab.getTabAt(1)?.customView = customView

        customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.recover_audios)
        binding.recoveredTab.getTabAt(2)?.customView = customView

        customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.documents)
        binding.recoveredTab.getTabAt(3)?.customView = customView
    }
    /**
     * Duplicates setupTabViews because the two bindings are distinct generated types with no
     * shared recoveredTab accessor.
     */
    @SuppressLint("InflateParams")
    private fun setupNewTabViews(binding: ActivityDataRecoveryNewBinding) {
        var customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.recover_photos)
        customView.setTextColor(Color.BLACK)
        binding.recoveredTab.getTabAt(0)?.customView = customView

        customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.recover_videos)
        binding.recoveredTab.getTabAt(1)?.customView = customView

        customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.recover_audios)
        binding.recoveredTab.getTabAt(2)?.customView = customView

        customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        customView.text = resources.getString(R.string.documents)
        binding.recoveredTab.getTabAt(3)?.customView = customView
    }
    /**
     * The order of addFragment calls fixes page indices 0 to 3, which setupTabViews relies on when
     * it labels tabs by index.
     */
    private fun setupPager(binding: ActivityDataRecoveryBinding) {
        val appPagerAdapter = RecoveryPagerAdapter(this)
        appPagerAdapter.addFragment(
            RecoveredPhotoFragment().newInstance(),
            resources.getString(R.string.recover_photos)
        )
        appPagerAdapter.addFragment(
            RecoveredVideoFragment().newInstance(),
            resources.getString(R.string.recover_videos)
        )
        appPagerAdapter.addFragment(
            RecoveredAudioFragment().newInstance(),
            resources.getString(R.string.recover_audios)
        )
        appPagerAdapter.addFragment(
            RecoveredDocumentFragment().newInstance(),
            resources.getString(R.string.documents)
        )
        binding.recoveredPager.adapter = appPagerAdapter
        // Attaching first creates the tabs that setupTabViews then decorates; swapping these two
        // calls would leave the default tab views.
        TabLayoutHelper.attach(binding.recoveredTab, binding.recoveredPager, appPagerAdapter.pages)
        setupTabViews(binding)
        binding.recoveredTab.addOnTabSelectedListener(TabColorListener())
    }
    /**
     * Unlike setupPager, this also installs the layout's toolbar as the action bar with an up
     * arrow, whose click reaches onOptionsItemSelected as android.R.id.home.
     */
    private fun setupNewPager(binding: ActivityDataRecoveryNewBinding) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val appPagerAdapter = RecoveryPagerAdapter(this)
        appPagerAdapter.addFragment(
            RecoveredPhotoFragment().newInstance(),
            resources.getString(R.string.recover_photos)
        )
        appPagerAdapter.addFragment(
            RecoveredVideoFragment().newInstance(),
            resources.getString(R.string.recover_videos)
        )
        appPagerAdapter.addFragment(
            RecoveredAudioFragment().newInstance(),
            resources.getString(R.string.recover_audios)
        )
        appPagerAdapter.addFragment(
            RecoveredDocumentFragment().newInstance(),
            resources.getString(R.string.documents)
        )
        binding.recoveredPager.adapter = appPagerAdapter
        TabLayoutHelper.attach(binding.recoveredTab, binding.recoveredPager, appPagerAdapter.pages)
        setupNewTabViews(binding)
        binding.recoveredTab.addOnTabSelectedListener(NewLayoutTabColorListener())
    }

    /**
     * If AppPreferences.getInstance returns null, the rated flag is not saved, but the rate event
     * is still logged.
     */
    override fun onRateSubmitted() {
        val appPreferences = AppPreferences.getInstance(this)
        appPreferences?.isRatedApp = true
        RemoteConfigUtils.logRateEvent(this)

        // Dismisses only a visible sheet, so a submit arriving while the sheet is hidden leaves it
        // untouched.
        if (rateDialog?.isVisible == true) {
            rateDialog?.dismiss()
        }
    }
    /**
     * A fragment's tag stays null until it is shown, so a sheet already shown once is not shown
     * again. An IllegalStateException from showing, such as after state is saved, is caught and
     * printed instead of crashing.
     */
    private fun showRateDialog() {
        if (rateDialog == null) {
            rateDialog = RateBottomSheetDialog.newInstance()
        }

        if (rateDialog?.tag == null) {
            try {
                rateDialog?.show(supportFragmentManager, RateBottomSheetDialog::class.java.simpleName)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.color_recovered_main, null)
        setContentView(binding.root)

        // Explicit casts are needed because binding is a delegated property, which Kotlin will not
        // smart-cast.
        if (binding is ActivityDataRecoveryNewBinding) {
            setupNewPager(binding as ActivityDataRecoveryNewBinding)
        }
        else if (binding is ActivityDataRecoveryBinding) {
            setupPager(binding as ActivityDataRecoveryBinding)
        }

        val action = intent.action
        // Uses contains, not equality, so an action such as "x.action_show_rate" also qualifies; a
        // null action skips the prompt.
        if (action?.contains(ACTION_SHOW_RATE) == true && RemoteConfigUtils.shouldShowRate(this)) {
            val appPreferences = AppPreferences.getInstance(this)
            if (appPreferences != null && !appPreferences.isRatedApp) {
                showRateDialog()
            }
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation reuses the back path, so it also goes through the interstitial; super
            // is still called and its result returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Finishing happens only inside the callback passed to the ad manager, not directly here.
        AdManager.getInstance().showInterstitialAd(this) { closeActivity(this) }
    }

    private fun closeActivity(activity: DataRecoveryActivity) {
        activity.finish()
    }

    /**
     * Expects each tab to carry a TextView custom view, as setupTabViews assigns. Selected text
     * turns black and unselected text turns light gray.
     */
    class TabColorListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            (tab?.customView as TextView).setTextColor(Color.BLACK)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            (tab?.customView as TextView).setTextColor(Color.parseColor("#B0B0B0"))
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            /*NO ACTION*/
        }
    }
    /**
     * Same coloring as TabColorListener, registered only for the new layout.
     */
    class NewLayoutTabColorListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            (tab?.customView as TextView).setTextColor(Color.BLACK)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            (tab?.customView as TextView).setTextColor(Color.parseColor("#B0B0B0"))
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            /*NO ACTION*/
        }
    }
    companion object {
        /**
         * Matched as a substring of the launch intent's action in onCreate.
         */
        const val ACTION_SHOW_RATE = "action_show_rate"
    }
}
