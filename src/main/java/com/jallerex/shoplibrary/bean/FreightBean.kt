/*
 * Lists freight descriptions, with one DataBean pairing each shop name with its freight text.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class FreightBean : BaseBean(), Serializable {

    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var freightDescription: String = ""

        var shopName: String = ""
    }
}
