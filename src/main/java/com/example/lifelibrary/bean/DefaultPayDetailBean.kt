/*
 * Models a paged list of rebate payment details. The total gives the count, and each record pairs
 * an income-or-expense flag with its order, shop and amount.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class DefaultPayDetailBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var total: Int? = 0
        var records: List<Records>? = null

        class Records : Serializable {
            var rebateType: Int? = 0    //0=支出,1=收入
            var createTime: String? = ""
            var orderNo: String? = ""
            var shopName: String? = ""
            var shopLogo: String? = ""
            /**
             * The amount arrives as text, so summing or comparing amounts needs parsing first.
             */
            var rebateAmount: String? = ""
            var shopId: Int? = 0
        }
    }
}
