package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class WalletDetailBean : BaseBean(), Serializable {
    var datas: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var note: String? = null
        var createTime: String? = null
        var amount: String? = null
        var way: Int? = null
        var orderNo: String? = null
    }
}
