/*
 * Carries a single image reference with an accompanying note inside one DataBean.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class GetImgBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var img: String = ""

        var note: String = ""
    }
}
