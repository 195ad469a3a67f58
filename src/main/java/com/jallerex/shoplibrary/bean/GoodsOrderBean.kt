/*
 * Describes orders grouped by shop, with their goods, status, total amount and receive id. One
 * order arrives in data or several in datas, and both stay null until set.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class GoodsOrderBean : BaseBean(), Serializable {

    var datas: List<DataBean>? = null

    var data: DataBean? = null

    class DataBean : Serializable {

        /**
         * Mutable, so the goods can be changed in place; the entries share the GoodsBean.DataBean
         * type that CartBean also uses.
         */
        var goodsList: MutableList<GoodsBean.DataBean>? = null

        var orderId: String = ""

        var orderSn: String = ""

        var orderStatus: Int? = 0//状态，-1：取消，0：未付款，1：已付款，2：确认收货，3：已发货

        var shopId: String = ""

        var shopLogo: String = ""

        var shopName: String = ""

        var shopNextGoodsNumber: Int? = 0

        var isExchange: Int? = 0

        var totalAmount: Double? = 0.0

        var receiveId: Int? = 0
    }
}
