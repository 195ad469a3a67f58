/*
 * Carries one flag, inside DataBean, telling whether the cashier is switched on.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 收银机管理
 */
class CashierTurnBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        //1开启收银机 0未开启

        var isCashier: Int? = 0
    }
}
