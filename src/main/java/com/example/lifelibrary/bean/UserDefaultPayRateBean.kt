/*
 * Holds the withdrawal fee quote, where each amount in data is a nullable Double, so an absent
 * value arrives as null, not 0.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 提现费率：服务费、税费、实际到账
 */
class UserDefaultPayRateBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var serviceCharge: Double? = null
        var taxesDues: Double? = null
        var practicalMoneyAmount: Double? = null
    }
}
