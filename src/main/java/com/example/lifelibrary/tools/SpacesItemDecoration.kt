/*
 * Sets all four offsets of every item to space pixels. Neighbouring items are therefore 2 × space
 * apart and edge items space from the list edge, so space 10 gives 20 between items.
 */
package com.example.lifelibrary.tools

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项四周留出 space 像素的间距
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
