/*
 * Carries a third-party account's openid, nickname and headPic. DataBean holds integer flags for
 * wechat, qq and weibo, each defaulting to 0.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class ThridBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var openid: String = ""
    var nickname: String = ""
    var headPic: String = ""

    class DataBean : Serializable {
        var wechat: Int? = 0
        var qq: Int? = 0
        var weibo: Int? = 0
    }
}
