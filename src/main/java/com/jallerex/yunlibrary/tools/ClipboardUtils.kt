/*
 * Puts text on the system clipboard as a plain-text clip labelled "text" and shows a toast.
 */
package com.jallerex.yunlibrary.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 剪贴板
 */
object ClipboardUtils {
    /**
     * 复制文字并提示
     */
    @JvmStatic
    fun copyTextSuccess(context: Context, text: String?) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null text is copied as an empty string, and the toast is shown either way.
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        ToastUtil.showToast("复制成功")
    }
}
