/*
 * Holds two image references, head and content backgrounds, as strings in a nullable Serializable
 * DataBean.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class HomeImgBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var headBackground: String? = ""
        var contentBackground: String? = ""
    }
}
