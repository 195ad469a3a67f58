/*
 * Holds refund records as mutable, nullable fields under a BaseBean subclass: either a list in
 * datas or a single record in data. The outer and nested classes all implement Serializable so the
 * whole object tree can pass through Java serialization.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class RefundBean : BaseBean(), Serializable {

    var datas: List<DataBean>? = null

    var data: DataBean? = null

    class DataBean :Serializable{
        /**
         * Java serialization of a record also writes this address, so AddrBean.DataBean must be
         * Serializable too.
         */
        var shopAddressDto: AddrBean.DataBean? = null
        var refundId: String? = ""
        var goodsId: String? = ""
        var goodsName: String? = ""
        var goodsNumber: Int? = 0
        var goodsPrice: Double? = 0.00
        var totalPrice: Double? = 0.00
        var originalImg: String? = ""
        var specKeyName: String? = ""
        var refundMoney: Double? = 0.0
        var createTime: String? = ""
        var contactMobile: String? = ""
        var refundReason: String? = ""
        var orderSn: String? = ""
        var refundDescribe: String? = ""
        var refundType: Int? = 0
        var payName: String? = ""
        var expireTime: Int? = 0
        var refuseReason: String? = ""
        var shippingCode: String? = ""
        var shopId: String? = ""
        var shopLogo: String? = ""
        var shopName: String? = ""
        var status: Int? = 0
    }
}
