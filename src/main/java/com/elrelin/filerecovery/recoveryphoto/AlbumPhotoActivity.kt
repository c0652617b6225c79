/*
 * Lists the photo albums held in MainActivity.photoAlbums and opens PhotosActivity for the album
 * the user taps, passing its list position under the "value" key. The layout is chosen once from
 * RemoteConfigUtils.isUseNewNative(). Both bindings expose a toolbar, folderGrid and banner, so
 * onCreate runs the matching pair of setup methods: toolbar and list first, then the adapter.
 * Album taps and back navigation go ahead only inside the callback given to the interstitial ad
 * call. The pro screen is opened through resultLauncher, and an OK result with premium set hides
 * the banner.
 */
package com.elrelin.filerecovery.recoveryphoto

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.InfoActivity
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.views.LinearLayoutManagerWrapper
import app.databinding.ActivityAlbumBinding
import app.databinding.ActivityAlbumNewBinding
import photoalbum.PhotoAlbumAdapter
import com.elrelin.filerecovery.ProActivityLauncher
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils

class AlbumPhotoActivity : AppCompatActivity(), PhotoAlbumAdapter.OnItemClickListener {

    companion object {
        /**
         * Shared by every instance: it is set true in onStart and cleared only in onDestroy, so it
         * stays true while the activity is stopped but not yet destroyed.
         */
        var started = false
    }

    /**
     * Built on first read, which is setContentView in onCreate, so layoutInflater is used only
     * once the activity is attached; the layout choice is then fixed for this instance.
     */
    private val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityAlbumNewBinding.inflate(layoutInflater)
        } else ActivityAlbumBinding.inflate(layoutInflater)
    }
    var adapter: PhotoAlbumAdapter? = null

    private fun openPhotosScreen(item: Int) {
        val intent = Intent(applicationContext, PhotosActivity::class.java)
        intent.putExtra("value", item)
        startActivity(intent)
    }

    /**
     * Registered as a field initializer so it exists before the activity reaches STARTED, as the
     * Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        handleResult(activityResult)
    }

    // Hides the banner when the pro screen returns OK and the purchase flag is set
    private fun handleResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK && AdsConfig.isPremium) {
            // binding is a delegated property, so Kotlin cannot smart-cast it after the is check
            // and each branch casts explicitly; an OK result alone leaves the banner showing.
            when (binding) {
                is ActivityAlbumNewBinding -> (binding as ActivityAlbumNewBinding).banner.visibility = View.GONE
                is ActivityAlbumBinding -> (binding as ActivityAlbumBinding).banner.visibility = View.GONE
            }
        }
    }

    private fun setupAdapter(binding: ActivityAlbumBinding) {
        binding.folderGrid.recycledViewPool.clear()
        // The adapter gets the shared album list and reports taps to onItemClick, since this
        // activity is passed as its listener.
        adapter = PhotoAlbumAdapter(this@AlbumPhotoActivity, MainActivity.photoAlbums, this@AlbumPhotoActivity)
        binding.folderGrid.adapter = adapter
    }

    private fun setupAdapterNew(binding: ActivityAlbumNewBinding) {
        binding.folderGrid.recycledViewPool.clear()
        adapter = PhotoAlbumAdapter(this, MainActivity.photoAlbums, this)
        binding.folderGrid.adapter = adapter
    }

    private fun setupToolbarAndList(binding: ActivityAlbumBinding) {
        binding.toolbar.title = getString(R.string.photo_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.folderGrid.isNestedScrollingEnabled = false

        binding.folderGrid.layoutManager = LinearLayoutManagerWrapper(this@AlbumPhotoActivity)

        // With spanCount 1 every item is column 0, so for spacing 6 it gets left 6, right 6 and
        // bottom 6, and position 0 alone also gets top 6.
        val itemOffsetPx = FileTypeChecker.dpToPx(this@AlbumPhotoActivity, 2)
        binding.folderGrid.addItemDecoration(
            ItemSpacingDecoration(1, itemOffsetPx, true)
        )
        // With no animator, list changes redraw items in place.
        binding.folderGrid.itemAnimator = null
    }

    private fun setupToolbarAndListNew(binding: ActivityAlbumNewBinding) {
        binding.toolbar.title = getString(R.string.photo_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.folderGrid.isNestedScrollingEnabled = false

        binding.folderGrid.layoutManager = LinearLayoutManagerWrapper(this)

        val itemOffsetPx = FileTypeChecker.dpToPx(this, 2)
        binding.folderGrid.addItemDecoration(
            ItemSpacingDecoration(1, itemOffsetPx, true)
        )
        binding.folderGrid.itemAnimator = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The same explicit casts are needed here as in handleResult, because the setup methods
        // take the concrete binding type.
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
                // Up goes through onBackPressed, so it waits on the same interstitial before
                // finishing.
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
        // Opening the album waits for the ad call's callback, and the lambda keeps the tapped
        // position.
        AdManager.getInstance().showInterstitialAd(this@AlbumPhotoActivity) {
            openPhotosScreen(position)
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only when the ad call runs
        // finishActivity.
        AdManager.getInstance()
            .showInterstitialAd(this@AlbumPhotoActivity) {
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
                // Integer math runs left to right, so (column * spacing) / spanCount rounds down.
                // For spanCount 3 and spacing 6, column 0 gets right 2 and column 1 gets left 6 -
                // 2 = 4, which makes a 6 px gap between them.
                rect.left = spacing - column * spacing / spanCount
                rect.right = (column + 1) * spacing / spanCount
                // Only the first row gets a top offset while every row gets a bottom one, so rows
                // are spaced once between them, not twice.
                if (position < spanCount) {
                    rect.top = spacing
                }
                rect.bottom = spacing
            } else {
                rect.left = column * spacing / spanCount
                rect.right = spacing - (column + 1) * spacing / spanCount
                // Rows after the first get top spacing, and no bottom is set, so the outer top and
                // bottom edges get none.
                if (position >= spanCount) {
                    rect.top = spacing
                }
            }
        }
    }
}
