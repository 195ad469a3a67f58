/*
 * Carries a payment deadline in minutes together with the user's balance, which is kept as text.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class ExpirePayTimeBean : BaseBean(), Serializable {

    var data : DataBean ?= null

    class DataBean : Serializable {
        var expireTime : Int ?= 0 //分钟
        var userBalance : String ?= ""
    }
}
