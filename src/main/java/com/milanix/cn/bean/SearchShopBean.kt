/*
 * Response holder for a single shop found by search: its id, logo, name and rank.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class SearchShopBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var shopId: String? = null
        var shopLogo: String? = null
        var shopName: String? = null
        var rank: Float? = null
    }
}
