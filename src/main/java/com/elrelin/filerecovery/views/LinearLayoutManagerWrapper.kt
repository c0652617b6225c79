/*
 * Behaves exactly as LinearLayoutManager in its default vertical orientation, except for the
 * layout pass below.
 */
package com.elrelin.filerecovery.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager that survives the IndexOutOfBoundsException RecyclerView throws
 * when an adapter's notifications and its data disagree: that layout pass is dropped.
 */
class LinearLayoutManagerWrapper(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught; its stack trace is printed and nothing is
            // rethrown, while other exceptions propagate.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
