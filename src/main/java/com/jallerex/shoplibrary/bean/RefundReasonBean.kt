/*
 * Holds a list of refund-reason entries, each a name and id pair, all Serializable and extending
 * BaseBean.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class RefundReasonBean: BaseBean(),Serializable {
    var datas: List<DataBean>? = null

    class DataBean :Serializable{
        var applyReasonName: String? = "" //申请原因名称
        var applyReasonId: String? = "" //申请原因id
    }
}
