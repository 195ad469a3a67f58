/*
 * Describes an order-list reply as two nullable lists of order entries, each entry carrying shop,
 * combo, price and payment fields and its combo details parsed from JSON at construction.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.tools.JsonUtil
import java.io.Serializable

class MyOrderBean : BaseBean(), Serializable {
    /**
     * Either list may be null.
     */
    var data: List<DataBean>? = null
    var datas: List<DataBean>? = null

    data class DataBean(
        var buyNumber: Int = 0,
        var comboBanner: String? = null,
        var comboId: Int = 0,
        var comboName: String? = null,
        var createTime: String? = null,
        var comboInfo: String? = "",
        var orderId: Int = 0,
        var expireTime: Int = 0,
        var orderStatus: Int = 0,
        var orderType: Int = 0,
        var shopCouponPrice: Double = 0.0,
        var payablePrice: Double? = 0.0,
        var price: Double? = 0.0,
        var realPayPrice: Double? = 0.0,
        var shopId: Int = 0,
        var type: Int = 1,
        var givingDreamAmount: Double = 0.0,
        var givingForCash: Double = 0.0,
        var shopLogo: String? = null,
        var shopName: String? = null,
        var totalConsumption: String? = null,
        var dreamType: Int? = 0,
        var integral: Double? = 0.0,
        var maxForCash: Double? = 0.0,
        var paymentChannel: Int? = 0
    ) : Serializable {
        /**
         * Kept out of the constructor, so the generated equals, hashCode, copy and toString ignore
         * it; stays null when comboInfo is "null".
         */
        var comboInfos: LifeComboDetailBean? = null

        init {
            // comboInfo holds the combo details as JSON; the literal "null" means there are none
            if (comboInfo!="null"){
                // Parsed once in init from the constructor value; later assignments to comboInfo
                // do not refresh comboInfos.
                comboInfos = JsonUtil.parseJsonToBean(comboInfo.toString(),LifeComboDetailBean::class.java)
            }
        }
    }
}
