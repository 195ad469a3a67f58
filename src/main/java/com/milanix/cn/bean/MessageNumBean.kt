/*
 * A message summary response. For both order and system messages it holds an Int unread count, a
 * title and the first unread message's time as a String.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class MessageNumBean: BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var orderUnreadNum: Int? = 0
        var sysUnreadNum: Int? = 0
        var sysTitle: String? = ""
        var sysFirstUnreadMessageTime: String? = ""
        var orderTitle: String? = ""
        var orderFirstUnreadMessageTime: String? = ""
    }
}
