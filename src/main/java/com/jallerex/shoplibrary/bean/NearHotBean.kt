/*
 * Holds search entries (title, type, sort, add time) either as a single data object or as a datas
 * list of the same DataBean type.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class NearHotBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var addTime: Int? = 0
        var type: Int? = 0
        var searchId: Int? = 0
        var sort: Int? = 0
        var title: String? = ""
    }
}
