/*
 * A shop search response whose list is a concrete ArrayList of SearchShopBean.DataBean, null until
 * assigned.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable
import java.util.ArrayList

class SearchShopResultBean: BaseBean(), Serializable {
    var data: DataBean? = null


    class DataBean : Serializable {
        var searchResult: ArrayList<SearchShopBean.DataBean>? = null
    }
}
