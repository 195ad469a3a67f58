/*
 * A wallet balance response holding forCash and dreamAmount as nullable Doubles that start at 0.0.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class WalletBalanceBean: BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var forCash: Double? = 0.0
        var dreamAmount: Double? = 0.0
    }
}
