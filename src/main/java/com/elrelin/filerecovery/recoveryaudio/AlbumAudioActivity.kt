/*
 * Shows the audio albums held in MainActivity.audioAlbums in a two-column grid. It uses one of two
 * layout bindings, chosen by RemoteConfigUtils.isUseNewNative(). onCreate inflates the chosen
 * layout, sets up the toolbar and grid, then attaches an AlbumAdapter that reports clicks back to
 * this activity. Album clicks, back presses and toolbar home all wait for the AdManager
 * interstitial callback before they open AudioActivity or finish. A companion flag records whether
 * an instance has started and not yet been destroyed.
 */
package com.elrelin.filerecovery.recoveryaudio

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.InfoActivity
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.adapter.AlbumAdapter
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils
import app.databinding.ActivityAlbumBinding
import app.databinding.ActivityAlbumNewBinding
import com.elrelin.filerecovery.ProActivityLauncher
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper

class AlbumAudioActivity : AppCompatActivity(), AlbumAdapter.AlbumClickListener {
    /**
     * Static state shared by every instance. onStart sets the flag and onDestroy clears it, so it
     * stays true while the activity is only stopped.
     */
    companion object {
        private var isInForeground = false

        fun isForeground(): Boolean = isInForeground
        fun setForeground(value: Boolean) {
            isInForeground = value
        }
    }

    /**
     * Lazy, so inflation waits until setContentView in onCreate, when layoutInflater is usable.
     * Later reads return the same instance, so the type checks in handleProResult match the
     * inflated layout.
     */
    private val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityAlbumNewBinding.inflate(layoutInflater)
        } else {
            ActivityAlbumBinding.inflate(layoutInflater)
        }
    }

    /**
     * Registering in a property initializer meets the rule that result launchers must be
     * registered before the activity reaches STARTED.
     */
    private val proResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleProResult(result)
        }

    /**
     * Stays null until onCreate sets it, and remains null if the binding matches neither known
     * type.
     */
    var adapter: AlbumAdapter? = null

    // Hides the banner when the pro screen returns with RESULT_OK and the ads flag is set
    private fun handleProResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && AdsConfig.isPremium) {
            // A lazy-delegated property cannot be smart-cast, so each branch casts explicitly.
            when (binding) {
                is ActivityAlbumNewBinding -> (binding as ActivityAlbumNewBinding).banner.visibility = View.GONE
                is ActivityAlbumBinding -> (binding as ActivityAlbumBinding).banner.visibility = View.GONE
                else -> {}
            }
        }
    }

    private fun openAlbum(position: Int) {
        // Passes the clicked adapter position unchanged under the "value" extra.
        startActivity(Intent(applicationContext, AudioActivity::class.java).apply {
            putExtra("value", position)
        })
    }

    private fun finishActivity() {
        finish()
    }

    private fun setupLegacyAdapter(binding: ActivityAlbumBinding) {
        // Drops cached item views before a new adapter is attached to the grid.
        binding.folderGrid.recycledViewPool.clear()
        adapter = AlbumAdapter(this, MainActivity.audioAlbums, this).also {
            binding.folderGrid.adapter = it
        }
    }

    private fun setupNewAdapter(binding: ActivityAlbumNewBinding) {
        binding.folderGrid.recycledViewPool.clear()
        adapter = AlbumAdapter(this, MainActivity.audioAlbums,this).also {
            binding.folderGrid.adapter = it
        }
    }

    /**
     * Sets up the grid as well as the toolbar, so the layout manager and spacing decoration are in
     * place before the adapter is attached.
     */
    private fun setupLegacyToolbar(binding: ActivityAlbumBinding) {
        binding.toolbar.title = getString(R.string.audio_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.folderGrid.apply {
            isNestedScrollingEnabled = false
            // The span count of 2 must match the first argument of GridSpacingItemDecoration,
            // because the decoration works out columns by itself.
            layoutManager = GridLayoutManagerWrapper(this@AlbumAudioActivity, 2)
            addItemDecoration(
                GridSpacingItemDecoration(2, FileTypeChecker.dpToPx(this@AlbumAudioActivity, 10), true)
            )
            itemAnimator = DefaultItemAnimator()
        }
    }
    /**
     * Duplicates setupLegacyToolbar for the other binding type, so any change must be made in
     * both.
     */
    private fun setupNewToolbar(binding: ActivityAlbumNewBinding) {
        binding.toolbar.title = getString(R.string.audio_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.folderGrid.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManagerWrapper(this@AlbumAudioActivity, 2)
            addItemDecoration(
                GridSpacingItemDecoration(2, FileTypeChecker.dpToPx(this@AlbumAudioActivity, 10), true)
            )
            itemAnimator = DefaultItemAnimator()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Binding is typed as ViewBinding, so the when needs an else branch even though the lazy
        // initializer only creates these two types.
        when (binding) {
            is ActivityAlbumNewBinding -> {
                setupNewToolbar(binding as ActivityAlbumNewBinding)
                setupNewAdapter(binding as ActivityAlbumNewBinding)
            }
            is ActivityAlbumBinding -> {
                setupLegacyToolbar(binding as ActivityAlbumBinding)
                setupLegacyAdapter(binding as ActivityAlbumBinding)
            }
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        isInForeground = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Toolbar home goes through onBackPressed, so it passes through the same interstitial callback
            // as the system back button.
            android.R.id.home -> onBackPressed()
            R.id.select_info -> startActivity(Intent(this, InfoActivity::class.java))
            // Passing proResultLauncher routes the pro screen's result to handleProResult.
            R.id.select_pro -> ProActivityLauncher.launch(this, proResultLauncher)
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the home, info and pro items as consumed.
        return true
    }

    override fun onStart() {
        super.onStart()
        isInForeground = true
    }

    override fun onAlbumClick(position: Int) {
        // The album opens only when AdManager.getInstance().showInterstitialAd invokes the callback.
        AdManager.getInstance().showInterstitialAd(this) {
            openAlbum(position)
        }
    }

    /**
     * Does not call super, so the activity finishes only when the interstitial callback runs
     * finishActivity.
     */
    override fun onBackPressed() {
        AdManager.getInstance().showInterstitialAd(this) {
            finishActivity()
        }
    }

    /**
     * Spreads a fixed pixel spacing evenly across columns so every item gets the same width.
     */
    class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            recyclerView: RecyclerView,
            state: RecyclerView.State,
        ) {
            val position = recyclerView.getChildAdapterPosition(view)
            // Assumes each item takes exactly one span.
            val column = position % spanCount
            if (includeEdge) {
                // With 2 columns and spacing 20, column 0 gets left 20 and right 10, and column 1
                // gets left 10 and right 20. That gives outer edges of 20 and a gap of 20 between
                // the columns.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = ((column + 1) * spacing) / spanCount
                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // rows are also 20 apart.
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                // Without edges, column 0 gets left 0 and right 10, and column 1 gets left 10 and
                // right 0. That leaves a 20 gap between the columns and none at the outer sides.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - ((column + 1) * spacing) / spanCount
                // Top spacing starts from the second row, so there is no gap above the first row.
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }
}
