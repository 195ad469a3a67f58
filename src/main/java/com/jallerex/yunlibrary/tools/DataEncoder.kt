/*
 * Encodes a string's UTF-8 bytes as Base64 on a single line, since NO_WRAP adds no line breaks;
 * DataDecoder.decode reverses it.
 */
package com.jallerex.yunlibrary.tools

import android.util.Base64

/**
 * 分享链接中用户 id 的编码（Base64，DataDecoder.decode 为其逆运算）
 */
object DataEncoder {
    @JvmStatic
    fun process(data: String): String = Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
