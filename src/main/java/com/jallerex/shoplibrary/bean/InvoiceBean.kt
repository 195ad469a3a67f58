/*
 * Describes one invoice together with its order: the invoice heading and type, taxpayer and bank
 * details, contact email, and the order's id, number, status, time and total.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class InvoiceBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var invoiceId: String? = ""
        /**
         * invoiceType and lookUpType are plain Int codes that default to 0, and what each value
         * means is not defined here.
         */
        var invoiceType: Int? = 0
        var lookUpType: Int? = 0
        var invoiceLookUp: String? = ""
        var taxpayerIdentificationNumber: String? = ""
        var bankName: String? = ""
        var bankAccount: String? = ""
        var registeredAddress: String? = ""
        var registeredPhone: String? = ""
        var createTime: String? = ""
        var email: String? = ""
        var orderId: String? = ""
        var orderSn: String? = ""
        var orderStatus: Int? = 0
        var orderTime: String? = ""
        var totalAmount: Double? = 0.0
        var userId: String? = ""
        var submitTime: String? = ""
        var img: String? = ""
    }
}
