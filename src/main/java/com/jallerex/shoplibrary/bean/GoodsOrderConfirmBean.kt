/*
 * Holds the order confirmation payload as a single DataBean or a list of them, each with per-shop
 * order groups, the delivery address and over-stock items. OrderBean totals its goodList for a
 * mode: isExchange 0 prices lines in cash, and any other value prices them in points.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

/**订单确认页面实体*/
class GoodsOrderConfirmBean : BaseBean(), Serializable {


    var datas: MutableList<DataBean>? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        var forCashProportion: Double? = 0.0 //换取零钱比例
        var givingDreamAmount: Double? = 0.0//赠送奖池
        var givingForCash: Double? = 0.0 //赠送零钱
        var maxForCash: Double? = 0.0//使用零钱数
        var orderInfo: MutableList<OrderBean>? = null
        var addressInfo: AddrBean.DataBean? = null //订单收货人信息
        var inputPrice: Double? = 0.0
        var userForCash: Double? = 0.0
        var isExchange: Int? = 0  //(0:现金购买 1:积分兑换)
        var integral: Double? = 0.0   //积分  用户实际积分
        var beyonds: MutableList<Beyonds>? = null   //超出库存订单
    }
    class Beyonds : Serializable {
        //{"goodsName":"","maxTotalBuy":0,"originalImg":"","totalPrice":"","type":0}
        var goodsName: String? = ""
        var originalImg: String? = ""
        var maxTotalBuy: Int? = 0
        var totalPrice: String? = ""
        var type: Int? = 0
        var integral: Double? = 0.0
    }
    class OrderBean : Serializable {

        var shopId: String? = ""
        var shopLogo: String? = ""
        var shopName: String? = ""
        var courierFees: Double? = 0.0
        var userNote: String? = ""
        var goodList :MutableList<GoodsBean.DataBean> ?= null

        /**商品总价（现金价或积分，不含运费）*/
        fun getShopPrice(isExchange: Int): Double {
            var price = 0.0
            if (goodList != null && goodList!!.isNotEmpty()) {
                goodList!!.forEach {
                    price += (if (isExchange == 0) it.goodsPrice else it.integral)!! * it.goodsNumber!!
                }
            }
            return price
        }
        /**商铺购买价格*/
        fun getPrice(isExchange: Int): Double {
            var price = 0.0
            if (goodList != null && goodList!!.isNotEmpty()) {
                goodList!!.forEach {
                    price += (if (isExchange == 0) it.goodsPrice!! + it.maxForCash!! else it.integral!!) * it.goodsNumber!!
                }
            }
            return price
        }

        /**可用零钱总数（积分兑换时为积分总数）*/
        fun getCashPrice(isExchange: Int): Double {
            var price = 0.0
            if (goodList != null && goodList!!.isNotEmpty()) {
                goodList!!.forEach {
                    price += (if (isExchange == 0) it.maxForCash!! else it.integral!!) * it.goodsNumber!!
                }
            }
            return price
        }


        /**
         * Adds courierFees once per shop, not per item, e.g. 25.0 of goods plus 8.0 gives 33.0; a
         * null courierFees throws.
         */
        fun getTotalAmountNum(isExchange: Int) = getShopPrice(isExchange) + courierFees!!


    }
}
