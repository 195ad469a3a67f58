/*
 * Holds a payment-status reply; data may be null, and payStatus defaults to zero.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class PayStatusBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var payStatus = 0
    }
}
