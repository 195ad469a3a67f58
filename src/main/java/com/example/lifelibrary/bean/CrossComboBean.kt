/*
 * Describes one cross combo response. A nullable data object carries the combo's shop, prices,
 * points, grant and voucher fields, and its comboList repeats most of those fields for each nested
 * combo entry. Every field defaults to null, so a value absent from the response stays null rather
 * than zero or empty.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class CrossComboBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var crossId: Int? = null                    // 跨界单id
        var orderId: Int? = null
        var crossComboId: Int? = null               // 专属标识id
        var shopId: Int? = null                     // 5000心愿助愿
        var comboId: Int? = null
        var comboBanner: String? = null             // 头图
        var comboName: String? = null               // 套餐名称
        var shopLogo: String? = null                // 商铺图片
        var shopName: String? = null                // 商铺
        var address: String? = null                 // 门店地址
        var type: Int? = null                       // 7= 全国套餐, 8=同城自取, 9=同城配送, 11=推广自取
        var integral: Double? = null                // 积分
        var price: Double? = null                   // 普通售价
        var useRules: String? = null                // 适用规则
        var useTime: String? = null                 // 有效期
        /**
         * Stored as text, unlike the Double price above, so comparing or formatting it against
         * price needs a parse first.
         */
        var linePrice: String? = null               // 划线价
        var givingForCash: Double? = null           // 抵现
        var maxForCash: Double? = null              // 最大抵额
        var inventory: Int? = null                  // 库存
        var givingRate: Double? = null              // 赠梦比率
        var benefitsType: Int? = null               // 福利分类1=福利券 2=福利系列订单 3=福利订单
        var grantType: Int? = null                  // 发布时的发放方式（0=自己下单，1=赠一赠二，2=赠一赠多）
        /**
         * Stored as text, while givingDreamAmount below is a Double, though both carry the same
         * label comment.
         */
        var averagePrice: String? = null            // 赠梦金额
        var givingDreamAmount: Double? = null       // 赠梦金额
        var benefitsComboValue: Double? = null      // 赠梦旧字段
        var givingForCashCross: String? = null      //抵现比例
        /**
         * Several banner images, kept alongside the single comboBanner above; either one may be
         * null on its own.
         */
        var comboBanners: List<String>? = null

        var settlementPrice: Double? = null         // 结算价格
        var voucherStatus: Int? = null              // // 0未支付 1 未使用 2已使用 3退款中 4对方已退款 5我方已退款
        /**
         * Nested combo entries; null when absent, so iterate only after a null check.
         */
        var comboList : List<Records>? = null

        /**
         * Reuses most DataBean fields but has no crossComboId, benefitsType or grantType, and adds
         * the copies counters below.
         */
        class Records : Serializable {
            var crossId: Int? = null
            var comboId: Int? = null
            var orderId: Int? = null
            var comboBanner: String? = null
            var comboBanners: List<String>? = null
            var comboName: String? = null
            var shopLogo: String? = null
            var shopName: String? = null
            var address: String? = null
            var type: Int? = null
            var integral: Double? = null
            var price: Double? = null
            var useRules: String? = null
            var useTime: String? = null
            var linePrice: String? = null
            var givingForCash: Double? = null
            var maxForCash: Double? = null
            var inventory: Int? = null
            var givingRate: Double? = null
            var averagePrice: String? = null
            var givingDreamAmount: Double? = null
            var benefitsComboValue: Double? = null
            var shopId: Int? = null
            var givingForCashCross: String? = null      //抵现比例

            var settlementPrice: Double? = null              // 结算价格
            var voucherStatus: Int? = null              // // 0未支付 1 未使用 2已使用 3退款中 4对方已退款 5我方已退款

            /**
             * Only entries carry these two fields; the outer DataBean has neither.
             */
            var copies: Int? = null
            var copiesStatus: Int? = null
        }
    }
}
