/*
 * Holds a settings reply whose nullable data carries two equity texts, each empty until set.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class MySettingsBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var expertEquity: String = ""
        var regimentalEquity: String = ""
    }
}
