/*
 * Holds a cash-withdrawal response: a nullable data object with the withdrawal number, type,
 * amount, status and creation time.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class AwardWithdrawalCashBean : BaseBean(), Serializable {

    var data : DataBean ?= null

    class DataBean : Serializable{
        var createTime : String ?= ""
        var withdrawNo : String ?= ""
        var type : Int ?= 0
        var moneyAmount : Double ?= 0.0
        var status : Int ?= 0
    }
}
