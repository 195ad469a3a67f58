/*
 * Describes one received goods entry with its price, shop and type, plus a nested list of
 * recommended goods. Every level is Serializable so the whole tree can be serialized in one pass.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class FindSendGoodsReceiveBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var forCash: Double? = 0.0
        var goodsId: Int? = 0
        var originalImg: String? = null
        var receiveId: Int? = null
        var goodsName: String? = null
        var shopName: String? = null
        var type: Int? = null
        var sendGoodsId: Int? = null
        /**
         * An Int, unlike the Double amounts forCash and rmbPrice, so a fractional price cannot be
         * held here.
         */
        var price: Int? = 0
        var goodsRecommendList: List<GoodsRecommend>? = null

        class GoodsRecommend : Serializable {
            var goodsId: Int? = 0
            var originalImg: String? = null
            var rmbPrice: Double? = 0.0
            var goodsName: String? = null
            var shopName: String? = null
            var type: Int? = null
            var sendGoodsId: Int? = null
        }
    }
}
