/*
 * Models a user's share-earnings summary, with each amount held as a nullable String.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 用户分享收益
 */
class UserEarningsBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        /**
         * Every amount here is a String that starts as null, so it must be null-checked and parsed
         * before any sum or comparison.
         */
        var cashEarnings: String? = null//累计现金收益
        var moneyEarnings: String? = null//累计金额收益
        var allEarnings: String? = null//总收益
        var canWithdrawCashEarnings: String? = null//可提现现金收益
        var canWithdrawMoneyEarnings: String? = null//可提金额收益
    }
}
