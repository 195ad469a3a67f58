/*
 * Holds the QR response, with data exposed as a plain Java field.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 我的二维码：data 为编码后的图片地址（DataDecoder.decode 解码）
 */
class QrCodeBean : BaseBean(), Serializable {
    @JvmField
    var data: String? = null

    fun getData(): String? = data
}
