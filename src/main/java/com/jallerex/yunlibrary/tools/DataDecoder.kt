/*
 * Decodes Base64 text into a UTF-8 string and returns an empty string for null or empty input.
 */
package com.jallerex.yunlibrary.tools

import android.util.Base64

/**
 * 二维码数据解码（Base64，DataEncoder.process 的逆运算）
 */
object DataDecoder {
    @JvmStatic
    fun decode(s: String?): String {
        if (s.isNullOrEmpty()) return ""
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException to the caller.
        return String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8)
    }
}
