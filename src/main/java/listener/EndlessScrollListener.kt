/*
 * State is two fields: previousTotal, the item count at the last load request or change, and
 * loading, which stays set while a requested page has not yet arrived.
 */
package listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore() when the user scrolls down to within VISIBLE_THRESHOLD items of the end of a
 * list laid out by a LinearLayoutManager (or GridLayoutManager). After a call it waits until the
 * list has grown before it calls again, so a page that is still loading is not asked for twice;
 * when the list shrinks (items removed), it starts over from the new size.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {
    private var previousTotal = 0
    private var loading = false

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward scrolls and the zero-distance calls RecyclerView makes after a layout never
        // trigger a load.
        if (dy <= 0) {
            return
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount
            loading = false
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // Fires when the last visible position is within four of the last index: with 20 items,
        // position 15 triggers (15 + 4 >= 19) but position 14 does not.
        if (!loading && lastVisible + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            loading = true
            previousTotal = totalItemCount
            onLoadMore()
        }
    }

    companion object {
        const val VISIBLE_THRESHOLD = 4
    }
}
