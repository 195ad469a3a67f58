/*
 * When scrolling stops and either column's first fully visible item is at position 1, the listener
 * asks the staggered grid manager to reassign spans.
 */
package com.jallerex.shoplibrary.ui.shop

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GoodsScrollListener(private var manager: StaggeredGridLayoutManager): RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Holds one entry per span; the size matches the two-span grid this listener is given.
        val into = IntArray(2)
        manager.findFirstCompletelyVisibleItemPositions(into)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
            manager.invalidateSpanAssignments()
        }
    }
}
