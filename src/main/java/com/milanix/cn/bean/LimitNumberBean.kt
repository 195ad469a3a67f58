/*
 * A response carrying three limitation figures for red packets, forCash and dreamAmount, all held
 * as nullable Strings rather than numbers.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class LimitNumberBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var limitationRedPacketNum: String? = ""
        var limitationForCash: String? = ""
        var limitationDreamAmount: String? = ""
    }
}
