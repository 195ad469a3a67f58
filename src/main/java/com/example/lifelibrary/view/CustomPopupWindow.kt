/*
 * Wraps a PopupWindow and collects its settings in fields that are read at different times:
 * layoutId and height in create(), alpha, anchor and gravity in show(), and the dismiss listener
 * when the window closes. The only state it shares with the page is the activity window's alpha.
 * show() lowers it, and the PopupWindow's own dismiss listener sets it back.
 */
package com.example.lifelibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 弹出窗口：子类先设置布局、位置、高度和背景透明度，再 create()，之后可从 contentView 取控件。
 * 设置了锚点时显示在锚点下方，否则按 gravity 显示在页面上；显示期间页面透明度为 alpha，关闭时恢复。
 */
open class CustomPopupWindow(private val activity: Activity) {
    val context: Context = activity
    /**
     * Assigned only by create(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var contentView: View
        private set

    /**
     * By default the window uses bottom gravity, wrap-content height and alpha 1, which means no
     * dimming.
     */
    private var layoutId = 0
    private var gravity = Gravity.BOTTOM
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private var alpha = 1f
    private var anchor: View? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * Null until create(), so show() and dismiss() do nothing before then.
     */
    private var popupWindow: PopupWindow? = null

    fun setPopLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setPopGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setPopHeight(height: Int) {
        this.height = height
    }

    fun setPopBackgroundAlpha(alpha: Float) {
        this.alpha = alpha
    }

    fun setPopAnchor(anchor: View) {
        this.anchor = anchor
    }

    fun setPopDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun create() {
        // Calling create() again inflates a new view and replaces the window, and these are the
        // only places layoutId and height are read.
        contentView = LayoutInflater.from(activity).inflate(layoutId, null)
        // The window is always full width, and the final true makes it focusable.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true).apply {
            // A transparent background, color 0, is set along with outside touch so that taps
            // outside close the window.
            setBackgroundDrawable(ColorDrawable(0))
            isOutsideTouchable = true
            // Every way of closing, outside taps included, restores full alpha before the caller's
            // listener runs.
            setOnDismissListener {
                setWindowAlpha(1f)
                dismissListener?.invoke()
            }
        }
    }

    fun show() {
        val window = popupWindow ?: return
        // Nothing happens while the window is already showing or when the activity is finishing.
        if (window.isShowing || activity.isFinishing) return
        setWindowAlpha(alpha)
        val anchorView = anchor
        // Once an anchor is set it takes priority, and gravity is used only when there is none.
        if (anchorView != null) {
            window.showAsDropDown(anchorView)
        } else {
            window.showAtLocation(activity.window.decorView, gravity, 0, 0)
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    private fun setWindowAlpha(value: Float) {
        // The attributes are written back because changing lp alone does not update the window.
        val lp = activity.window.attributes
        lp.alpha = value
        activity.window.attributes = lp
    }
}
