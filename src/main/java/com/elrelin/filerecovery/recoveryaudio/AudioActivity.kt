/*
 * Shows the audio files of one album picked on the previous screen as a one-column list, and lets
 * the user select and restore them. The remote flag chooses one of two layouts, and each gets the
 * same toolbar and list setup. Both copy the album's audio into audioList, hand it to AudioAdapter
 * and wire the restore button. The adapter owns the selection, and allSelected mirrors it to drive
 * the menu icon and button tint, kept in step by adapter callbacks, the menu item and a confirm
 * dialog. A restore runs a RestoreTask over the selected items, and a completion listener shows an
 * interstitial, opens RestoreResultActivity and refreshes the adapter.
 */
package com.elrelin.filerecovery.recoveryaudio

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.content.res.ColorStateList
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
import adapter.AudioAdapter
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.activity.RestoreResultActivity
import app.databinding.ActivityPhotosBinding
import app.databinding.ActivityPhotosNewBinding
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import task.RestoreTask
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils

class AudioActivity : AppCompatActivity(), AudioAdapter.OnSelectionListener {

    /**
     * The layout is chosen once, on first access, which happens in onCreate at setContentView.
     * Because the declared type is ViewBinding, later code checks the runtime class with is and as
     * to reach the generated fields.
     */
    val binding: ViewBinding by lazy {
        if (RemoteConfigUtils.isUseNewNative()) {
             ActivityPhotosNewBinding.inflate(layoutInflater)
        } else {
             ActivityPhotosBinding.inflate(layoutInflater)
        }
    }

    /**
     * Filled from a clone of the album's list, so adding or removing entries here leaves the
     * album's own list as it was; the AudioModel objects themselves are shared.
     */
    private val audioList = ArrayList<AudioModel>()
    /**
     * Index into MainActivity.audioAlbums, read from the "value" extra; it defaults to 0 when the
     * extra is absent.
     */
    private var position = 0
    var adapter: AudioAdapter? = null
    /**
     * Holds the last task started; each restore click replaces it.
     */
    private var recoverTask: RestoreTask? = null

    // Select all functionality
    private var allSelected = false
    /**
     * Stays null until onCreateOptionsMenu runs, so the icon updates before that only change the
     * button tint.
     */
    private var selectAllMenuItem: MenuItem? = null

    // Restore button tints
    private var selectedTint = 0
    /**
     * Both tints stay 0 until onCreate resolves them, which happens before any callback can read
     * them.
     */
    private var unselectedTint = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize color values
        selectedTint = ResourcesCompat.getColor(resources, R.color.color_button_selected, null);
        unselectedTint = ResourcesCompat.getColor(resources, R.color.color_button_unselected, null);

        setContentView(binding.root)

        // The two generated binding classes share field names but no common type, so each branch
        // casts and calls its own setup pair.
        if (binding is ActivityPhotosNewBinding) {
            val b = binding as ActivityPhotosNewBinding
            setupNewToolbar(b)
            setupNewLayout(b)
        } else if (binding is ActivityPhotosBinding) {
            val b = binding as ActivityPhotosBinding
            setupLegacyToolbar(b)
            setupLegacyLayout(b)
        }
    }

    private fun setupNewToolbar(b: ActivityPhotosNewBinding) {
        b.toolbar.title = getString(R.string.audio_recovery)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        b.recyclerView.recycledViewPool.clear()
        b.recyclerView.isNestedScrollingEnabled = false
        // One span makes the grid behave as a plain list, and the decoration below is given the
        // same span count of 1.
        b.recyclerView.layoutManager = GridLayoutManagerWrapper(this, 1)
        // The 10dp gap is converted to pixels, and includeEdge true also pads the outer edges and
        // the first row's top.
        b.recyclerView.addItemDecoration(GridSpacingItemDecoration(1, FileTypeChecker.dpToPx(this, 10), true))
        b.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun setupNewLayout(b: ActivityPhotosNewBinding) {
        position = intent.getIntExtra("value", 0)
        // If the index is out of range, for example 3 when there are 3 albums, audioList stays
        // empty and the adapter shows nothing.
        if (MainActivity.audioAlbums.size > position) {
             audioList.addAll(MainActivity.audioAlbums[position].listAudio?.clone() as ArrayList<AudioModel>)
        }
        
        adapter = AudioAdapter(this, audioList, this)
        b.recyclerView.adapter = adapter

        // The new layout routes to onRecoverClick and the legacy one to onRestoreClick; the two
        // differ only in which listener class they build.
        b.btnRestore.setOnClickListener { onRecoverClick(it) }

        // Seeded from the adapter right after it is built, so the icon starts in sync once the
        // menu exists.
        allSelected = adapter?.isAllSelected()!!
        // Replaces the generic title set during toolbar setup with a count, for example 12 files
        // give "12 " followed by the audios string.
        b.toolbar.title = audioList.size.toString() + " " + getString(R.string.audios)
    }

     private fun setupLegacyToolbar(b: ActivityPhotosBinding) {
        b.toolbar.title = getString(R.string.audio_recovery)
        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        b.recyclerView.recycledViewPool.clear()
        b.recyclerView.isNestedScrollingEnabled = false
        b.recyclerView.layoutManager = GridLayoutManagerWrapper(this, 1)
        b.recyclerView.addItemDecoration(GridSpacingItemDecoration(1, FileTypeChecker.dpToPx(this, 10), true))
        b.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun setupLegacyLayout(b: ActivityPhotosBinding) {
        position = intent.getIntExtra("value", 0)
        if (MainActivity.audioAlbums.size > position) {
             audioList.addAll(MainActivity.audioAlbums[position].listAudio?.clone() as ArrayList<AudioModel>)
        }
        
        adapter = AudioAdapter(this, audioList, this)
        b.recyclerView.adapter = adapter

        b.btnRestore.setOnClickListener { onRestoreClick(it) }

        allSelected = adapter?.isAllSelected()!!
        b.toolbar.title = audioList.size.toString() + " " + getString(R.string.audios)
    }

    // --- Actions ---

    private fun onRestoreClick(view: View) {
        // With an empty selection the user gets a toast; with a null adapter the list is null, the
        // check is false, the let block is skipped, recoverTask becomes null and nothing runs.
        val list = adapter?.selectedItems
        if (list?.isEmpty() == true) {
            Toast.makeText(this, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
        } else {
            // The selection is read again for the task, while the listener keeps the earlier
            // reference to report the count.
            recoverTask = adapter?.selectedItems?.let {
                RestoreTask(this, it, RestoreCompleteListener(this, list))
            }
            recoverTask?.execute()
        }
    }

    private fun onRecoverClick(view: View) {
        val list = adapter?.selectedItems
        if (list?.isEmpty() == true) {
            Toast.makeText(this, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
        } else {
            recoverTask = adapter?.selectedItems?.let {
                RestoreTask(this, it, RecoverCompleteListener(this, list))
            }
            recoverTask?.execute()
        }
    }

    // Select All Dialog
    private fun showSelectAllDialog(select: Boolean) {
        // Any exception while building the dialog, such as a missing view hitting !!, is printed
        // and no dialog appears.
        try {
            val alertDialogBuilder = AlertDialog.Builder(
                this
            )
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_select_all, null)
            alertDialogBuilder.setView(dialogView)
            val alertDialog = alertDialogBuilder.create()
            // A transparent window lets the dialog layout's own background shape show instead of
            // the default frame.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            if (select) {
                dialogView.findViewById<TextView>(R.id.head)!!.text = getString(R.string.select_all)
                dialogView.findViewById<TextView>(R.id.body)!!.text = getString(R.string.do_you_want_to_select_all_items)
            } else {
                dialogView.findViewById<TextView>(R.id.head)!!.text = getString(R.string.deselect_all)
                dialogView.findViewById<TextView>(R.id.body)!!.text = getString(R.string.do_you_want_to_deselect_all_items)
            }

            // "No" only closes the dialog, so both the flag and the adapter's selection stay
            // unchanged.
            dialogView.findViewById<View>(R.id.no)!!.setOnClickListener { dismissDialog(alertDialog, it) }
            dialogView.findViewById<View>(R.id.yes)!!.setOnClickListener {
                onSelectAllConfirmed(
                    select,
                    alertDialog
                )
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissDialog(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    private fun onSelectAllConfirmed(select: Boolean, dialog: AlertDialog) {
        // The adapter is updated first, then the flag, then the icon and tint, so all three agree
        // when the dialog closes.
        if (select) {
            adapter?.selectAll()
        } else {
            adapter?.deselectAll()
        }
        allSelected = select
        updateSelectAllIcon()
        dialog.dismiss()
    }

    // --- Adapter Callbacks ---

    override fun refreshSelectAllState() {
        // Called by the adapter whenever its selection changes, for example when the last
        // unselected row is ticked by hand.
        allSelected = adapter?.isAllSelected()!!
        updateSelectAllIcon()
    }

    override fun onSelectAllToggled() {
        // The dialog asks for the other direction; the flag and the adapter change only on "yes".
        showSelectAllDialog(!allSelected)
    }

    override fun updateButtonTint() {
        when (binding) {
            is ActivityPhotosNewBinding -> {
                // The restore button looks active while at least one file is selected, and inactive
                // otherwise.
                if ((adapter?.selectedItems?.size ?: 0) > 0) {
                    (binding as ActivityPhotosNewBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
                } else {
                    (binding as ActivityPhotosNewBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
                }
            }
            is ActivityPhotosBinding -> {
                // The same rule applies to the legacy layout; a null adapter counts as 0 selected
                // and gives the inactive tint.
                if ((adapter?.selectedItems?.size ?: 0) > 0) {
                    (binding as ActivityPhotosBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
                } else {
                    (binding as ActivityPhotosBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
                }
            }
        }
    }

    /**
     * Sets the button tint from allSelected rather than from the count, so a partial selection is
     * tinted only through updateButtonTint.
     */
    private fun updateSelectAllIcon() {
        when (binding) {
            is ActivityPhotosNewBinding -> {
                if (allSelected) {
                    selectAllMenuItem?.setIcon(R.drawable.ic_deselect_all)
                    (binding as ActivityPhotosNewBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
                } else {
                    selectAllMenuItem?.setIcon(R.drawable.ic_select_all)
                    (binding as ActivityPhotosNewBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
                }
            }
            is ActivityPhotosBinding -> {
                if (allSelected) {
                    selectAllMenuItem?.setIcon(R.drawable.ic_deselect_all)
                    (binding as ActivityPhotosBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(selectedTint)
                } else {
                    selectAllMenuItem?.setIcon(R.drawable.ic_select_all)
                    (binding as ActivityPhotosBinding).btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedTint)
                }
            }
        }
    }

    // --- Menu & Lifecycle ---

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_all_menu, menu)
        // The menu item is captured here and synced at once, so the icon matches any selection
        // made before the menu was built.
        selectAllMenuItem = menu?.findItem(R.id.select_all)
        updateSelectAllIcon()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.select_all) {
            // Unlike onSelectAllToggled, the menu item flips the state directly without a dialog,
            // for example false to true, then selectAll, then the deselect icon.
            allSelected = !allSelected
            if (allSelected) adapter?.selectAll() else adapter?.deselectAll()
            updateSelectAllIcon()
        }
        // The superclass result is returned for every item, including the ones handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The activity finishes only from the ad manager's callback, so closing waits on however
        // that manager runs it.
        AdManager.getInstance().showInterstitialAd(this) { finishActivity() }
    }

    private fun finishActivity() {
        finish()
    }

    // --- Listeners ---

    class RestoreCompleteListener(private val activity: AudioActivity, private val list: ArrayList<AudioModel>?) : RestoreTask.Callback {
        override fun onComplete() {
            // The result screen starts from the ad's callback, while the adapter cleanup runs as
            // soon as the ad call returns.
            AdManager.getInstance().showInterstitialAd(activity) { startRestoreResult(activity, list) }
            activity.adapter?.removeRestored()
            activity.adapter?.notifyDataSetChanged()
        }

        companion object {
            private fun startRestoreResult(activity: AudioActivity, list: ArrayList<AudioModel>?) {
                val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
                // Carries the selection size, for example 4 for four files, or null if the list
                // was null.
                intent.putExtra("value", list?.size)
                // Tells the shared result screen that the restored files are audio.
                intent.putExtra("type", FileType.AUDIO.type)
                activity.startActivity(intent)
            }
        }
    }

    class RecoverCompleteListener(private val activity: AudioActivity, private val list: ArrayList<AudioModel>?) : RestoreTask.Callback {
        override fun onComplete() {
            // Same flow as RestoreCompleteListener; the new layout's button reaches this class
            // through onRecoverClick.
            AdManager.getInstance().showInterstitialAd(activity) { startRestoreResult(activity, list) }
            activity.adapter?.removeRestored()
            activity.adapter?.notifyDataSetChanged()
        }

        companion object {
            private fun startRestoreResult(activity: AudioActivity, list: ArrayList<AudioModel>?) {
                val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
                intent.putExtra("value", list?.size)
                intent.putExtra("type", FileType.AUDIO.type)
                activity.startActivity(intent)
            }
        }
    }

    // Standard ItemDecoration
    class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // The item's column inside its row, which for a span count of 1 is always 0.
            val column = position % spanCount

            if (includeEdge) {
                // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right values of
                // 30/10, 20/20 and 10/30, so every gap and both outer edges are 30.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                // The top edge is set only on the first row; every item sets its bottom edge, so
                // the spacing between rows stays single.
                if (position < spanCount) outRect.top = spacing
                outRect.bottom = spacing
            } else {
                // Without edges and with spanCount 3 and spacing 30, the columns get 0/20, 10/10
                // and 20/0, giving 30 between columns and none at the sides.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                // Rows after the first get top spacing, so there is no gap above the first row.
                if (position >= spanCount) outRect.top = spacing
            }
        }
    }
}
