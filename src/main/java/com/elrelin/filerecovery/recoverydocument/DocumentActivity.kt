/*
 * Shows the documents of one recovered album in a one-column list, lets the user select items and
 * restores the selection with RestoreTask. The layout binding is chosen once from remote config,
 * and each step afterwards branches on which of the two binding types was inflated; the two
 * branches do the same work. onCreate sets up the toolbar and list, and the list setup copies the
 * album picked by the "value" extra into this activity's own list, which it hands to
 * DocumentAdapter. The adapter reports selection changes back through the Listener methods, which
 * keep allSelected, the menu icon and the restore button tint in step. Finishing a restore and
 * leaving the screen both wait for AdManager's interstitial callback before launching the result
 * screen or finishing.
 */
package com.elrelin.filerecovery.recoverydocument

import android.annotation.SuppressLint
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import adapter.DocumentAdapter
import app.databinding.ActivityPhotosBinding
import app.databinding.ActivityPhotosNewBinding
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils
import task.RestoreTask
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.activity.RestoreResultActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper

class DocumentActivity : AppCompatActivity(), DocumentAdapter.Listener {

    /**
     * Holds the most recently started restore; it stays null if the click ran while the adapter
     * was null.
     */
    private var restoreTask: RestoreTask? = null
    /**
     * Set in onCreateOptionsMenu; until then it is null, so icon updates are skipped while the
     * tint is still applied.
     */
    private var selectAllItem: MenuItem? = null
    /**
     * Mirrors whether the adapter has every item selected; the menu toggle, the dialog and
     * refreshSelectAllState all write it.
     */
    private var allSelected = false
    /**
     * Listener callback from DocumentAdapter: the restore button gets selectedTint when at least
     * one item is selected and unselectedTint when none is or the adapter is null.
     */
    override fun updateButtonTint() {
        if (binding is ActivityPhotosNewBinding) {
            val layoutBinding = binding as ActivityPhotosNewBinding
            val docs = documentAdapter?.getSelectedItems()
            if (docs != null && docs.size > 0) {
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
            } else {
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
            }
        } else if (binding is ActivityPhotosBinding) {
            val layoutBinding = binding as ActivityPhotosBinding
            val docs = documentAdapter?.getSelectedItems()
            if (docs != null && docs.size > 0) {
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
            } else {
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
            }
        }
    }

    /**
     * Reads the adapter's state instead of tracking it, so the flag matches the adapter after
     * single-item taps; the !! means the adapter must already be set.
     */
    override fun refreshSelectAllState() {
        allSelected = documentAdapter?.isAllSelected()!!
        updateSelectAllIcon()
    }

    /**
     * The dialog asks about the other state. The flag and the selection change only on "yes".
     */
    override fun onSelectAllToggled() {
        showSelectAllDialog(!allSelected)
    }

    /**
     * Decided on first access, which is setContentView in onCreate, so every later type check on
     * binding sees the same layout for the life of the activity.
     */
    private val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityPhotosNewBinding.inflate(layoutInflater)
        } else {
            ActivityPhotosBinding.inflate(layoutInflater)
        }
    }

    var documentAdapter: DocumentAdapter? = null
    /**
     * Index into MainActivity.documentAlbums taken from the "value" extra, defaulting to 0.
     */
    private var position = 0
    /**
     * The list owned by this activity and given to the adapter; it stays empty when the index is
     * out of range.
     */
    private var documents = ArrayList<DocumentModel>()
    private var selectedTint = 0
    private var unselectedTint = 0
    /**
     * Spreads spacing across spanCount columns with integer math so each column gets equal total
     * inset. With includeEdge, spanCount 3 and spacing 30: column 1 gets left 30 - 30/3 = 20 and
     * right 2*30/3 = 20, and only the first row gets a top inset. Without it, column 0 gets left 0
     * and right 30 - 10 = 20, and only rows after the first get a top inset.
     */
    class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            // Column within the row; this activity always passes spanCount 1, so column is 0 and
            // every item gets the full spacing on both sides.
            val column = position % spanCount
            if (includeEdge) {
                outRect.left = this.spacing - column * this.spacing / spanCount
                outRect.right = (column + 1) * this.spacing / spanCount
                if (position < spanCount) {
                    outRect.top = this.spacing
                }
                outRect.bottom = this.spacing
            } else {
                outRect.left = column * this.spacing / spanCount
                outRect.right = this.spacing - (column + 1) * this.spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = this.spacing
                }
            }
        }
    }

    /**
     * The tints are read before any layout setup because updateSelectAllIcon and updateButtonTint
     * may use them as soon as the menu or adapter calls in. The header runs before the list setup,
     * so the list's count title replaces the header title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedTint = ResourcesCompat.getColor(resources, R.color.color_button_selected, null)
        unselectedTint = ResourcesCompat.getColor(resources, R.color.color_button_unselected, null)
        setContentView(binding.root)
        when (binding) {
            is ActivityPhotosNewBinding -> {
                initNewHeader(binding as ActivityPhotosNewBinding)
                initNewDocumentList(binding as ActivityPhotosNewBinding)
            }
            is ActivityPhotosBinding -> {
                initHeader(binding as ActivityPhotosBinding)
                initDocumentList(binding as ActivityPhotosBinding)
            }
        }
    }

    /**
     * Spacing is 10 dp converted to pixels, and the one-column GridLayoutManagerWrapper matches
     * the spanCount of 1 given to the decoration.
     */
    private fun initHeader(binding: ActivityPhotosBinding) {
        binding.toolbar.title = getString(R.string.document_recovery)
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        //show recycler
        binding.recyclerView.recycledViewPool.clear()
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = GridLayoutManagerWrapper(this, 1)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(1, FileTypeChecker.dpToPx(this, 10), true))
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Same steps as initHeader, applied to the views of ActivityPhotosNewBinding.
     */
    private fun initNewHeader(binding: ActivityPhotosNewBinding) {
        binding.toolbar.title = getString(R.string.document_recovery)
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        //show recycler
        binding.recyclerView.recycledViewPool.clear()
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = GridLayoutManagerWrapper(this, 1)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(1, FileTypeChecker.dpToPx(this, 10), true))
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * A clone of the album's document list is added, so selection changes in the adapter work on
     * this activity's copy rather than the shared album in MainActivity.
     */
    private fun initDocumentList(binding: ActivityPhotosBinding) {
        position = intent.getIntExtra("value", 0)
        if (MainActivity.documentAlbums.size > position) {
            val documentAlbum = MainActivity.documentAlbums[position]
            documents.addAll(documentAlbum!!.listDocument?.clone() as ArrayList<DocumentModel>)
        }

        //show recycler
        documentAdapter = DocumentAdapter(this, documents, this)
        binding.recyclerView.adapter = documentAdapter
        binding.btnRestore.setOnClickListener { v: View? ->
            val selectedFiles: ArrayList<DocumentModel>? = documentAdapter?.getSelectedItems()
            // An empty selection shows a toast and stops; a null result, which means the adapter
            // was null, passes this check, but the let below then yields null and nothing runs.
            if (selectedFiles != null && selectedFiles.size == 0) {
                Toast.makeText(this@DocumentActivity, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The task receives a second call to getSelectedItems while the callback keeps the
            // first result, which it uses later for the count sent to the result screen.
            restoreTask = documentAdapter?.getSelectedItems()?.let {
                RestoreTask(this@DocumentActivity, it, OldLayoutRestoreCallback(this@DocumentActivity, selectedFiles))
            }
            restoreTask?.execute()
        }
        allSelected = documentAdapter?.isAllSelected()!!
        // For example, 12 documents give the title "12 " followed by the documents string.
        binding.toolbar.title = documents.size.toString() + " " + getString(R.string.documents)
    }

    /**
     * Created per restore with the selection it covers, so the count it reports is fixed when the
     * restore starts.
     */
    private class OldLayoutRestoreCallback(private val activity: DocumentActivity, private val selectedFiles: ArrayList<DocumentModel>?) :
        RestoreTask.Callback {
        override fun onComplete() {
            // The selection is cleared and the list redrawn right after the result launch is
            // handed to AdManager.getInstance().showInterstitialAd.
            AdManager.getInstance().showInterstitialAd(activity) { launchRestoreResult(activity, selectedFiles) }
            activity.documentAdapter?.clearSelection()
            activity.documentAdapter?.notifyDataSetChanged()
        }

        companion object {
            /**
             * Sends the selected count under "value" and the document file type under "type"; with
             * a null selection the count is null.
             */
            private fun launchRestoreResult(activity: DocumentActivity, selectedFiles: ArrayList<DocumentModel>?) {
                val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
                intent.putExtra("value", selectedFiles?.size)
                intent.putExtra("type", FileType.DOCUMENT.type)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Same flow as initDocumentList, wired to the new layout's views and callback.
     */
    private fun initNewDocumentList(binding: ActivityPhotosNewBinding) {
        position = intent.getIntExtra("value", 0)
        if (MainActivity.documentAlbums.size > position) {
            val documentAlbum = MainActivity.documentAlbums[position]
            documents.addAll(documentAlbum!!.listDocument?.clone() as ArrayList<DocumentModel>)
        }

        //show recycler
        documentAdapter = DocumentAdapter(this, documents, this)
        binding.recyclerView.adapter = documentAdapter
        binding.btnRestore.setOnClickListener { v: View? ->
            val selectedFiles: ArrayList<DocumentModel>? = documentAdapter?.getSelectedItems()
            if (selectedFiles != null && selectedFiles.size == 0) {
                Toast.makeText(this@DocumentActivity, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            restoreTask = documentAdapter?.getSelectedItems()?.let {
                RestoreTask(this@DocumentActivity, it, NewLayoutRestoreCallback(this@DocumentActivity, selectedFiles))
            }
            restoreTask?.execute()
        }
        allSelected = documentAdapter?.isAllSelected()!!
        binding.toolbar.title = documents.size.toString() + " " + getString(R.string.documents)
    }

    /**
     * Follows OldLayoutRestoreCallback step for step; only initNewDocumentList creates it.
     */
    private class NewLayoutRestoreCallback(private val activity: DocumentActivity, private val selectedFiles: ArrayList<DocumentModel>?) :
        RestoreTask.Callback {
        override fun onComplete() {
            // The selection is cleared right away, while the result screen opens only when
            // AdManager calls back.
            AdManager.getInstance().showInterstitialAd(activity) { launchRestoreResult(activity, selectedFiles) }
            activity.documentAdapter?.clearSelection()
            activity.documentAdapter?.notifyDataSetChanged()
        }

        companion object {
            private fun launchRestoreResult(activity: DocumentActivity, selectedFiles: ArrayList<DocumentModel>?) {
                val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
                intent.putExtra("value", selectedFiles?.size)
                intent.putExtra("type", FileType.DOCUMENT.type)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Calls updateSelectAllIcon so the icon reflects any allSelected value set during onCreate
     * before the menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.select_all_menu, menu)
        selectAllItem = menu?.findItem(R.id.select_all)
        updateSelectAllIcon()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home goes through onBackPressed so it also waits for the interstitial; the select-all item
     * flips the flag first and then applies it to the adapter, with no confirmation dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.select_all) {
            allSelected = !allSelected
            if (allSelected) {
                documentAdapter?.selectAll()
            } else {
                documentAdapter?.deselectAll()
            }
            updateSelectAllIcon()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Besides the menu icon, this sets the restore button tint from the all-selected flag. It can
     * therefore override the tint chosen in updateButtonTint.
     */
    private fun updateSelectAllIcon() {
        if (binding is ActivityPhotosNewBinding) {
            val layoutBinding = binding as ActivityPhotosNewBinding
            if (allSelected) {
                selectAllItem?.setIcon(R.drawable.ic_deselect_all)
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
            } else {
                selectAllItem?.setIcon(R.drawable.ic_select_all)
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
            }
        } else if (binding is ActivityPhotosBinding) {
            val layoutBinding = binding as ActivityPhotosBinding
            if (allSelected) {
                selectAllItem?.setIcon(R.drawable.ic_deselect_all)
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
            } else {
                selectAllItem?.setIcon(R.drawable.ic_select_all)
                layoutBinding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
            }
        }
    }

    /**
     * isSelected is the state the user is asked to move to: true asks to select all, false asks to
     * deselect all. Any exception while building or showing the dialog is printed and the dialog
     * is skipped, leaving the selection unchanged.
     */
    private fun showSelectAllDialog(isSelected: Boolean) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(this)
            @SuppressLint("InflateParams") val deleteDialogView = layoutInflater.inflate(R.layout.dialog_select_all, null)
            alertDialogBuilder.setView(deleteDialogView)
            val alertDialog = alertDialogBuilder.create()
            // The transparent window background lets the inflated layout's own shape and
            // background show.
            if (alertDialog.window != null) alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (isSelected) {
                (deleteDialogView.findViewById<View>(R.id.head) as TextView).text = getString(R.string.select_all)
                (deleteDialogView.findViewById<View>(R.id.body) as TextView).text = getString(R.string.do_you_want_to_select_all_items)
            } else {
                (deleteDialogView.findViewById<View>(R.id.head) as TextView).text = getString(R.string.deselect_all)
                (deleteDialogView.findViewById<View>(R.id.body) as TextView).text = getString(R.string.do_you_want_to_deselect_all_items)
            }
            // "No" only dismisses, so allSelected and the adapter keep their current state.
            deleteDialogView.findViewById<View>(R.id.no)!!.setOnClickListener { v: View? -> alertDialog.dismiss() }
            deleteDialogView.findViewById<View>(R.id.yes)!!.setOnClickListener { v: View? ->
                if (isSelected) {
                    documentAdapter?.selectAll()
                } else {
                    documentAdapter?.deselectAll()
                }
                // The flag is set after the adapter changes, then updateSelectAllIcon sets the
                // icon and tint from it.
                allSelected = isSelected
                updateSelectAllIcon()
                alertDialog.dismiss()
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // finish() runs only inside the callback given to AdManager.getInstance().showInterstitialAd. The default back handling is
        // not called.
        AdManager.getInstance().showInterstitialAd(this) { finish() }
    }
}
