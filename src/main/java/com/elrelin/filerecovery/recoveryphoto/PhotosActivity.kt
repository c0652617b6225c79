/*
 * Shows one album's recovered photos in a two-column grid, pages them in from a size-sorted copy,
 * and lets the user select photos and restore them. onCreate copies the album picked by the
 * "value" extra out of MainActivity.photoAlbums, then inflates one of two layouts and runs the
 * matching setup, which wires the adapter, the scroll listener and the restore button. Each page
 * appends a slice of allPhotos to visiblePhotos, the list the adapter displays, after a 500 ms
 * delay on the main thread. Selection lives in the adapter, and allSelected mirrors it for the
 * menu icon and button tint. A restore runs a RestoreTask whose callback shows an interstitial,
 * opens the result screen and calls the adapter's removeRestored.
 */
package com.elrelin.filerecovery.recoveryphoto

import adapter.PhotoAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsConfig
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.activity.RestoreResultActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import app.databinding.ActivityPhotosBinding
import app.databinding.ActivityPhotosNewBinding
import listener.EndlessScrollListener
import com.elrelin.filerecovery.ProActivityLauncher
import task.RestoreTask
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils

/**
 * As PhotoAdapter.Listener, the adapter calls back updateButtonTint, refreshSelectAllState and
 * toggleSelectAll when the selection changes.
 */
class PhotosActivity : AppCompatActivity(), PhotoAdapter.Listener {
    var photoAdapter: PhotoAdapter? = null
    /**
     * Index into MainActivity.photoAlbums, read from the "value" extra, and 0 when the extra is
     * absent.
     */
    var groupIndex = 0
    /**
     * Replaced on each restore, and set to null when the adapter has no selection list to give.
     */
    var restoreTask: RestoreTask? = null

    /**
     * Set from the adapter's isAllSelected after each page is scheduled, and flipped directly by
     * the menu item or the confirm dialog.
     */
    var allSelected = false
    var selectAllMenuItem: MenuItem? = null
    /**
     * Both colours are resolved in onCreate before any setup runs, and they stay 0 until then.
     */
    var selectedColor = 0
    var unselectedColor = 0

    /**
     * Chosen once per activity from remote config; every later use switches on the runtime binding
     * type, so both layouts must keep the same view ids (toolbar, recyclerView, btnRestore,
     * progressLoading, layoutLoading, layoutAds).
     */
    val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) ActivityPhotosNewBinding.inflate(layoutInflater) else ActivityPhotosBinding.inflate(layoutInflater)
    }

    // Khởi tạo danh sách ảnh và phần hiển thị
    var allPhotos = ArrayList<PhotoModel>()
    /**
     * This same list instance is handed to the adapter, so it is only appended to in place, each
     * time followed by a range-insert notification.
     */
    var visiblePhotos = ArrayList<PhotoModel>()
    /**
     * Grows by pageSize per page no matter how many photos were added. After two pages it is 20,
     * while 21 photos are visible if enough exist.
     */
    var loadedCount = 0
    val pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setup so the toolbar count and the first page see the full list.
        loadPhotosFromCache()
        selectedColor = ResourcesCompat.getColor(resources, R.color.color_button_selected, null)
        unselectedColor = ResourcesCompat.getColor(resources, R.color.color_button_unselected, null)

        // The root must be attached before setup makes the toolbar the action bar.
        setContentView(binding.root)

        when (val b = binding) {
            is ActivityPhotosNewBinding -> setupNewView(b)
            is ActivityPhotosBinding -> setupView(b)
        }

    }

    private fun loadPhotosFromCache() {
        // Lấy index thư mục ảnh
        val mIntent = intent
        groupIndex = mIntent.getIntExtra("value", 0)

        // Nếu MainActivity có chứa thư mục đó, kiểm tra xem có liệt kê danh sách ảnh hay không
        if (MainActivity.photoAlbums.size > groupIndex) {
            val listPhoto = MainActivity.photoAlbums[groupIndex].listPhoto

            // Nếu có thì hiển thị lên
            @Suppress("UNCHECKED_CAST")
            allPhotos.addAll(listPhoto!!.clone() as ArrayList<PhotoModel>)
            if (allPhotos.size > 1) {
                // Sorts ascending, so the smallest photos come first.
                allPhotos.sortWith(PhotoSizeComparator())
            }
        }
    }

    private fun setupView(photosBinding: ActivityPhotosBinding) {
        photosBinding.toolbar.title = getString(R.string.photo_recovery)
        setSupportActionBar(photosBinding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Thiết lập grid, mỗi hàng 2 ô
        photosBinding.recyclerView.recycledViewPool.clear()
        photosBinding.recyclerView.isNestedScrollingEnabled = false
        // Two columns, matching the span count of 2 given to the spacing decoration below.
        photosBinding.recyclerView.layoutManager = GridLayoutManagerWrapper(this, 2)
        photosBinding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                FileTypeChecker.dpToPx(this, 10),
                true
            )
        )
        photosBinding.recyclerView.itemAnimator = DefaultItemAnimator()

        // Khởi tạo adapter
        photoAdapter = PhotoAdapter(this, visiblePhotos, this)
        photosBinding.recyclerView.adapter = photoAdapter

        // Tải trang ảnh đầu tiên
        scheduleLoadMore(photosBinding)

        // Load thêm ảnh
        photosBinding.recyclerView.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                loadMoreFromScroll(this@PhotosActivity, photosBinding)
            }
        })

        // Khôi phục
        photosBinding.btnRestore.setOnClickListener { v: View? ->
            restorePhotos(this, v)
        }
        // Replaces the title set before setSupportActionBar with the total number of photos, not
        // the number shown so far.
        photosBinding.toolbar.title = "${allPhotos.size} ${getString(R.string.pictures)}"
    }

    /**
     * Mirrors setupView for the other layout, so a change to either setup belongs in both.
     */
    private fun setupNewView(newBinding: ActivityPhotosNewBinding) {
        newBinding.toolbar.title = getString(R.string.photo_recovery)

        setSupportActionBar(newBinding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Thiết lập grid, mỗi hàng 2 ô
        newBinding.recyclerView.recycledViewPool.clear()
        newBinding.recyclerView.isNestedScrollingEnabled = false
        newBinding.recyclerView.layoutManager = GridLayoutManagerWrapper(this, 2)
        newBinding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                FileTypeChecker.dpToPx(this, 10),
                true
            )
        )
        newBinding.recyclerView.itemAnimator = DefaultItemAnimator()

        // Khởi tạo adapter
        photoAdapter = PhotoAdapter(this, visiblePhotos, this)
        newBinding.recyclerView.adapter = photoAdapter

        // Tải trang ảnh đầu tiên
        scheduleLoadMoreNew(newBinding)

        // Load thêm ảnh
        newBinding.recyclerView.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                loadMoreFromScrollNew(this@PhotosActivity, newBinding)
            }
        })

        // Khôi phục
        newBinding.btnRestore.setOnClickListener {
            restorePhotosNew(this, it)
        }
        newBinding.toolbar.title = "${allPhotos.size} ${getString(R.string.pictures)}"
    }

    private fun scheduleLoadMore(photosBinding: ActivityPhotosBinding) {
        photosBinding.progressLoading.visibility = View.VISIBLE
        photosBinding.layoutLoading.visibility = View.VISIBLE

        // The first page starts at index 0. Later pages skip one past loadedCount because the
        // previous page's end index was inclusive, so after the first page (0..10) the next page
        // starts at 11.
        val start = if (loadedCount != 0) loadedCount + 1 else loadedCount

        // start is captured now, but loadedCount is read again when the delayed load runs.
        Handler(Looper.getMainLooper()).postDelayed({
            loadMorePhotos(start, this, photosBinding)
        }, 500)
        // Both run before the delayed load. updateButtonTint comes second, so the button ends up
        // tinted by the selected count rather than by allSelected.
        refreshSelectAllState()
        updateButtonTint()
    }

    private fun scheduleLoadMoreNew(newBinding: ActivityPhotosNewBinding) {
        newBinding.progressLoading.visibility = View.VISIBLE
        newBinding.layoutLoading.visibility = View.VISIBLE

        // Same start rule as scheduleLoadMore: 0 for the first page, otherwise loadedCount + 1.
        val start = if (loadedCount != 0) loadedCount + 1 else loadedCount

        Handler(Looper.getMainLooper()).postDelayed({
            loadMorePhotosNew(start, this, newBinding)
        }, 500)
        refreshSelectAllState()
        updateButtonTint()
    }

    /**
     * Any exception while building the dialog is printed and swallowed, which leaves the selection
     * unchanged.
     */
    private fun showSelectAllDialog(selectAll: Boolean) {
        try {
            val dialogBuilder = AlertDialog.Builder(this)
            val dialogView = layoutInflater.inflate(R.layout.dialog_select_all, null)
            dialogBuilder.setView(dialogView)
            val dialog = dialogBuilder.create()
            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

            // set title and message
            if (selectAll) {
                dialogView.findViewById<TextView>(R.id.head)!!.text = getString(R.string.select_all)
                dialogView.findViewById<TextView>(R.id.body)!!.text =
                    getString(R.string.do_you_want_to_select_all_items)
            } else {
                dialogView.findViewById<TextView>(R.id.head)!!.text = getString(R.string.deselect_all)
                dialogView.findViewById<TextView>(R.id.body)!!.text =
                    getString(R.string.do_you_want_to_deselect_all_items)
            }
            dialogView.findViewById<View>(R.id.no)!!.setOnClickListener { dialog.dismiss() }
            // Only confirming applies the change and updates allSelected. Dismissing keeps both as
            // they were.
            dialogView.findViewById<View>(R.id.yes)!!.setOnClickListener {
                if (selectAll) photoAdapter?.selectAll() else photoAdapter?.deselectAll()
                allSelected = selectAll
                updateSelectAllIcon()
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With a null adapter, or with nothing selected, the button gets the unselected colour.
     */
    override fun updateButtonTint() {
        val count = photoAdapter?.getSelectedPhotos()?.size
        val color = if (count != null && count > 0) selectedColor else unselectedColor
        when (val b = binding) {
            is ActivityPhotosNewBinding -> b.btnRestore.backgroundTintList = ColorStateList.valueOf(color)
            is ActivityPhotosBinding -> b.btnRestore.backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    override fun refreshSelectAllState() {
        // Needs the adapter to exist. It is called from scheduleLoadMore only after setup assigns
        // it.
        allSelected = photoAdapter!!.isAllSelected()
        updateSelectAllIcon()
    }

    override fun toggleSelectAll() {
        // The dialog asks about the other state; the flag and the adapter change only if the user
        // confirms.
        showSelectAllDialog(!allSelected)
    }

    /**
     * The menu-item calls are no-ops until onCreateOptionsMenu has stored the item.
     */
    private fun updateSelectAllIcon() {
        if (allSelected) {
            selectAllMenuItem?.setIcon(R.drawable.ic_deselect_all)
        } else {
            selectAllMenuItem?.setIcon(R.drawable.ic_select_all)
        }
        // This tint follows allSelected and overwrites any count-based tint set earlier by
        // updateButtonTint.
        val color = if (allSelected) selectedColor else unselectedColor
        when (val b = binding) {
            is ActivityPhotosNewBinding -> b.btnRestore.backgroundTintList = ColorStateList.valueOf(color)
            is ActivityPhotosBinding -> b.btnRestore.backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.select_all_menu, menu)
        // Stored so later selection changes can swap the icon. It is also refreshed right away,
        // because the selection may already have changed before the menu existed.
        selectAllMenuItem = menu?.findItem(R.id.select_all)
        updateSelectAllIcon()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        } else if (menuItem.itemId == R.id.select_all) {
            // The menu path flips the selection at once with no dialog, unlike toggleSelectAll,
            // which asks first.
            allSelected = !allSelected
            if (allSelected) {
                photoAdapter?.selectAll()
            } else {
                photoAdapter?.deselectAll()
            }
            updateSelectAllIcon()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun openProScreen() {
        ProActivityLauncher.launch(this, resultLauncher)
    }

    /**
     * Registered as a property initializer, that is, during construction, as the Activity Result
     * API requires for registration before the activity starts.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            refreshAfterResult(this, result)
        }


    /**
     * Adds spacing around the items of a grid with spanCount columns. With includeEdge, the outer
     * edges also get spacing, not just the gaps between items.
     */
    class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view) // item position
            // Assumes every row is full, so the column is the position modulo spanCount.
            val column = position % spanCount // item column
            if (includeEdge) {
                // Worked example with 2 columns and a spacing of 30 px: column 0 gets left 30 and
                // right 15, and column 1 gets left 15 and right 30. Each outer edge is 30 and the
                // middle gap is 15 + 15 = 30.
                outRect.left =
                    spacing - column * spacing / spanCount
                outRect.right =
                    (column + 1) * spacing / spanCount
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, the same example gives column 0 left 0 and right 15, and column 1
                // left 15 and right 0. Only rows after the first get a top offset, and no item
                // gets a bottom offset.
                outRect.left = column * spacing / spanCount
                outRect.right =
                    spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    class PhotoSizeComparator : Comparator<PhotoModel> {
        override fun compare(o1: PhotoModel, o2: PhotoModel): Int {
            // Orders photos by sizePhoto, ascending.
            return compareValues(o1.sizePhoto, o2.sizePhoto)
        }
    }

    class PhotoRestoreListener(
        private val activity: PhotosActivity,
        private val list: ArrayList<PhotoModel>?
    ) : RestoreTask.Callback {
        /**
         * The result screen opens from the ad callback, while the adapter is updated at once
         * without waiting for the ad.
         */
        override fun onComplete() {
            AdManager.getInstance().showInterstitialAd(activity) {
                openRestoreResult(activity, list)
            }
            activity.photoAdapter?.removeRestored()
            activity.photoAdapter?.notifyDataSetChanged()
        }

        companion object {
            private fun openRestoreResult(
                activity: PhotosActivity,
                list: ArrayList<PhotoModel>?
            ) {
                val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
                // The "value" extra carries the size of the selection list captured when the
                // restore button was pressed.
                intent.putExtra("value", list?.size)
                intent.putExtra("type", FileType.PHOTO.type)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Behaves the same as PhotoRestoreListener. The new-layout restore path uses this one.
     */
    class PhotoRecoverListener(
        private val activity: PhotosActivity,
        private val list: ArrayList<PhotoModel>?
    ) : RestoreTask.Callback {
        override fun onComplete() {
            AdManager.getInstance().showInterstitialAd(activity) {
                openRestoreResult(activity, list)
            }
            activity.photoAdapter?.removeRestored()
            activity.photoAdapter?.notifyDataSetChanged()
        }

        companion object {
            private fun openRestoreResult(
                activity: PhotosActivity,
                list: ArrayList<PhotoModel>?
            ) {
                val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
                intent.putExtra("value", list?.size)
                intent.putExtra("type", FileType.PHOTO.type)
                activity.startActivity(intent)
            }
        }
    }
    companion object {
        /**
         * Adds indices i..loadedCount+pageSize inclusive, skipping any past the end of allPhotos.
         * With 15 photos, the first call adds 0..10 (11 photos), the second adds 11..14 (4
         * photos), and a third adds none but still advances loadedCount to 30.
         */
        private fun loadMorePhotos(i: Int, activity: PhotosActivity, binding: ActivityPhotosBinding) {
            val firstAdded = activity.visiblePhotos.size
            val end = activity.loadedCount + activity.pageSize
            if (i <= end) {
                for (j in i..end) {
                    if (j < activity.allPhotos.size) {
                        activity.visiblePhotos.add(activity.allPhotos[j])
                    }
                }
            }
            activity.loadedCount += activity.pageSize
            // Notifies only the newly appended range, starting at the old size. The count is 0
            // once the list is exhausted.
            activity.photoAdapter?.notifyItemRangeInserted(firstAdded, activity.visiblePhotos.size - firstAdded)
            binding.progressLoading.visibility = View.GONE
            binding.layoutLoading.visibility = View.GONE
        }

        /**
         * Same paging as loadMorePhotos, but it hides the overlay of the other layout.
         */
        private fun loadMorePhotosNew(i: Int, activity: PhotosActivity, binding: ActivityPhotosNewBinding) {
            val firstAdded = activity.visiblePhotos.size
            val end = activity.loadedCount + activity.pageSize
            if (i <= end) {
                for (j in i..end) {
                    if (j < activity.allPhotos.size) {
                        activity.visiblePhotos.add(activity.allPhotos[j])
                    }
                }
            }
            activity.loadedCount += activity.pageSize
            activity.photoAdapter?.notifyItemRangeInserted(firstAdded, activity.visiblePhotos.size - firstAdded)
            binding.progressLoading.visibility = View.GONE
            binding.layoutLoading.visibility = View.GONE
        }

        /**
         * Called by the endless scroll listener. It goes through scheduleLoadMore, so scrolling
         * shows the overlay and waits the same 500 ms.
         */
        private fun loadMoreFromScroll(activity: PhotosActivity, binding: ActivityPhotosBinding) {
            activity.scheduleLoadMore(binding)
        }

        private fun loadMoreFromScrollNew(activity: PhotosActivity, binding: ActivityPhotosNewBinding) {
            activity.scheduleLoadMoreNew(binding)
        }

        private fun restorePhotos(activity: PhotosActivity, view: View?) {
            val list = activity.photoAdapter?.getSelectedPhotos()
            // An empty selection only shows a toast.
            if (list?.size == 0) {
                Toast.makeText(activity, activity.getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
            } else {
                // Users who are not premium and select more than the remote item limit are sent to
                // the pro screen instead of restoring.
                if (!AdsConfig.isPremium && activity.photoAdapter?.getSelectedPhotos()?.size!! > RemoteConfigUtils.getItemLimit()) {
                    activity.openProScreen()
                    return
                }
                val list1 = activity.photoAdapter?.getSelectedPhotos()
                // The task restores list1, while the listener keeps the list read at the start of
                // the click for its result count.
                activity.restoreTask = if (list1 != null) {
                    RestoreTask(
                        activity,
                        list1,
                        PhotoRestoreListener(activity, list)
                    )
                } else null
                // Nothing runs when the task could not be built.
                activity.restoreTask?.execute()
            }
        }

        /**
         * Same flow as restorePhotos, but it uses PhotoRecoverListener.
         */
        private fun restorePhotosNew(activity: PhotosActivity, view: View?) {
            val list = activity.photoAdapter?.getSelectedPhotos()
            if (list?.size == 0) {
                Toast.makeText(activity, activity.getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
            } else {
                if (!AdsConfig.isPremium && activity.photoAdapter?.getSelectedPhotos()?.size!! > RemoteConfigUtils.getItemLimit()) {
                    activity.openProScreen()
                    return
                }
                val list1 = activity.photoAdapter?.getSelectedPhotos()
                activity.restoreTask = if (list1 != null) {
                    RestoreTask(
                        activity,
                        list1,
                       PhotoRecoverListener(activity, list)
                    )
                } else null
                activity.restoreTask?.execute()
            }
        }

        /**
         * Runs when the pro screen returns. The ad area is hidden only when that screen reported
         * RESULT_OK and the user is now premium.
         */
        private fun refreshAfterResult(activity: PhotosActivity, result: ActivityResult) {
            if (result.resultCode == RESULT_OK) {
                if (AdsConfig.isPremium) {
                    when (val b = activity.binding) {
                        is ActivityPhotosNewBinding -> {
                            b.layoutAds.visibility = View.GONE
                            // Setting the same adapter again makes the grid rebind all its items.
                            b.recyclerView.adapter = activity.photoAdapter
                        }
                        is ActivityPhotosBinding -> {
                            b.layoutAds.visibility = View.GONE
                            b.recyclerView.adapter = activity.photoAdapter
                        }
                    }
                }
            }
        }
    }
}
