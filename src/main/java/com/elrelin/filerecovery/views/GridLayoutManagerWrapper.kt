/*
 * Behaves exactly as GridLayoutManager with the given span count, except for the layout pass
 * below.
 */
package com.elrelin.filerecovery.views

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A GridLayoutManager that survives the IndexOutOfBoundsException RecyclerView throws when an
 * adapter's notifications and its data disagree: that layout pass is dropped, the next one runs.
 */
class GridLayoutManagerWrapper(context: Context?, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Any other exception still propagates; an IndexOutOfBoundsException has its stack
            // trace printed and is swallowed, so the app does not crash on that pass.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
