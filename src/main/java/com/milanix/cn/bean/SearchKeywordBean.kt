/*
 * Response holder for search suggestions, each entry carrying only its title text.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 搜索联想词
 */
class SearchKeywordBean : BaseBean(), Serializable {
    var datas: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var title: String? = null
    }
}
