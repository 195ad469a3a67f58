package com.jallerex.yunlibrary.tools

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额计算
 */
object CalcUtils {
    /**
     * 保留两位小数（四舍五入）
     */
    @JvmStatic
    fun retain(value: Double): Double = BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
}
