/*
 * Response holder for a page of wallet transactions; each record has a note, time, amount,
 * direction and order number.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 钱包明细（抵现金 / 兑换金流水）
 */
class WalletDetailBean : BaseBean(), Serializable {
    var datas: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var note: String? = null
        var createTime: String? = null
        /**
         * The amount is kept as text, and its sign comes from way.
         */
        var amount: String? = null
        /** 1 收入(+)，其余为支出 */
        var way: Int? = null
        var orderNo: String? = null
    }
}
