/*
 * Holds a list of settlement options under data.records, where every field is nullable and records
 * is mutable, so callers can change the list in place.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 到店买单的结算方案
 */
class ArrangementBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var records: MutableList<Records>? = null

        class Records : Serializable {
            /** 1 抵现金  2 送礼金  3 兑换金 */
            var type: Int? = null
            /** 1 启用 */
            var status: Int? = null
            /** 1 默认选中 */
            var isNotDefault: Int? = null
            /**
             * Both scopes are kept as raw strings, and nothing here parses them.
             */
            var moneySettlementScope: String? = null
            var settlementScope: String? = null
        }
    }
}
