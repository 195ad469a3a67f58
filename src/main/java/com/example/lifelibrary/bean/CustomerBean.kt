/*
 * Holds the customer-service response, and every field of data is a nullable String that callers
 * must check.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 平台客服：电话、在线客服链接、说明
 */
class CustomerBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var phone: String? = null
        var link: String? = null
        var note: String? = null
    }
}
