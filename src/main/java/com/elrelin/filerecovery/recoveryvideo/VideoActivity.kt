/*
 * Shows the videos of one album in a two-column grid and restores the ones the user selects.
 * onCreate picks one of two layout bindings from a remote config flag, sets up the toolbar and
 * grid, then fills the list from MainActivity.videoAlbums at the index given in the "value" extra,
 * sorted by size. The adapter reports selection changes through the Listener overrides, which keep
 * allSelected, the menu icon and the restore button tint in step. Restoring runs a RestoreTask on
 * the selected items; on completion the selection is cleared and an interstitial's callback opens
 * the result screen, while non-premium users selecting over 100 items go to the pro screen through
 * restoreLauncher.
 */
package com.elrelin.filerecovery.recoveryvideo

import adapter.VideoAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.viewbinding.ViewBinding
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.activity.RestoreResultActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import app.databinding.ActivityPhotosBinding
import app.databinding.ActivityPhotosNewBinding
import com.elrelin.filerecovery.ProActivityLauncher
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils
import task.RestoreTask

/**
 * Covers the cast of the cloned album list to ArrayList<VideoModel> in both list initialisers.
 */
@Suppress("UNCHECKED_CAST")
class VideoActivity : AppCompatActivity(), VideoAdapter.Listener {

    /**
     * The layout is chosen once, on first read; every later when (binding) in this class matches
     * that same type for the life of the activity. The first read is setContentView in onCreate.
     */
    val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityPhotosNewBinding.inflate(layoutInflater)
        } else {
            ActivityPhotosBinding.inflate(layoutInflater)
        }
    }

    /**
     * Index into MainActivity.videoAlbums, read from the "value" extra with a default of 0.
     */
    private var position: Int = 0
    /**
     * Holds a copy of the album's list; the adapter is built on this same list object.
     */
    private var videoList: ArrayList<VideoModel> = ArrayList()
    /**
     * Stays null until onCreate's list initialiser runs; the click handlers and
     * refreshSelectAllState use !! on it, so they rely on that having happened.
     */
    private var adapter: VideoAdapter? = null
    private var recoveryTask: RestoreTask? = null
    /**
     * Mirrors whether the adapter has every item selected: set from isAllSelected at init and in
     * refreshSelectAllState, and flipped by the menu item and the confirm dialog.
     */
    private var allSelected: Boolean = false
    /**
     * Null until onCreateOptionsMenu, so updateSelectAllIcon changes only the button tint before
     * the menu exists.
     */
    private var selectAllMenuItem: MenuItem? = null
    /**
     * Both tints are 0 until onCreate resolves them from colour resources.
     */
    private var selectedTint: Int = 0
    private var unselectedTint: Int = 0

    /**
     * Registered as a field initialiser so the registration happens before the activity starts;
     * results from the pro screen arrive in onRestoreResult.
     */
    private val restoreLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onRestoreResult(result)
    }

    /**
     * Click handler for the older layout's restore button. It reads the selection once for the
     * empty check and the callback, then again for the limit check and the task.
     */
    private fun onRestoreClick(view: View) {
        val selectedVideos = adapter!!.getSelectedItems()
        if (selectedVideos.size == 0) {
            Toast.makeText(this, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
        } else {
            // When AdsConfig.isPremium is false and more than 100 items are selected, the pro screen opens
            // instead of recovery. The selection is left as it was so the user can retry after
            // returning.
            if (!AdsConfig.isPremium && adapter?.getSelectedItems()!!.size > 100) {
                openProScreen()
                return
            }
            // The task receives a fresh getSelectedItems list, while the callback keeps
            // selectedVideos and uses only its size for the result screen's "value" extra.
            recoveryTask = adapter?.getSelectedItems()?.let {
                RestoreTask(this, it, RestoreCompleteCallback(this, selectedVideos))
            }
            recoveryTask?.execute()
        }
    }

    /**
     * Click handler for the new layout; it matches onRestoreClick except that it completes through
     * RecoverCompleteCallback.
     */
    private fun onRecoverClick(view: View) {
        val selectedVideos = adapter!!.getSelectedItems()
        if (selectedVideos.size == 0) {
            Toast.makeText(this, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
        } else {
            // Example: a non-premium user with 101 selected items gets the pro screen, while one
            // with exactly 100 goes on to recovery.
            if (!AdsConfig.isPremium && adapter?.getSelectedItems()!!.size > 100) {
                openProScreen()
                return
            }
            recoveryTask = adapter?.getSelectedItems()?.let {
                RestoreTask(this, it, RecoverCompleteCallback(this, selectedVideos))
            }
            recoveryTask?.execute()
        }
    }

    /**
     * Receives whatever the pro screen returns through restoreLauncher.
     */
    private fun onRestoreResult(result: ActivityResult) {
        // Only a successful result while AdsConfig.isPremium is true hides the ad container. Setting the adapter
        // again makes the list rebind all of its items.
        if (result.resultCode == Activity.RESULT_OK && AdsConfig.isPremium) {
            when (val currentBinding = binding) {
                is ActivityPhotosNewBinding -> {
                    currentBinding.layoutAds.visibility = View.GONE
                    currentBinding.recyclerView.adapter = adapter
                }
                is ActivityPhotosBinding -> {
                    currentBinding.layoutAds.visibility = View.GONE
                    currentBinding.recyclerView.adapter = adapter
                }
            }
        }
    }

    private fun onDialogCancelClicked(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Applies the confirmed direction to the adapter first, then records the flag and refreshes
     * the icon and tint from it.
     */
    private fun onSelectAllConfirmed(selectAll: Boolean, dialog: AlertDialog, view: View) {
        if (selectAll) {
            adapter?.selectAll()
        } else {
            adapter?.deselectAll()
        }
        allSelected = selectAll
        updateSelectAllIcon()
        dialog.dismiss()
    }

    private fun initVideoList(binding: ActivityPhotosBinding) {
        // Clears cached item views before the adapter is set.
        binding.recyclerView.recycledViewPool.clear()
        position = intent.getIntExtra("value", 0)
        // If the index is past the end of the album list, videoList stays empty and the grid and
        // title show 0 items.
        if (MainActivity.videoAlbums.size > position) {
            // ArrayList.clone is a shallow copy, so sorting reorders only this activity's list and
            // not the album's. The !! throws if the album has no list.
            videoList.addAll(MainActivity.videoAlbums[position].listVideo!!.clone() as ArrayList<VideoModel>)
            if (videoList.size > 1) {
                // Sorts ascending by sizeVideo, so the smallest videos come first; lists of 0 or 1
                // items skip the sort.
                videoList.sortWith(SizeOrderComparator())
            }
        }

        adapter = VideoAdapter(this, videoList, this)
        binding.recyclerView.adapter = adapter

        binding.btnRestore.setOnClickListener { onRestoreClick(it) }
        // Starts the flag from the adapter's own state rather than assuming false.
        allSelected = adapter!!.isAllSelected()
        // Replaces the title set in setupToolbarAndList; for 12 videos it becomes "12 " followed
        // by the videos string.
        binding.toolbar.title =
            videoList.size.toString().plus(" ").plus(getString(R.string.videos))
    }

    /**
     * Same steps as initVideoList, but for the new layout, using SizeOrderComparatorAlt (same
     * ordering) and onRecoverClick.
     */
    private fun initVideoNewList(binding: ActivityPhotosNewBinding) {
        binding.recyclerView.recycledViewPool.clear()
        position = intent.getIntExtra("value", 0)
        if (MainActivity.videoAlbums.size > position) {
            videoList.addAll(MainActivity.videoAlbums[position].listVideo!!.clone() as ArrayList<VideoModel>)
            if (videoList.size > 1) {
                videoList.sortWith(SizeOrderComparatorAlt())
            }
        }

        adapter = VideoAdapter(this, videoList, this)
        binding.recyclerView.adapter = adapter

        binding.btnRestore.setOnClickListener { onRecoverClick(it) }
        allSelected = adapter!!.isAllSelected()
        binding.toolbar.title =
            videoList.size.toString().plus(" ").plus(getString(R.string.videos))
    }

    /**
     * Sets the toolbar as the action bar with an up arrow and lays the list out as a two-column
     * grid with 10 dp spacing that includes the outer edges.
     */
    fun setupToolbarAndList(binding: ActivityPhotosBinding) {
        binding.toolbar.title = getString(R.string.video_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.recyclerView.isNestedScrollingEnabled = false

        val layoutManager = GridLayoutManagerWrapper(this, 2)
        binding.recyclerView.layoutManager = layoutManager

        val spacingInPixels: Int =
            FileTypeChecker.dpToPx(this, 10)
        // The span count passed here must stay equal to the grid's 2 columns, or the decoration
        // computes the wrong column per item.
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacingInPixels, true))
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    fun setupToolbarAndNewList(binding: ActivityPhotosNewBinding) {
        binding.toolbar.title = getString(R.string.video_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.recyclerView.isNestedScrollingEnabled = false

        val layoutManager = GridLayoutManagerWrapper(this, 2)
        binding.recyclerView.layoutManager = layoutManager

        val spacingInPixels: Int =
            FileTypeChecker.dpToPx(this, 10)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacingInPixels, true))
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Builds the select/deselect confirmation dialog. Any exception, such as a missing view for a
     * !! lookup, is caught and printed, and no dialog appears.
     */
    private fun showSelectAllDialog(selectAll: Boolean) {
        try {
            val builder = AlertDialog.Builder(this)
            val dialogView =
                layoutInflater.inflate(R.layout.dialog_select_all, null)
            builder.setView(dialogView)
            val dialog = builder.create()
            // The transparent window background lets the inflated layout's own background and
            // shape show.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            if (selectAll) {
                dialogView.findViewById<TextView>(R.id.head)!!
                    .text = getString(R.string.select_all)
                dialogView.findViewById<TextView>(R.id.body)!!
                    .text = getString(R.string.do_you_want_to_select_all_items)
            } else {
                dialogView.findViewById<TextView>(R.id.head)!!
                    .text = getString(R.string.deselect_all)
                dialogView.findViewById<TextView>(R.id.body)!!
                    .text = getString(R.string.do_you_want_to_deselect_all_items)
            }

            // Cancel only closes the dialog, so allSelected and the adapter stay unchanged.
            dialogView.findViewById<View>(R.id.no)!!.setOnClickListener {
                onDialogCancelClicked(
                    dialog, it
                )
            }
            // Confirm applies selectAll, the direction captured when the dialog was built.
            dialogView.findViewById<View>(R.id.yes)!!.setOnClickListener {
                onSelectAllConfirmed(
                    selectAll, dialog, it
                )
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When everything is selected, the menu shows the deselect icon and the restore button gets
     * the selected tint; otherwise the select icon and the unselected tint.
     */
    private fun updateSelectAllIcon() {
        when (val currentBinding = binding) {
            is ActivityPhotosNewBinding -> {
                if (allSelected) {
                    selectAllMenuItem?.setIcon(R.drawable.ic_deselect_all)
                    currentBinding.btnRestore.backgroundTintList =
                        ColorStateList.valueOf(selectedTint)
                } else {
                    selectAllMenuItem?.setIcon(R.drawable.ic_select_all)
                    currentBinding.btnRestore.backgroundTintList =
                        ColorStateList.valueOf(unselectedTint)
                }
            }
            is ActivityPhotosBinding -> {
                if (allSelected) {
                    selectAllMenuItem?.setIcon(R.drawable.ic_deselect_all)
                    currentBinding.btnRestore.backgroundTintList =
                        ColorStateList.valueOf(selectedTint)
                } else {
                    selectAllMenuItem?.setIcon(R.drawable.ic_select_all)
                    currentBinding.btnRestore.backgroundTintList =
                        ColorStateList.valueOf(unselectedTint)
                }
            }
        }
    }

    /**
     * Completion handler for the older layout's restore task; it keeps a reference to the activity
     * to reach its adapter and start the result screen.
     */
    private class RestoreCompleteCallback(
        private val activity: VideoActivity,
        private val selectedItems: ArrayList<VideoModel>
    ) : RestoreTask.Callback {
        override fun onComplete() {
            // The result screen is started from inside the lambda passed to AdManager.getInstance().showInterstitialAd. The
            // selection reset below runs right away rather than waiting for that lambda.
            AdManager.getInstance().showInterstitialAd(activity) {
                startRestoreResult(activity, selectedItems)
            }
            // Clears the selection and redraws every item so no checkmarks remain.
            activity.getAdapter()?.resetSelection()
            activity.getAdapter()?.notifyDataSetChanged()
        }

        private fun startRestoreResult(
            context: VideoActivity,
            selectedItem: ArrayList<VideoModel>
        ) {
            val intent = Intent(context.applicationContext, RestoreResultActivity::class.java)
            // The result screen receives the restored count in "value" and the video file type in
            // "type".
            intent.putExtra("value", selectedItem.size)
            intent.putExtra("type", FileType.VIDEO.type)
            context.startActivity(intent)
        }
    }

    /**
     * Completion handler for the new layout; its steps match RestoreCompleteCallback exactly.
     */
    private class RecoverCompleteCallback(
        private val activity: VideoActivity,
        private val selectedItems: ArrayList<VideoModel>
    ) : RestoreTask.Callback {
        override fun onComplete() {
            AdManager.getInstance().showInterstitialAd(activity) {
                startRestoreResult(activity, selectedItems)
            }
            activity.getAdapter()?.resetSelection()
            activity.getAdapter()?.notifyDataSetChanged()
        }

        private fun startRestoreResult(
            context: VideoActivity,
            selectedItem: ArrayList<VideoModel>
        ) {
            val intent = Intent(context.applicationContext, RestoreResultActivity::class.java)
            intent.putExtra("value", selectedItem.size)
            intent.putExtra("type", FileType.VIDEO.type)
            context.startActivity(intent)
        }
    }

    /**
     * Called by the adapter when the selection changes: the button gets the selected tint when at
     * least one item is selected, and the unselected tint when none are or the adapter is null.
     */
    override fun updateButtonTint() {
        val hasBinding = binding is ActivityPhotosNewBinding
        if (hasBinding) {
            val selectedItems = adapter?.getSelectedItems()
            (binding as ActivityPhotosNewBinding).let { binding ->
                if (selectedItems != null && selectedItems.size > 0) {
                    binding.btnRestore.backgroundTintList =
                        ColorStateList.valueOf(selectedTint)
                } else {
                    binding.btnRestore.backgroundTintList =
                        ColorStateList.valueOf(unselectedTint)
                }
            }
        } else {
            if (binding is ActivityPhotosBinding) {
                val selectedItems = adapter?.getSelectedItems()
                (binding as ActivityPhotosBinding).let { binding ->
                    if (selectedItems != null && selectedItems.size > 0) {
                        binding.btnRestore.backgroundTintList =
                            ColorStateList.valueOf(selectedTint)
                    } else {
                        binding.btnRestore.backgroundTintList =
                            ColorStateList.valueOf(unselectedTint)
                    }
                }
            }
        }
    }

    /**
     * Re-reads the all-selected state from the adapter after it changes, then syncs the icon and
     * tint.
     */
    override fun refreshSelectAllState() {
        allSelected = adapter!!.isAllSelected()
        updateSelectAllIcon()
    }

    override fun onSelectAllToggled() {
        // The dialog's wording and its confirm action take the other direction; the flag changes
        // only on confirm, so cancelling leaves it as the selection is.
        showSelectAllDialog(!allSelected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both tints are resolved before any binding setup, because updateSelectAllIcon and
        // updateButtonTint read them.
        selectedTint = ResourcesCompat.getColor(
            resources, R.color.color_button_selected, null
        )
        unselectedTint = ResourcesCompat.getColor(
            resources, R.color.color_button_unselected, null
        )
        // This first read of binding makes the lazy choice between the two layouts.
        setContentView(binding.root)
        // Toolbar and grid setup runs before list setup so the layout manager exists before the
        // adapter is attached, and so the item count title replaces the default title.
        when (val currentBinding = binding) {
            is ActivityPhotosNewBinding -> {
                setupToolbarAndNewList(currentBinding)
                initVideoNewList(currentBinding)
            }
            is ActivityPhotosBinding -> {
                setupToolbarAndList(currentBinding)
                initVideoList(currentBinding)
            }
        }
    }

    /**
     * Stores the select-all item so later icon updates can reach it, then syncs the icon with the
     * state computed during onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_all_menu, menu)
        selectAllMenuItem = menu?.findItem(R.id.select_all)
        updateSelectAllIcon()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up navigation behaves like back. The select_all menu item flips the selection at once,
     * without the confirmation dialog used by onSelectAllToggled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.select_all -> {
                allSelected = !allSelected
                if (allSelected) {
                    adapter?.selectAll()
                } else {
                    adapter?.deselectAll()
                }
                updateSelectAllIcon()
            }
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Used by the completion callbacks to reset the selection after a restore.
     */
    fun getAdapter(): VideoAdapter? {
        return adapter
    }

    fun setAdapter(adapter: VideoAdapter?) {
        this.adapter = adapter
    }

    /**
     * Launches the pro screen through restoreLauncher so its result returns to onRestoreResult.
     */
    fun openProScreen() {
        ProActivityLauncher.launch(this, restoreLauncher)
    }

    /**
     * Orders videos ascending by sizeVideo using compareValues.
     */
    class SizeOrderComparator : Comparator<VideoModel> {
        override fun compare(first: VideoModel, second: VideoModel): Int {
            return compareValues(first.sizeVideo, second.sizeVideo)
        }
    }

    /**
     * Same ordering as SizeOrderComparator; the new layout uses this one.
     */
    class SizeOrderComparatorAlt : Comparator<VideoModel> {
        override fun compare(first: VideoModel, second: VideoModel): Int {
            return compareValues(first.sizeVideo, second.sizeVideo)
        }
    }

    /**
     * Adds equal gaps between grid items. Integer division splits each spacing across the two
     * sides of a column boundary.
     */
    class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: androidx.recyclerview.widget.RecyclerView,
            state: androidx.recyclerview.widget.RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            // Example with 2 columns and 10 px: column 0 gets left 10 and right 5, column 1 gets
            // left 5 and right 10, so the outer edges and the middle gap are all 10. Only the
            // first row gets a top gap, and every row gets a bottom gap.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }
}
