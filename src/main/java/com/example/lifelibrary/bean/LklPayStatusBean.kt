/*
 * Carries a payment status reply whose nullable data holds one order status string, defaulting to
 * empty.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class LklPayStatusBean : BaseBean(), Serializable {
    var data: DataBean? = null
    class DataBean:Serializable{
        var orderStatus:String? = ""
    }
}
