/*
 * Shows the document albums from MainActivity.documentAlbums in a two-column grid, picking one of
 * two layouts from a remote config flag and running the matching toolbar and list setup in
 * onCreate. Tapping an album, pressing back or tapping the home arrow first asks AdManager for an
 * interstitial, and the next step (opening DocumentActivity, or finishing) runs from its callback.
 * The pro screen is launched for a result, and a premium result hides the banner. A companion flag
 * is set in onStart and cleared in onDestroy.
 */
package com.elrelin.filerecovery.recoverydocument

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
import adapters.DocumentAlbumAdapter
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.InfoActivity
import com.elrelin.filerecovery.activity.MainActivity
import app.databinding.ActivityDocumentBinding
import app.databinding.ActivityDocumentNewBinding
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import com.elrelin.filerecovery.ProActivityLauncher
import app.settings.FileTypeChecker
import app.settings.RemoteConfigUtils

class AlbumDocumentActivity : AppCompatActivity(), DocumentAlbumAdapter.OnItemClickListener {
	var adapter: DocumentAlbumAdapter? = null
	/**
	 * The flag is read once, on first access in onCreate. The binding's runtime type then decides
	 * which setup pair runs and which banner is hidden.
	 */
	val binding: ViewBinding by lazy {
		if (RemoteConfigUtils.isUseNewNative()) {
			ActivityDocumentNewBinding.inflate(layoutInflater)
		} else {
			ActivityDocumentBinding.inflate(layoutInflater)
		}
	}
	/**
	 * Registered as a property initializer, so registration happens before the activity reaches
	 * STARTED, as the Activity Result API requires.
	 */
	private val proLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
		// Hide the banner once the user has upgraded
		if (result.resultCode == RESULT_OK && AdsConfig.isPremium) {
			// Both layouts expose a banner, but the cast must match the binding type actually
			// inflated.
			when (binding) {
				is ActivityDocumentNewBinding -> (binding as ActivityDocumentNewBinding).banner.visibility = View.GONE
				is ActivityDocumentBinding -> (binding as ActivityDocumentBinding).banner.visibility = View.GONE
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(binding.root)
		if (binding is ActivityDocumentNewBinding) {
			setUpToolbarAndListNew(binding as ActivityDocumentNewBinding)
			setupDocumentListNew(binding as ActivityDocumentNewBinding)
		} else if (binding is ActivityDocumentBinding) {
			setUpToolbarAndList(binding as ActivityDocumentBinding)
			setupDocumentList(binding as ActivityDocumentBinding)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_main, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Cleared only on destroy, so the flag stays true while the activity is stopped but still
		// alive.
		isForeground = false
	}

	override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
		when (menuItem.itemId) {
			// The toolbar up arrow goes through onBackPressed, so it gets the same interstitial
			// before finishing.
			android.R.id.home -> onBackPressed()
			R.id.select_info -> {
				val intent = Intent(this, InfoActivity::class.java)
				startActivity(intent)
			}
			R.id.select_pro -> ProActivityLauncher.launch(this, proLauncher)
			else -> return super.onOptionsItemSelected(menuItem)
		}

		// Handled ids return true; any other id is passed on to the superclass above.
		return true
	}

	override fun onStart() {
		super.onStart()
		isForeground = true
	}

	override fun onItemClick(position: Int) {
		// The document screen opens only from the callback handed to showInterstitialAd.
		AdManager.getInstance().showInterstitialAd(this) {
			openDocumentActivity(position)
		}
	}

	override fun onBackPressed() {
		AdManager.getInstance().showInterstitialAd(this) {
			finish()
		}
	}

	private fun openDocumentActivity(value: Int) {
		val intent = Intent(applicationContext, DocumentActivity::class.java)
		// Carries the clicked adapter position under the key "value".
		intent.putExtra("value", value)
		startActivity(intent)
	}

	fun setUpToolbarAndList(binding: ActivityDocumentBinding) {
		binding.toolbar.title = getString(R.string.document_recovery)
		setSupportActionBar(binding.toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)
		// The grid has two spans, which must equal the decoration's spanCount of 2, or the
		// computed offsets misalign.
		binding.gvFolder.isNestedScrollingEnabled = false
		binding.gvFolder.layoutManager =
			GridLayoutManagerWrapper(this@AlbumDocumentActivity, 2)
		binding.gvFolder.addItemDecoration(
			ItemOffsetDecoration(
				2,
				FileTypeChecker.dpToPx(this@AlbumDocumentActivity, 10),
				true
			)
		)
		binding.gvFolder.itemAnimator = DefaultItemAnimator()
	}

	/**
	 * Same setup as setUpToolbarAndList, applied to the newer layout's views.
	 */
	fun setUpToolbarAndListNew(binding: ActivityDocumentNewBinding) {
		binding.toolbar.title = getString(R.string.document_recovery)
		setSupportActionBar(binding.toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)
		binding.gvFolder.isNestedScrollingEnabled = false
		binding.gvFolder.layoutManager =
			GridLayoutManagerWrapper(this@AlbumDocumentActivity, 2)
		binding.gvFolder.addItemDecoration(
			ItemOffsetDecoration(
				2,
				FileTypeChecker.dpToPx(this@AlbumDocumentActivity, 10),
				true
			)
		)
		binding.gvFolder.itemAnimator = DefaultItemAnimator()
	}

	fun setupDocumentList(binding: ActivityDocumentBinding) {
		// Drops cached view holders before the new adapter is attached.
		binding.gvFolder.recycledViewPool.clear()
		// The adapter shares the static album list, and this activity serves as both context and
		// click listener.
		adapter = DocumentAlbumAdapter(this, MainActivity.documentAlbums, this)
		binding.gvFolder.adapter = adapter
	}

	fun setupDocumentListNew(binding: ActivityDocumentNewBinding) {
		binding.gvFolder.recycledViewPool.clear()
		adapter = DocumentAlbumAdapter(this, MainActivity.documentAlbums, this)
		binding.gvFolder.adapter = adapter
	}

	class ItemOffsetDecoration(
		private val spanCount: Int,
		private val spacing: Int,
		private val includeEdge: Boolean
	) :
		RecyclerView.ItemDecoration() {
		override fun getItemOffsets(
			outRect: Rect,
			view: View,
			parent: RecyclerView,
			state: RecyclerView.State
		) {
			val position = parent.getChildAdapterPosition(view)
			// Position modulo span count gives the column, e.g. position 3 with 2 spans is column
			// 1.
			val column: Int = position % spanCount
			if (includeEdge) {
				// With 2 spans and 10 px: column 0 gets left 10 and right 5, column 1 gets left 5
				// and right 10. The middle gap is 5+5=10, matching the outer edges.
				outRect.left = spacing - column * spacing / spanCount
				outRect.right = (column + 1) * spacing / spanCount
				// Only the first row gets a top offset; every item gets a bottom offset, so rows
				// are spaced once.
				if (position < spanCount) {
					outRect.top = spacing
				}
				outRect.bottom = spacing
			} else {
				// Without edges and with 2 spans and 10 px: column 0 gets left 0 and right 5,
				// column 1 gets left 5 and right 0. Rows after the first get a top offset.
				outRect.left = column * spacing / spanCount
				outRect.right = spacing - (column + 1) * spacing / spanCount
				if (position >= spanCount) {
					outRect.top = spacing
				}
			}
		}
	}

	companion object {
		var isForeground = false
	}
}
