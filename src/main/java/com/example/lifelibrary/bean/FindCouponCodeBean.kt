/*
 * Holds a list of coupon code records, each with its order, status, paid and refunded amounts and
 * refund details.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class FindCouponCodeBean : BaseBean(), Serializable{

    var datas: MutableList<DataBean>? = null

    /**
     * Must stay Serializable, because serializing the outer bean also writes each list element.
     */
    class DataBean : Serializable {

        var codeId: Int? = 0
        var orderId: Int? = 0
        var couponCode: String? = null
        var couponCodeImage: String? = null
        var orderStatus: Int? = 0
        var realPayPrice: Double? = 0.0
        var refundPrice: Double? = 0.0
        var refundTime : String? = null
        var refundReason : String? = null
        var couponCodeStatus: Int? = 0

    }

}
