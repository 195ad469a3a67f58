/*
 * A response carrying the user's cart count and userForCash, the latter kept as a String that
 * defaults to "0".
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class GoodsHomeNumBean: BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean: Serializable {
        var userCartNum: Int? = 0
        var userForCash: String? = "0"
    }
}
