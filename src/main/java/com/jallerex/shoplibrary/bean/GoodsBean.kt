/*
 * Models a goods-detail response: GoodsBean carries either one DataBean or a list of them, and
 * each DataBean holds spec groups (filterSpec) plus priced spec combinations (specGoodsPrice).
 * getSpec links the two by position: the b-th id in a combination's underscore-split key is
 * matched against items of the b-th spec group. vouchRatio and giveRatio turn a product's amounts
 * into whole-number percentages, and only type 1 or type 2 respectively yields a non-zero result.
 * Every nested class implements Serializable, so all fields in the tree must be serializable for
 * the whole bean to serialize.
 */
package com.jallerex.shoplibrary.bean

import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * 描述：商品详情
 */
class GoodsBean : BaseBean(), Serializable {
    var datas: List<DataBean>? = null
    var data: DataBean? = null

    class FilterSpecBean : Serializable {
        var specName: String? = ""
        var specList: List<SpecBean>? = ArrayList()

        class SpecBean : Serializable {
            var specItemId: String? = ""
            var specItemName: String? = ""
            var isHaveSku: Int? = -1
            // Filled by DataBean.getSpec with the id lists of every priced combination that
            // contains this item; getSpec only appends and never clears, so each extra call adds
            // duplicate entries.
            var specs: ArrayList<List<String>>? = ArrayList()
            var isSelect: Boolean? = false
        }
    }

    /**
     * One purchasable spec combination; its specItemKey joins item ids with "_" in the same order
     * as the groups in DataBean.filterSpec, which getSpec relies on.
     */
    class SpecGoodsPriceBean : Serializable {

        var defaultOrNot: Int? = 0
        var inventoryCount: Int? = 0
        var itemId: Int? = 0
        var itemNo: String? = ""
        var keyName: String? = ""
        var marketPrice: Double? = 0.0
        var settlementPrice: Double? = 0.0
        var shopPrice: Double? = 0.0
        var specGoodPriceId: String? = ""
        var specImg: String? = ""
        var specItemKey: String? = ""
        var totalPrice: Double? = 0.0 //收益
        var givingDreamAmount: Double? = 0.0 //赠送梦想值
        var givingForCash: Double? = 0.0 //赠送生活费
        var integral: Double? = 0.0
        var isDefault: String? = ""

        var talentedMoneyCommission: String? = null //卓越合伙人金额佣金
        var talentedCashCommission: String? = null //卓越合伙人收益现金佣金提成
        var talentedExchangeCommission: String? = null //卓越合伙人收益梦想值提成
        var regimentalMoneyCommission: String? = null //县域合伙人金额佣金
        var regimentalCashCommission: String? = null //县域合伙人收益现金佣金提成
        var regimentalExchangeCommission: String? = null //县域合伙人收益梦想值提成

        var maxForCash: Double? = 0.0 //可抵用生活费比例
        var percent: String = "" //可抵用生活费比例

        var specId: List<Int>? = null //vip临时用的，要和滤镜规格的顺序倒一下
        var gainCashExchange: Double? = 0.0 //剩余领

        // 规格键按 "_" 拆分后的各规格项 id
        val spec: List<String>
            get() = specItemKey?.split("_")!!

    }

    class DataBean : Serializable {
        var minSimBuy: Int? = 0
        var maxSimBuy:Int? = 0
        var maxTotalBuy:Int? = 0
        var createTime: String? = ""
        var goodsBanner: List<String>? = null
        var goodsId: Int? = 0
        var goodsName: String? = ""
        var inventoryCount: Int? = 0
        var marketPrice: Double? = 0.0
        var goodsUnitPrice: Double? = 0.0 //单价
        var shopPrice: Double? = 0.0
        var givingDreamAmount: Double? = 0.0 //赠送梦想值
        var givingForCash: Double? = 0.0 //赠送生活费
        var maxForCash: Double? = 0.0 //可抵用生活费
        var totalPrice: Double? = 0.0 //收益
        var userBrokerage: Double? = 0.0
        var userBrokerageRate: Double? = 0.0
        var participation: Int? = 0 //参与人数
        var promoteId: Int? = 0
        var collectId: Int? = 0 //自定义 点击收藏用
        var originalImg: String? = ""
        var salesCount: Int? = 0
        var sales: Int? = 0
        var posterDrawing: String? = ""
        var shareGraph: String? = ""
        var bannerVideo: String? = ""
        var bannerVideoImg: String? = ""
        var isCollect: Int? = 0
        var isOnSale: Int? = 0
        var cartCount: Int? = 0
        /**
         * Only values 1 and 2 change behaviour here, in vouchRatio and giveRatio respectively.
         */
        var type: Int? = 0 //1 可抵用生活费  2 可赠送  3、普通商品  代理会员专享 = 5
        var filterSpec: List<FilterSpecBean>? = ArrayList()
        var specGoodsPrice: List<SpecGoodsPriceBean>? = ArrayList()
        var gainCashExchange: Double? = 0.0 //生活费兑换梦想值比例
        var userIdentity: Int? = 0 // 1短视频，2线下商家，3图文商家，4线下用户
        var goodsContent: String? = ""
        var shareUrl: String? = ""
        var isJd: Int? = -1 //-1京东商品
        var isImg: Int? = -1
        var carId: String? = ""
        var goodsNumber: Int? = 0
        var selected: Int? = 0
        var specKeyName: String? = ""
        var goodsPrice: Double? = 0.0
        var orderGoodsId: String? = ""

        var talentedMoneyCommission: String? = null //卓越合伙人金额佣金
        var talentedCashCommission: String? = null //卓越合伙人收益现金佣金提成
        var talentedExchangeCommission: String? = null //卓越合伙人收益梦想值提成
        var regimentalMoneyCommission: String? = null //县域合伙人金额佣金
        var regimentalCashCommission: String? = null //县域合伙人收益现金佣金提成
        var regimentalExchangeCommission: String? = null  //县域合伙人收益梦想值提成

        var commentStatistics: CommentStatisticsBean? = null //评论
        var commentList: List<CommentBean.DataBean>? = null  //评论

        var shopDetail: ShopDetailBean? = null
        var freightDescription: String? = null //运费说明

        var realPayPrice: Double? = 0.0 //----app正常订单实际支付
        var cashCutOffPrice: Double? = 0.0 //----app正常订单抵扣生活费
        var isCheck: Boolean = false //临时选中

        var goodsRank: Float? = 0.0f
        var content: String? = ""
        var commentImg: List<LocalMedia>? = ArrayList()
        var isReturn: Int? = 0
        var seckillId: String? = ""
        var price: Double? = 0.0
        var countdown: Long? = 0L
        var integral: Double? = 0.0
        var banner: String? = ""
        var detailInfo: String? = ""
        var dreamAmount: Double? = 0.0
        var exchangeAmount: Int? = 0
        var orderBy: String? = ""
        var specType: String? = ""
        var rule: String? = ""


        // 把每个规格项对应的规格价格组合收集到该规格项的 specs 中
        fun getSpec() {
            // For group index b and combination key "12_34" (spec ["12","34"]), the item whose
            // specItemId is "34" in group b=1 receives ["12","34"]. Every specItemKey must be
            // non-null (spec uses !!) and have at least as many parts as there are groups, or this
            // throws. A null filterSpec, specList or specGoodsPrice simply skips that level.
            filterSpec?.forEachIndexed { b, it ->
                it.specList?.forEach { j ->
                    specGoodsPrice?.forEach { p ->
                        if (p.spec[b] == j.specItemId) {
                            j.specs?.add(p.spec)
                        }
                    }
                }
            }
        }

        /**
         * Share of the combined value that may be paid with maxForCash:
         * maxForCash*100/(price+maxForCash). Example: price 80, maxForCash 20 gives 2000/100 = 20.
         * A null price counts as 0, giving 100 when maxForCash is positive; both zero give 0/0 =
         * NaN, which maps to 0. For type 1 a null maxForCash throws at the !!.
         */
        fun vouchRatio(price: Double?): Int {
            return if (type == 1) {
                (maxForCash!! * 100 / ((price ?: 0.0) + maxForCash!!)).let {
                    // roundToInt throws on NaN, so NaN must be caught first; halves round up.
                    if (it.isNaN()) 0 else it.roundToInt()
                }
            } else {
                0
            }
        }

        /**
         * Same ratio computed against this product's shopPrice.
         */
        fun vouchRatio(): Int {
            return vouchRatio(shopPrice)
        }

        /**
         * Gifted amounts as a percentage of price: (givingDreamAmount+givingForCash)*100/price,
         * with nulls counted as 0. Example: 5 and 5 against price 50 give 1000/50 = 20. A zero or
         * null price with positive gifts divides to Infinity, which roundToInt clamps to
         * Int.MAX_VALUE; all zeros give NaN and return 0.
         */
        fun giveRatio(price: Double?): Int {
            return if (type == 2) {
                (((givingDreamAmount ?: 0.0) + (givingForCash ?: 0.0)) * 100 / (price ?: 0.0)).let {
                    if (it.isNaN()) 0 else it.roundToInt()
                }
            } else {
                0
            }
        }

        /**
         * Same ratio computed against this product's shopPrice.
         */
        fun giveRatio(): Int {
            return giveRatio(shopPrice)
        }
    }

    /**
     * Comment counts by category; the total is stored as its own field and is not computed from
     * the other counts.
     */
    class CommentStatisticsBean : Serializable {
        var favorableCommentCount: Int? = 0
        var negativeCommentCount: Int? = 0
        var normalCommentCount: Int? = 0
        var totalCommentCount: Int? = 0
    }

    /**
     * Shop header for the goods detail, with a nested list of that shop's goods reusing DataBean.
     */
    class ShopDetailBean : Serializable {
        var goodList: List<DataBean>? = null
        var shopId: String? = ""
        var contactMobile: String? = ""
        var shopName: String? = ""
        var shopLogo: String? = ""
        var shopRank: String? = ""
        var link: String? = ""
    }
}
