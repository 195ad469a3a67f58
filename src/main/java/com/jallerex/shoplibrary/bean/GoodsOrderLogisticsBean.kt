/*
 * Wraps a logistics response. data holds the carrier in com, the tracking number in nu, and a list
 * of LogisticsBean entries, each with text, a time and an icon. Its string fields default to empty
 * rather than null.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**物流信息*/
class GoodsOrderLogisticsBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var com: String? = ""//快递公司
        var nu: String? = ""//快递单号
        var data: MutableList<LogisticsBean>? = null
    }

    class LogisticsBean : Serializable {
        var context: String? = ""
        var ftime: String? = ""
        var icon: String? = ""
    }
}
