/*
 * Draws a pill-shaped bar: a full-width track, then a filled part in proportion to the value set
 * by update.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.R

/**
 * 圆角进度条，update(0..100)
 */
class ProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var progress = 0
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE3DD") }
    private val fgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.mainColor) }
    private val rect = RectF()

    fun update(progress: Int) {
        // Values outside 0 to 100 are clamped, and invalidate schedules a redraw.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val r = h / 2
        rect.set(0f, 0f, width.toFloat(), h)
        canvas.drawRoundRect(rect, r, r, bgPaint)
        if (progress > 0) {
            // The fill is never narrower than the bar's height, so it always shows a full round
            // cap. E.g. width 300, height 10 and progress 2 give 6, which is widened to 10.
            rect.set(0f, 0f, maxOf(width * progress / 100f, h), h)
            canvas.drawRoundRect(rect, r, r, fgPaint)
        }
    }
}
