/*
 * Title bar inflated from layout_head that exposes its title, right-side text and images for
 * styling. The back image runs the listener from setOnBackListener when one is set, and otherwise
 * finishes the hosting activity. The right text and right image are made visible only when
 * setRightTitle or setRightImg gives them content.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.jallerex.yunlibrary.R

/**
 * 标题栏：左侧返回（默认关闭页面）、标题、右侧文字或图片
 */
class HeadLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var tvTitle: TextView? = null
    var tvRight: TextView? = null
    var leftImg: ImageView? = null
    var rightImg: ImageView? = null
    private var bottomLine: View? = null
    private var onBack: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_head, this, true)
        tvTitle = findViewById(R.id.tvHeadTitle)
        tvRight = findViewById(R.id.tvHeadRight)
        leftImg = findViewById(R.id.ivHeadBack)
        rightImg = findViewById(R.id.ivHeadRight)
        bottomLine = findViewById(R.id.vHeadLine)
        leftImg?.setOnClickListener {
            // The listener is read at click time, so setOnBackListener can be called after
            // inflation and still takes effect.
            val back = onBack
            if (back != null) back() else findActivity(context)?.finish()
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, since a view's context may wrap
     * it. It returns null when none is found, and the back click then does nothing.
     */
    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    fun setTitle(title: String?) {
        tvTitle?.text = title
    }

    fun setTitleColor(@ColorInt color: Int) {
        tvTitle?.setTextColor(color)
    }

    fun setLeftImg(drawable: Drawable?) {
        leftImg?.setImageDrawable(drawable)
    }

    fun setLeftImgColor(@ColorInt color: Int) {
        leftImg?.setColorFilter(color)
    }

    fun setRightTitle(text: String?) {
        tvRight?.text = text
        tvRight?.visibility = View.VISIBLE
    }

    fun setRightImg(@DrawableRes res: Int) {
        rightImg?.setImageResource(res)
        rightImg?.visibility = View.VISIBLE
    }

    /**
     * 显示底部分割线
     */
    fun setBottomBackg() {
        // Only shows the line; nothing here hides it again.
        bottomLine?.visibility = View.VISIBLE
    }

    /**
     * 替换返回键的默认动作（关闭页面）
     */
    fun setOnBackListener(l: () -> Unit) {
        onBack = l
    }

    fun setOnRightTitleClickListener(l: () -> Unit) {
        // Each call replaces the previous click listener on that view.
        tvRight?.setOnClickListener { l() }
    }

    fun setOnRightImgClickListener(l: () -> Unit) {
        rightImg?.setOnClickListener { l() }
    }
}
