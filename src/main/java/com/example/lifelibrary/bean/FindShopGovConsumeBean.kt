/*
 * Carries one shop activity record: its name, time window, rule, shop details and a set of Double
 * amounts and proportions.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class FindShopGovConsumeBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var activityEnd: String? = null
        /**
         * The Int fields here are non-null and default to 0, so an unset value reads as 0 and
         * cannot be told apart from a real zero.
         */
        var activityId: Int = 0
        var activityName: String? = null
        var activityStart: String? = null
        var branchId: Int = 0
        var businessCircle: String? = null
        var createTime: String? = null
        var rule: String? = null
        var shopAddress: String? = null
        var shopCnt: Int = 0
        /**
         * A String, unlike the Int ids around it.
         */
        var shopId: String? = null
        var shopName: String? = null
        var status: Int = 0
        var timeFrame: String? = null

        var activityMaxDreamAmount: Double? = 0.0
        var activityMaxGivedDreamAmt: Double? = 0.0
        var cumulativeCoupon: Double? = 0.0
        var giveDreamAmountRate: Double? = 0.0
        var offlineCashSettlementProportion: Double? = 0.0
        var offlineUseDaProportion: Double? = 0.0
        var surplusAvailable: Double? = 0.0
        var userMaxDreamAmount: Double? = 0.0
    }
}
