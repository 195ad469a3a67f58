/*
 * WebView that measures to its full content height so an enclosing scroll view does the scrolling.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 高度随内容展开的 WebView（放在 ScrollView 中使用）
 */
class NoScrollWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by 2 keeps the size within the bits a MeasureSpec has for it, and AT_MOST
        // lets the height follow the content.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
