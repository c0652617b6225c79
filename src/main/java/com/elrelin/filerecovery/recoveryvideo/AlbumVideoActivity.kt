/*
 * Lists the video albums held in MainActivity.videoAlbums and opens VideoActivity for the tapped
 * album, sending its list position as the "value" extra. RemoteConfigUtils.isUseNewNative() picks
 * one of two layouts once. Both layouts have a toolbar, folderGrid and banner, so onCreate calls
 * the setup pair for whichever binding was built. Taps and back presses each hand their next step
 * to the interstitial ad call as a callback. A premium OK result from the pro screen hides the
 * banner, and the nested decoration spaces the list.
 */
package com.elrelin.filerecovery.recoveryvideo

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
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import app.databinding.ActivityAlbumBinding
import app.databinding.ActivityAlbumNewBinding
import com.elrelin.filerecovery.ProActivityLauncher
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils
import videoalbum.VideoAlbumAdapter

class AlbumVideoActivity : AppCompatActivity(), VideoAlbumAdapter.OnItemClickListener {

    companion object {
        /**
         * A single flag for all instances, true from onStart until onDestroy; onStop does not
         * reset it.
         */
        var started = false
    }

    /**
     * Inflated lazily on first use in onCreate, after the activity has a window and inflater;
     * later reads return the same binding.
     */
    private val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityAlbumNewBinding.inflate(layoutInflater)
        } else ActivityAlbumBinding.inflate(layoutInflater)
    }
    var adapter: VideoAlbumAdapter? = null

    private fun openVideosScreen(item: Int) {
        val intent = Intent(applicationContext, VideoActivity::class.java)
        intent.putExtra("value", item)
        startActivity(intent)
    }

    /**
     * Set up at construction time, because the Activity Result API rejects registration once the
     * activity is STARTED; ProActivityLauncher gets it from onOptionsItemSelected.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        handleResult(activityResult)
    }

    // Hides the banner when the pro screen returns OK and the purchase flag is set
    private fun handleResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK && AdsConfig.isPremium) {
            // Explicit casts are used because smart casts do not apply to a lazy-delegated
            // property; the banner hides only when the result is OK and AdsConfig.isPremium is
            // true.
            when (binding) {
                is ActivityAlbumNewBinding -> (binding as ActivityAlbumNewBinding).banner.visibility = View.GONE
                is ActivityAlbumBinding -> (binding as ActivityAlbumBinding).banner.visibility = View.GONE
            }
        }
    }

    private fun setupAdapter(binding: ActivityAlbumBinding) {
        binding.folderGrid.recycledViewPool.clear()
        // The adapter receives the shared video album list, with this activity as the listener for
        // onItemClick.
        adapter = VideoAlbumAdapter(this@AlbumVideoActivity, MainActivity.videoAlbums, this@AlbumVideoActivity)
        binding.folderGrid.adapter = adapter
    }

    private fun setupAdapterNew(binding: ActivityAlbumNewBinding) {
        binding.folderGrid.recycledViewPool.clear()
        adapter = VideoAlbumAdapter(this@AlbumVideoActivity, MainActivity.videoAlbums, this@AlbumVideoActivity)
        binding.folderGrid.adapter = adapter
    }

    private fun setupToolbarAndList(binding: ActivityAlbumBinding) {
        binding.toolbar.title = getString(R.string.video_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.folderGrid.isNestedScrollingEnabled = false
        // A grid with one span, matching the spanCount of 1 handed to the decoration below.
        binding.folderGrid.layoutManager = GridLayoutManagerWrapper(this@AlbumVideoActivity, 1)

        // With one column, each item is column 0: it gets side offsets equal to the spacing, a
        // bottom offset on every row, and a top offset only at position 0.
        val itemOffsetPx = FileTypeChecker.dpToPx(this@AlbumVideoActivity, 2)
        binding.folderGrid.addItemDecoration(
            ItemSpacingDecoration(1, itemOffsetPx, true)
        )
        // Unlike the photo list, this list keeps the default add, remove and change animations.
        binding.folderGrid.itemAnimator = DefaultItemAnimator()
    }

    private fun setupToolbarAndListNew(binding: ActivityAlbumNewBinding) {
        binding.toolbar.title = getString(R.string.video_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.folderGrid.isNestedScrollingEnabled = false
        binding.folderGrid.layoutManager = GridLayoutManagerWrapper(this, 1)

        val itemOffsetPx = FileTypeChecker.dpToPx(this, 2)
        binding.folderGrid.addItemDecoration(
            ItemSpacingDecoration(1, itemOffsetPx, true)
        )
        binding.folderGrid.itemAnimator = DefaultItemAnimator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The setup methods need the concrete binding type, so each branch casts before calling
        // them.
        when (binding) {
            is ActivityAlbumNewBinding -> {
                setupToolbarAndListNew(binding as ActivityAlbumNewBinding)
                setupAdapterNew(binding as ActivityAlbumNewBinding)
            }
            is ActivityAlbumBinding -> {
                setupToolbarAndList(binding as ActivityAlbumBinding)
                setupAdapter(binding as ActivityAlbumBinding)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        started = false
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            android.R.id.home -> {
                // Routes the toolbar's up arrow through the ad-gated back handling.
                onBackPressed()
                true
            }

            R.id.select_info -> {
                startActivity(Intent(this, InfoActivity::class.java))
                true
            }

            R.id.select_pro -> {
                ProActivityLauncher.launch(this, resultLauncher)
                true
            }

            else -> super.onOptionsItemSelected(menuItem)
        }

    override fun onStart() {
        super.onStart()
        started = true
    }

    private fun finishActivity() {
        finish()
    }

    override fun onItemClick(position: Int) {
        // The video screen opens only from the ad call's callback.
        AdManager.getInstance()
            .showInterstitialAd(this@AlbumVideoActivity) {
            openVideosScreen(position)
        }
    }

    override fun onBackPressed() {
        // Without a call to super, finishing depends entirely on the ad call invoking
        // finishActivity.
        AdManager.getInstance() .showInterstitialAd(this@AlbumVideoActivity) {
            finishActivity()
        }
    }

    class ItemSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {
        // Spreads the spacing evenly over the columns; with includeEdge the outer edges get spacing too
        override fun getItemOffsets(
            rect: Rect,
            view: View,
            recyclerView: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = recyclerView.getChildAdapterPosition(view)
            val column = position % spanCount

            if (includeEdge) {
                // Left shrinks and right grows with the column, so adjacent columns' right and
                // left add up to the spacing.
                rect.left = spacing - column * spacing / spanCount
                rect.right = (column + 1) * spacing / spanCount

                // Just the first row has a top offset; the bottom offset on every row supplies the
                // gap below each one.
                if (position < spanCount) {
                    rect.top = spacing
                }
                rect.bottom = spacing
            } else {
                // Without edges the split reverses: for spanCount 3 and spacing 6, column 0 gets
                // left 0 and right 4, column 1 gets left 2 and right 2, and column 2 gets left 4
                // and right 0.
                rect.left = column * spacing / spanCount
                rect.right = spacing - (column + 1) * spacing / spanCount
                // Only rows after the first get top spacing, and there is no bottom offset at all.
                if (position >= spanCount) {
                    rect.top = spacing
                }
            }
        }
    }
}
