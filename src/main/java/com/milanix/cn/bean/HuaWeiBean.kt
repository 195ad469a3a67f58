/*
 * A response with two Int flags, value and isXiaomi, that stay -1 until assigned.
 */
package com.milanix.cn.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class HuaWeiBean: BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean: Serializable {
        var value: Int? = -1
        var isXiaomi: Int? = -1
    }
}
