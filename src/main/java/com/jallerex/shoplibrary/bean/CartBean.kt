/*
 * Groups cart goods by shop, holding either one DataBean or a list of them. Each DataBean works
 * out from its goods' selected flags whether its whole shop group counts as selected.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class CartBean : BaseBean(), Serializable {

    var data: DataBean? = null

    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var goodList: MutableList<GoodsBean.DataBean>? = null

        var shopId: String = ""

        var shopLogo: String = ""

        var shopName: String = ""

        /**
         * This is computed on every read and never stored. It is true unless some goods has
         * selected == 0, so a null or empty goodList also gives true.
         */
        val selected: Boolean
            get() {
                var b = true
                goodList?.forEach {
                    if (it.selected == 0) b = false
                }
                return b
            }
    }
}
