/*
 * Carries a user's figures reply, whose nullable data holds three amounts, a surpass text and an
 * unread message count.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class MineNumBean : BaseBean(), Serializable{
    /**
     * Defaults to null, so callers must check it before reading any figure.
     */
    var data:DataBean? = null
    class DataBean:Serializable{
        var surpassUser:String? = ""
        var userDreamAmount:Double? = 0.0
        var userForCash:Double? = 0.0
        var totalSpare:Double? = 0.0
        var unreadMessageNum:Int? = 0
    }
}
