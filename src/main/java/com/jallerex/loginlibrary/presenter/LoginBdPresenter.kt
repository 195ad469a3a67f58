/*
 * Validates input and sends requests for binding a phone number to a third-party login. sendCode
 * asks for an SMS code and starts the screen's countdown when the status is success. bdMoblie
 * checks phone and code, submits them with the third-party openid and profile, and passes the
 * returned user to the screen. Each check that fails shows its own toast and stops the call before
 * any request is sent.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginBdActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

/**
 * 第三方登录 绑定手机号
 */
class LoginBdPresenter : BasePresenter<LoginBdActivity>() {

    /**
     * 获取验证码
     */
    fun sendCode(type: Int, areaCode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // The pattern check runs only for area code 86; numbers with other codes only need to be
        // non-blank.
        if (areaCode == "86") {
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        mView?.showLoading()
        // The countdown starts only when the status is success, so a failed send leaves the button
        // usable.
        requestData(ApiLoginModel.getInstance().sendCode(type, areaCode, mobile), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.time()
                }
            }
        })
    }

    /**
     * 绑定手机号并登录
     */
    fun bdMoblie(
        type: Int, openid: String, nickname: String, headPic: String,
        areaCode: String, mobile: String, authCode: String
    ) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        if (areaCode == "86") {
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        if (StringUtils.isSpace(authCode)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        // Codes shorter than six characters are rejected here; for example, "12345" triggers the
        // toast and no request is sent.
        if (authCode.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        // isRequest is raised only after every check has passed, so a rejected input never blocks
        // the next attempt.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiLoginModel.getInstance().bdMoblie(type, openid, nickname, headPic, areaCode, mobile, authCode),
            object : Callback<UserBean>() {
                override fun onSuceess(data: UserBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // loginSuccess is skipped if the payload is null, even when the status is
                        // success.
                        data.data?.apply {
                            mView?.loginSuccess(this)
                        }
                    }
                }
            })
    }
}
