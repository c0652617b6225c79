/*
 * Shows the recovered contacts in a one-column list, using one of two layouts chosen by a remote
 * config flag. onCreate sets up the toolbar and RecyclerView first, then fills the list. It fills
 * the list by copying and sorting MainActivity.contactList and handing it to a ContactAdapter.
 * Opening a contact and leaving the screen both happen only inside the callback passed to
 * AdManager's interstitial ad. The shared refreshRequired flag is set to true in onStart and back
 * to false in onDestroy.
 */
package com.elrelin.filerecovery.recoverycontact

import app.settings.ContactIntents
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.InfoActivity
import com.elrelin.filerecovery.activity.MainActivity
import app.databinding.ActivityContactBinding
import app.databinding.ActivityContactNewBinding
import com.elrelin.filerecovery.recoverycontact.model.ContactModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import com.elrelin.filerecovery.ProActivityLauncher
import adapter.ContactAdapter

class ContactActivity : AppCompatActivity() {

    /**
     * The layout is picked on first access and then fixed for the activity's life. Because this is
     * a delegated property, Kotlin cannot smart-cast it, which is why onCreate casts explicitly
     * inside each branch.
     */
    private val binding: ViewBinding by lazy {

        if (RemoteConfigUtils.isUseNewNative()) {
            ActivityContactNewBinding.inflate(layoutInflater)
        } else {
            ActivityContactBinding.inflate(layoutInflater)
        }
    }
    /**
     * The populate methods fill this list, and the adapter is given this same instance.
     */
    private var contacts = ArrayList<ContactModel>()
    var adapter: ContactAdapter? = null

    /**
     * This has to be a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. The result is ignored.
     */
    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // no-op
    }

    companion object {
        /**
         * This is shared through the companion object, so every instance of the activity reads and
         * writes the same value.
         */
        var refreshRequired = false
    }

    override fun onBackPressed() {
        // finish() runs only from the callback handed to showInterstitialAd, never directly. The toolbar home
        // button also goes through this path.
        AdManager.getInstance().showInterstitialAd(this@ContactActivity) {

            this@ContactActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Each branch pairs the configure and populate calls for one binding type. Configuring
        // comes first so the layout manager and decoration are in place before the adapter is
        // attached.
        when (binding) {
            is ActivityContactNewBinding -> {
                configureNewLayout(binding as ActivityContactNewBinding)
                populateNewList(binding as ActivityContactNewBinding)
            }
            is ActivityContactBinding -> {
                configureClassicLayout(binding as ActivityContactBinding)
                populateClassicList(binding as ActivityContactBinding)
            }
        }

    }

    private fun configureClassicLayout(binding: ActivityContactBinding) {
        binding.toolbar.title = getString(R.string.contact_recovery)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.folderGrid.recycledViewPool.clear()
        binding.folderGrid.setNestedScrollingEnabled(false)
        binding.folderGrid.layoutManager = GridLayoutManagerWrapper(this, 1)
        // With one span, 10dp spacing and includeEdge on, each row gets 10dp on the left and right
        // and 10dp at the bottom, and only the first row also gets 10dp on top.
        binding.folderGrid.addItemDecoration(GridSpacingItemDecoration(1, FileTypeChecker.dpToPx(this, 10), true))
        binding.folderGrid.setItemAnimator(DefaultItemAnimator())
    }
    private fun configureNewLayout(binding: ActivityContactNewBinding) {
        binding.toolbar.title = getString(R.string.contact_recovery)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.gvFolder.recycledViewPool.clear()
        binding.gvFolder.setNestedScrollingEnabled(false)
        binding.gvFolder.layoutManager = GridLayoutManagerWrapper(this, 1)
        binding.gvFolder.addItemDecoration(GridSpacingItemDecoration(1, FileTypeChecker.dpToPx(this, 10), true))
        binding.gvFolder.setItemAnimator(DefaultItemAnimator())
    }
    private fun populateClassicList(binding: ActivityContactBinding) {
        // ArrayList.clone is a shallow copy, so the activity keeps its own list while sharing the
        // ContactModel objects. The cast is unchecked. sort() uses ContactModel.compareTo.
        contacts.addAll(MainActivity.contactList.clone() as ArrayList<ContactModel>)
        contacts.sort()

        // The tapped contact is opened only from the ad callback, after showInterstitialAd hands
        // control back.
        adapter = ContactAdapter(this, contacts) { selectedContact ->
            AdManager.getInstance().showInterstitialAd(this@ContactActivity) {
                ContactIntents.openContact(this@ContactActivity, selectedContact)
            }
        }
        binding.folderGrid.adapter = adapter
        // This replaces the title set in configureClassicLayout with the count followed by the
        // contacts string, for example "42 Contacts".
        binding.toolbar.title = "${contacts.size} ${getString(R.string.contacts)}"
    }

    private fun populateNewList(binding: ActivityContactNewBinding) {
        // This repeats populateClassicList for the new layout, but targets gvFolder instead of
        // folderGrid.
        contacts.addAll(MainActivity.contactList.clone() as ArrayList<ContactModel>)
        contacts.sort()

        adapter = ContactAdapter(this, contacts) { selectedContact ->
            AdManager.getInstance().showInterstitialAd(this@ContactActivity) {
                ContactIntents.openContact(this@ContactActivity, selectedContact)
            }
        }
        binding.gvFolder.adapter = adapter
        binding.toolbar.title = "${contacts.size} ${getString(R.string.contacts)}"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                // Routing the home button through onBackPressed means leaving the screen by home
                // is gated behind the ad, the same as a back press.
                onBackPressed()
                true
            }

            R.id.select_pro -> {
                ProActivityLauncher.launch(this, purchaseLauncher)
                true
            }
            R.id.select_info -> {
                startActivity(Intent(this, InfoActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshRequired = false
    }

    override fun onStart() {
        super.onStart()
        refreshRequired = true
    }


    /**
     * The decoration spreads spacing across columns using integer division. With 3 spans, 30px
     * spacing and includeEdge, columns 0, 1 and 2 get left/right of 30/10, 20/20 and 10/30. Each
     * gap between neighbours therefore adds up to 30, and so do the outer edges. Without
     * includeEdge the values are 0/20, 10/10 and 20/0, and a top offset is added only from the
     * second row on.
     */
    private class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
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
