/*
 * Models one page of distribution-commission records as DataBean, with a total count and a records
 * list. Most fields start at 0 or an empty string, not null.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 分销明细
 */
class UserDistributionDetailBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        /**
         * Starts at 0 while records starts as null, so an unfilled page reports zero but its list
         * still needs a null check.
         */
        var total: Int? = 0
        var records: List<Records>? = null

        class Records : Serializable {
            var orderNo: String? = ""
            var orderUserId: Int? = 0
            var shopId: Int? = 0
            var goodsId: Int? = 0
            var dealType: Int? = 0//订单类型 1.小程序虚拟商品 2.APP虚拟商品 3.小程序实物
            var moneyCommissionBrokerage: Double? = 0.0//金额佣金
            var cashCommissionBrokerage: Double? = 0.0//现金佣金
            var exchangeCommissionBrokerage: Double? = 0.0//兑换佣金
            var beneficiaryId: Int? = 0
            var createTime: String? = ""
            var updateTime: String? = ""
            var refundTime: String? = ""//退货时间
            var brokerageStatus: Int? = 0//是否是无效佣金0是有效1无效
            var enjoyEquity: Int? = 0//0代表我享受佣金1代表我为下级用户购买产品享受佣金
        }
    }
}
