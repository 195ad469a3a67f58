/*
 * Response holder for a shop search result list; each entry carries an id, logo, name and rank.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class NewSearchShopBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var searchShopInfo: List<SearchShopInfo> = ArrayList()

        class SearchShopInfo : Serializable {
            var shopId: String? = null
            var shopLogo: String? = null
            var shopName: String? = null
            // Declared val, so code can only read it; there is no setter.
            val rank: Float? = null
        }
    }
}
