/*
 * Holds a transfer response with a bill number and a package string, both nullable and carried as
 * received.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 微信商家转账：单号与拉起确认收款所需的 package
 */
class WXTransferAccountsBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var outBillNo: String? = null
        var packageInfo: String? = null
    }
}
