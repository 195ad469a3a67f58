/*
 * A wallet summary response whose balance, income totals and surpassUser are all kept as Strings,
 * unlike the Double amounts in WalletBalanceBean.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class WalletBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var surpassUser: String? = ""
        var balance: String? = ""
        var totalIncome: String? = ""
        var todayIncome: String? = ""
    }
}
