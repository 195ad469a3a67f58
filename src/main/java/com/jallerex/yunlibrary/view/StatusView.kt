/*
 * Placeholder view whose height always equals the status bar height from ToolUtils, while its
 * width follows the normal measure rules.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.jallerex.yunlibrary.tools.ToolUtils

/**
 * 状态栏占位：高度为状态栏高度（全屏页面顶部使用）
 */
class StatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * heightMeasureSpec is ignored entirely, so layout height attributes have no effect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            ToolUtils.getStatusBarHeight(context)
        )
    }
}
