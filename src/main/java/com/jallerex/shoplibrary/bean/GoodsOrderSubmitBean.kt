/*
 * Holds an order-submission result: an expiry time, the total amount, the user balance kept as a
 * String, and the list of order ids.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class GoodsOrderSubmitBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var expireTime: Int? = 0
        var totalAmount: Double? = 0.0
        var userBalance: String? = ""
        var orderIds: List<String>? = null
    }
}
