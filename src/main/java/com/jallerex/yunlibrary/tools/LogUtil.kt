/*
 * Writes error-level logs only when AccountInfo.isDebug is set; null tags and null messages fall
 * back to defaults.
 */
package com.jallerex.yunlibrary.tools

import android.util.Log
import com.jallerex.yunlibrary.change.AccountInfo

/**
 * 日志，只在调试时输出
 */
object LogUtil {
    private const val TAG = "LogUtil"

    @JvmStatic
    fun e(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        if (AccountInfo.isDebug) Log.e(tag ?: TAG, msg ?: "null")
    }
}
