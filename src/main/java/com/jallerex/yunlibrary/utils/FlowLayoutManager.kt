/*
 * Lays RecyclerView items out left to right, starting a new line when the next item would pass the
 * available width, and scrolls vertically. onLayoutChildren measures every item once and records
 * its position in content coordinates in itemRects. layoutVisible then attaches only the items
 * that overlap the current scroll window, shifted by verticalOffset. scrollVerticallyBy clamps the
 * offset to the content height and runs layoutVisible again.
 */
package com.jallerex.yunlibrary.utils

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局：从左到右排列，一行放不下时换行；可竖直滚动
 * @param autoMeasure 为 true 时可用于 wrap_content 的 RecyclerView
 */
class FlowLayoutManager(private val autoMeasure: Boolean) : RecyclerView.LayoutManager() {
    /**
     * verticalOffset is how far the content is scrolled, totalHeight is the full content height,
     * and itemRects holds each item's rectangle without padding or scroll applied.
     */
    private var verticalOffset = 0
    private var totalHeight = 0
    private val itemRects = ArrayList<Rect>()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun isAutoMeasureEnabled(): Boolean = autoMeasure

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        itemRects.clear()
        if (itemCount == 0) {
            verticalOffset = 0
            totalHeight = 0
            return
        }
        val maxWidth = width - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
            // A line breaks only when it already holds an item, so an item wider than the line
            // still gets a line of its own. E.g. with maxWidth 300 and items 120 wide, two fit (x
            // reaches 240) and the third starts a new line lower by lineHeight.
            if (x + w > maxWidth && x > 0) {
                x = 0
                y += lineHeight
                lineHeight = 0
            }
            itemRects.add(Rect(x + lp.leftMargin, y + lp.topMargin, x + w - lp.rightMargin, y + h - lp.bottomMargin))
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        totalHeight = y + lineHeight
        // Keeps the scroll position valid after the data or the size changes. E.g. content
        // shrinking to 400 in a view 300 high clamps an offset of 500 to 100.
        verticalOffset = verticalOffset.coerceIn(0, maxOf(0, totalHeight - verticalSpace()))
        layoutVisible(recycler)
    }

    private fun verticalSpace() = height - paddingTop - paddingBottom

    private fun layoutVisible(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        // With no height yet, the window covers the whole content, and the check below skips no
        // item.
        val bottom = verticalOffset + (if (height > 0) verticalSpace() else totalHeight)
        for (i in itemRects.indices) {
            val r = itemRects[i]
            if (height > 0 && (r.bottom < verticalOffset || r.top > bottom)) continue
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            layoutDecorated(
                child,
                paddingLeft + r.left, paddingTop + r.top - verticalOffset,
                paddingLeft + r.right, paddingTop + r.bottom - verticalOffset
            )
        }
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, totalHeight - verticalSpace())
        // Returns the distance actually scrolled. E.g. at offset 90 with max 100, a dy of 30
        // scrolls only 10, and 0 at either end tells RecyclerView the edge was reached.
        val travel = (verticalOffset + dy).coerceIn(0, max) - verticalOffset
        if (travel == 0) return 0
        verticalOffset += travel
        layoutVisible(recycler)
        return travel
    }
}
