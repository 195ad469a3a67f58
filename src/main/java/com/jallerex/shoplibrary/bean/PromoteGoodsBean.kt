/*
 * Models a list of promoted goods entries with nullable, defaulted fields, where price fields are
 * strings and giving and brokerage amounts are doubles. giveRatio takes the price from its Double
 * argument, not from the string price field.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

import kotlin.math.roundToInt

class PromoteGoodsBean : BaseBean(), Serializable {
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var sort: Int? = 0
        var explosiveOrNot: Int? = 0
        var displayPosition: Int? = 0
        var refuseReason: String? = ""
        var salesCount: Int? = 0
        var bannerVideo: String? = ""
        var shopCategoryId: Int? = 0
        var platformCategoryId: Int? = 0
        var createTime: String? = ""
        var skuId: Int? = 0
        var totalPrice: String? = ""
        var shopPrice: String? = ""
        var type: Int? = 0
        var inventoryCount: Int? = 0
        var shopBrokerage: Double? = 0.0
        var isRecommend: Int? = 0
        var shopName: String? = ""
        var forcedReason: String? = ""
        var marketPrice: String? = ""
        var distance: Int? = 0
        var userBrokerage: Double? = 0.0
        var maxForCash: Double? = 0.0
        var branchId: Int? = 0
        var distance1: String? = ""
        var promoteId: Int? = 0
        var goodsName: String? = ""
        var shopBrokerageRate: Double? = 0.0
        var userBrokerageRate: Double? = 0.0
        var settlementPrice: Double? = 0.0
        var hasSpec: Int? = 0
        var givingDreamAmount: Double? = 0.0
        var integral: Double? = 0.0
        var originalImg: String? = ""
        var goodsBanner: String? = ""
        var givingForCash: Double? = 0.0
        var comboName: String? = ""
        var bonusMobile: String? = ""
        var itemId: Int? = 0
        var comboId: Int? = 0
        var goodsId: Int? = 0
        var shopId: Int? = 0
        var goodsContent: String? = ""
        var sales: Int? = 0
        var linePrice: String? = ""
        var comboBanner: String? = ""
        var price: String? = ""
        var givingRate: Double? = 0.0
        var isCollect:Int? = 0
        var collectId:Int? = 0
        var participation:Int? = 0
        var isOnSale:Int? = 0
        var shareGraph:String? = ""
        var talentedMoneyCommission:String? = ""
        var allBrokerageRate:Double? = 0.0
        var gainCashExchange: Double? = 0.0


        // Percentage of the price given back (dream amount plus cash); 0 unless type is 2 or the ratio is undefined
        fun giveRatio(price: Double?): Int {
            // A null type fails this check, so every type other than 2 returns 0 and price is
            // never read.
            return if (type != null && type == 2) {
                // Null amounts count as 0 and a null price as 0.0; for example, givingDreamAmount
                // 3.0, givingForCash 2.0 and price 50.0 give 5.0 * 100 / 50.0 = 10.0.
                val ratio = ((givingDreamAmount ?: 0.0) + (givingForCash ?: 0.0)) * 100 / (price ?: 0.0)
                // With both amounts 0 and a zero or null price, 0.0 / 0.0 is NaN, which roundToInt
                // rejects with an exception, so that case maps to 0; other values round half up,
                // so 12.5 becomes 13.
                if (ratio.isNaN()) 0 else ratio.roundToInt()
            } else 0
        }

    }
}
