/*
 * Serializable response model for login and profile calls. It holds the user's id, phone and area
 * code, display data, session token, and the flags for password and third-party binding.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 用户信息（登录、个人资料）
 */
class UserBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var userId: String? = null
        var mobile: String? = null
        var nickname: String? = null
        var headPic: String? = null
        var token: String? = null
        var areaCode: String? = null
        //是否设置过密码 0-未设置
        var isSetPassword: Int? = null
        //第三方账号是否已绑定手机号 1-已绑定
        var isBinding: Int? = null
    }
}
