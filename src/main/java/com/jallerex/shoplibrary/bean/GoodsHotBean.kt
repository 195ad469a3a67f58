/*
 * Holds a bare list of strings, which stays null until set.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class GoodsHotBean : BaseBean(), Serializable {

    var datas: List<String>? = null
}
