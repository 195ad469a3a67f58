/*
 * Models a paged combo-benefits response. The base bean carries a nullable data object whose total
 * count and records list describe each combo, with its banner, shop, prices, validity and use
 * status.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class ComboBenefitsBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var total: Int? = 0
        /**
         * Null until filled, so callers must handle a missing list as well as an empty one; total
         * starts at zero.
         */
        var records: List<Records>? = null

        class Records : Serializable {
            var comboId: Int? = null
            var crossId: Int? = null
            var crossComboId: Int? = null
            var type: Int? = null
            var orderId: Int? = null
            var comboOrderId: Int? = null
            var comboBanner: String? = null
            var tag: String? = null           // //标签(8=全国/9=同城)
            var comboName: String? = null
            var periodOfValidity: String? = null    // 期限
            var shopName: String? = null
            var price: Double? = null         // 普通售价
            var linePrice: Double? = null     // 划线价
            var status: Int? = null           // 0未使用 1已使用
            var ccdId : Int ?= null                // 软核书籍id
        }
    }
}
