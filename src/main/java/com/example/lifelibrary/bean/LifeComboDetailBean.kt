package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable
import kotlin.math.roundToInt

class LifeComboDetailBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        /*
		 * 返回字段详情：
		 * 1.city 市
		 * 2.comboId 套餐ID
		 * 3.comboName 套餐名称
		 * 4.participation 参与人数
		 * 5.price 套餐现价
		 * 6.linePrice 套餐线上价格
		 * 7.averagePrice 套餐平均价
		 * 8.totalPrice 套餐原价
		 * 9.integral 套餐冲的积分数量
		 * 10.address 门店地址
		 * 11.district 区
		 * 12.isOnSale 是否在售
		 * 13.comboStatus 套餐状态
		 * 14.inventory 库存
		 * 15.periodOfValidity 使用有效期
		 * 16.isCollect 是否收藏
		 * 17.maxForCash 赠送可领爱心券
		 * 18.province 省
		 * 19.sales 月销量
		 * 20.shopId 商家ID
		 * 21.staleDated 过期时间
		 * 22.contactMobile 商家电话
		 * 23.comboPoster 海报图
		 * 24.userBrokerage 推广用户佣金金额
		 * 25.userBrokerageRate 推广用户佣金比例
		 * 26.shopLogo 商家Logo
		 * 27.shopName 商家名称
		 * 28.shopRank 评分
		 * 29.comboBanners 轮播图
		 * 30.talentedExchangeCommission  人才推广员推广佣金
		 * 31.talentedCashCommission  人才推广员赠送可领爱心券比例
		 * 32.talentedMoneyCommission  人才推广员赠送可领爱心值比例
		 * 33.regimentalExchangeCommission 团队队长推广佣金
		 * 34.regimentalCashCommission 团队队长赠送可领爱心券比例
		 * 35.regimentalMoneyCommission 团队队长赠送可领爱心值比例
		 * 36.distance 距离
		 * 37.givingForCash 赠送可领爱心券
		 * 38.givingDreamAmount 赠送可领爱心值
		 * 39.comboContent 套餐详情
		 * 40.userIdentity 用户身份标识
		 * 41.voucherStatus 去兑换的状态
		 * 42.useRules 使用规则
		 */
        var comboId = 0
        var comboName: String? = null
        var averagePrice: Double? = 0.0
        var linePrice: Double? = 0.0
        var price: Double? = 0.0
        var totalPrice: Double? = 0.0
        var integral:Double? = 0.0
        var staleDated: Int? = -1
        var isOnSale:Int? = 0
        var periodOfValidity //使用有效期
                : String? = null
        var comboStatus: Int? =0
        var inventory = 0
        var maxForCash = 0.0
        var comboContent //套餐详情
                : String? = null
        var address //门店地址
                : String? = null
        var province //省
                : String? = null
        var city //市
                : String? = null
        var district //区
                : String? = null
        var participation: Int? = 0//参与人数
        var promoteId: Int? = 0
        var regimentalCashCommission //团队队长赠送可领爱心券比例
                : String? = null
        var regimentalMoneyCommission //团队队长赠送可领爱心值比例
                : String? = null
        var shopId = 0 //商家ID
        var contactMobile //商家电话
                : String? = null
        var isCollect = 0
        var collectId:Int? = 0
        var userBrokerageRate:Double? = 0.0
        var userBrokerage:Double? = 0.0
        var shopName //商家名称
                : String? = null
        var shopLogo //商家Logo
                : String? = null
        var shopRank //商家评分
                : Float? = null
        var shareUrl //分享链接
                : String? = null
        var sales //商品月销量
                = 0
        var comboPoster //海报图
                : String? = null
        var type = 0
        var comboBanners //轮播图
                : List<String>? = null
        var comboDetails //套餐详情
                : List<ComboDetailsBean>? = null
        var isHasContent:Int? = 0//是否存在套餐详情
        var distance:Int? = 0
        var distance1:String?  = ""
        var gainCashExchange: Double? = 0.0 // 兑换的数量
        var givingForCash //赠送可领爱心券
                = 0.0
        var givingDreamAmount //赠送可领爱心值
                = 0.0
        var userIdentity:Int? = 0//用户身份标识
        var voucherStatus:Int? = 0//去兑换的状态
        var useRules //使用规则
                : String? = null
        var talentedExchangeCommission //人才推广员推广佣金
                : String? = null
        var talentedCashCommission //人才推广员赠送可领爱心券比例
                : String? = null
        var talentedMoneyCommission //人才推广员赠送可领爱心值比例
                : String? = null
        var regimentalExchangeCommission //团队队长推广佣金
                : String? = null
        /**
         * Percentage of maxForCash within price plus maxForCash, rounded to the nearest whole
         * number; a null price counts as 0. Example: price 80, maxForCash 20 gives 20.
         */
        fun vouchRatio(): Int {
            val price1: Double = price ?: 0.0
            // The positive-sum check avoids dividing by zero. With price 0 and maxForCash above 0
            // the result is 100.
            return if ((price1 + maxForCash) > 0) (maxForCash * 100 / (price1+ maxForCash)).roundToInt()
            else 0
        }
        /**
         * Both giving amounts as a percentage of price; a null or non-positive price gives 0.
         * Example: price 50, givingDreamAmount 5, givingForCash 10 gives 30. Not capped, so it can
         * exceed 100.
         */
        fun giveRatio(): Int {
            val price2: Double = price ?: 0.0
            return if (price2 > 0) ((givingDreamAmount+givingForCash)*100 / price2).roundToInt()
            else 0
        }
    }

    /**
     * Must stay Serializable, as must ChildrenBean, because DataBean holds lists of them and
     * serializing it would fail otherwise.
     */
    class ComboDetailsBean : Serializable {
        var label: String? = null
        var children: List<ChildrenBean>? = null
        class ChildrenBean : Serializable {
            var label: String? = null
            var price: Double? = 0.0
        }
    }
}
