/*
 * Numeric code entry field that hides the normal text and cursor and instead draws six boxes, one
 * digit per box. A length filter caps input at six. Each text change notifies the listener and
 * reports completion when all six boxes are filled. It also redraws so that the highlighted box
 * follows the next empty position.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.R

/**
 * 验证码输入框：画出 maxLength 个格子，输满时回调 textCompleted
 */
class SeparatedEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface TextChangedListener {
        fun textChanged(changeText: CharSequence?)
        fun textCompleted(text: CharSequence?)
    }

    /**
     * Sets the length filter, the box count and the completion check together.
     */
    private val maxLength = 6
    private var textChangedListener: TextChangedListener? = null
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.parseColor("#CCCCCC")
    }
    private val focusPaint = Paint(boxPaint).apply { color = ContextCompat.getColor(context, R.color.mainColor) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    init {
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
        // The text colour is transparent, so only the characters drawn in onDraw are seen.
        setTextColor(Color.TRANSPARENT)
    }

    fun setTextChangedListener(listener: TextChangedListener?) {
        textChangedListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        textChangedListener?.let {
            it.textChanged(text)
            // Completion fires on every change that leaves exactly six characters, so replacing a
            // digit in a full field reports it again.
            if (text != null && text.length == maxLength) it.textCompleted(text)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Each gap is a fifth of a box, and the boxes are centred vertically. E.g. width 360 gives
        // gap 12 and box (360 − 60) / 6 = 50.
        val gap = width / (maxLength * 5f)
        val box = (width - gap * (maxLength - 1)) / maxLength
        val top = (height - box).coerceAtLeast(0f) / 2
        textPaint.textSize = textSize
        val content = text?.toString() ?: ""
        for (i in 0 until maxLength) {
            val left = i * (box + gap)
            // Inset by 1 so the 2-pixel stroke is not cut at the edges; the box height is capped
            // at the view height.
            rect.set(left + 1, top + 1, left + box - 1, top + minOf(box, height.toFloat()) - 1)
            // The box at index content.length, the next one to fill, gets the focus paint; when
            // all six are filled, none is highlighted.
            canvas.drawRoundRect(rect, 6f, 6f, if (i == content.length) focusPaint else boxPaint)
            if (i < content.length) {
                // Moves the baseline by half of ascent plus descent to centre the digit vertically
                // in the box.
                val y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(content[i].toString(), rect.centerX(), y, textPaint)
            }
        }
    }
}
