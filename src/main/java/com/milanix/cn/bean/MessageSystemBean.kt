/*
 * Wraps a list of system messages under datas, not data. Each entry keeps its ids and createTime
 * as Strings, and type, noticeType and isRead as Ints defaulting to 0.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class MessageSystemBean : BaseBean(), Serializable {
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var introduction: String? = ""
        var noticeId: String? = ""
        var createTime: String? = ""
        var type: Int? = 0
        var noticeTitle: String? = ""
        var noticeType: Int? = 0
        var messageId: String? = ""
        var isRead: Int? = 0
    }
}
