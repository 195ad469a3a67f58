/*
 * A combined search response: data holds separate nullable lists of goods, shops and combos, typed
 * by beans from the shop and life libraries, so one result can carry all three.
 */
package com.milanix.cn.bean

import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class SearchResultBean: BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean: Serializable {
        var searchGoods: List<GoodsBean.DataBean>? = null
        var searchShops: List<SearchStoreList.DataBean>? = null
        var searchCombos: List<LifeMainComboList.DataBean>? = null
    }
}
