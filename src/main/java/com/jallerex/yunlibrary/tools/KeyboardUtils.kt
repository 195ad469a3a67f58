/*
 * Hides or shows the soft keyboard; hiding is delegated to ToolUtils, and showing focuses the
 * given view first.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘
 */
object KeyboardUtils {
    /**
     * 关闭软键盘
     */
    @JvmStatic
    fun hide(activity: Activity) = ToolUtils.closeInputMethod(activity)

    /**
     * 输入框获取焦点并打开软键盘
     */
    @JvmStatic
    fun showSoftInput(activity: Activity, view: View) {
        // The view must be focusable and hold focus before the input method will open for it.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
