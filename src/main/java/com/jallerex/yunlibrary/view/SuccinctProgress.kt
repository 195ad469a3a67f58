/*
 * Keeps at most one loading dialog in a process-wide field. Showing is skipped when a dialog is
 * already showing or the activity is finishing, and dismiss always clears the field.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.jallerex.yunlibrary.R

/**
 * 加载框（同一时间只有一个）
 */
object SuccinctProgress {
    private var dialog: Dialog? = null

    @JvmStatic
    fun showSuccinctProgress(context: Context?, message: String?) {
        // A missing context or a finishing activity cannot host the dialog, so the call is
        // ignored.
        if (context == null || (context is Activity && context.isFinishing)) return
        if (isShowing()) return
        val d = Dialog(context, R.style.yunLoadingDialog)
        d.setContentView(R.layout.dialog_loading)
        d.findViewById<TextView>(R.id.tvLoadingMsg)?.text = message
        d.setCancelable(true)
        d.setCanceledOnTouchOutside(false)
        d.show()
        dialog = d
    }

    @JvmStatic
    fun isShowing(): Boolean = dialog?.isShowing == true

    @JvmStatic
    fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            // 所在页面已关闭
        }
        // Cleared even when dismissal fails, so the next show creates a fresh dialog.
        dialog = null
    }
}
