/*
 * Checks whether text is a mobile number.
 */
package com.jallerex.yunlibrary.tools

/**
 * 正则校验
 */
object RegexUtils {
    /**
     * Eleven digits in total: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * 是否是手机号
     */
    @JvmStatic
    fun isMobile(input: CharSequence?): Boolean = input != null && MOBILE.matches(input)
}
