/*
 * Draws a vertical column of index labels, A to Z then # by default, each centred in an equal
 * slice of the padded height, and turns touches into a selected label. Down and move events pick
 * the slice under the finger and highlight it. They call the listener only when the selection
 * changes. Lifting or cancelling clears the highlight without a callback, and assigning indexItems
 * redraws the column.
 */
package com.jallerex.loginlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 字母索引条：竖排 A-Z、#，按下或滑过某个字母时回调该字母
 */
class WaveSideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnSelectIndexItemListener {
        fun onSelectIndexItem(index: String)
    }

    /**
     * Any array can be assigned; an empty one draws nothing and ignores touches.
     */
    var indexItems: Array<String> = ('A'..'Z').map { it.toString() }.toTypedArray() + "#"
        set(value) {
            field = value
            invalidate()
        }

    private var listener: OnSelectIndexItemListener? = null
    /**
     * -1 means nothing is pressed, so no label is highlighted.
     */
    private var currentIndex = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        // The size is 12 in scaled pixels, so it follows the user's font size setting.
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setOnSelectIndexItemListener(listener: OnSelectIndexItemListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (indexItems.isEmpty()) return
        // Every label gets the same slice; e.g. 540 px of padded height over 27 items gives 20 px
        // per item.
        val itemHeight = (height - paddingTop - paddingBottom).toFloat() / indexItems.size
        val x = width / 2f
        indexItems.forEachIndexed { i, item ->
            paint.color = if (i == currentIndex) Color.parseColor("#FF5A00") else Color.parseColor("#666666")
            // Centres the text in its slice: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down to the middle.
            val y = paddingTop + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(item, x, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (indexItems.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val itemHeight = (height - paddingTop - paddingBottom).toFloat() / indexItems.size
                // A zero or negative slice height maps every touch to the first item. Otherwise
                // the index is clamped, so dragging above or below the bar selects the first or
                // last label; e.g. with 20 px slices and paddingTop 10, y 55 gives (55-10)/20 =
                // 2.25, index 2, C.
                val index = if (itemHeight <= 0f) 0 else ((event.y - paddingTop) / itemHeight).toInt()
                    .coerceIn(0, indexItems.size - 1)
                // Moving inside the same slice fires nothing, so the listener hears about each
                // label once as the finger passes it.
                if (index != currentIndex) {
                    currentIndex = index
                    invalidate()
                    listener?.onSelectIndexItem(indexItems[index])
                }
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Resetting here means that pressing the same letter again in a new gesture fires
                // the listener again.
                currentIndex = -1
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
