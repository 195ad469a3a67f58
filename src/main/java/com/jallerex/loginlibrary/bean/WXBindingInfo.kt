/*
 * Serializable response model for the WeChat binding state: the bound openId and nickname, plus
 * the account and phone that own the binding.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 微信绑定信息
 */
class WXBindingInfo : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        //已绑定的微信 openId，空表示未绑定
        var appOpenId: String? = null
        var nickname: String? = null
        //绑定该微信的账号
        var bindingUserId: String? = null
        var userPhone: String? = null
    }
}
