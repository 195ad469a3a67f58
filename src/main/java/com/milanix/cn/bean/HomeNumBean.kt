/*
 * A home counters response: surpassUser as text, three Double amounts and an Int unread message
 * count, with numeric fields defaulting to zero.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class HomeNumBean: BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var surpassUser: String? = ""
        var totalSpare: Double? = 0.0
        var userDreamAmount: Double? = 0.0
        var userForCash: Double? = 0.0
        var unreadMessageNum: Int? = 0
    }
}
