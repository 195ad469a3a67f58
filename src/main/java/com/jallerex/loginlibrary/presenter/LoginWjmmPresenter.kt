/*
 * Validates input and sends requests for resetting a password through phone and SMS code. sendCode
 * requests a code and starts the countdown; wjPass checks phone, code and password in that order
 * and submits them. The first check that fails shows its toast and returns, and only a success
 * status reaches the screen's time or wjPassSuccess.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.LoginWjmmActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

/**
 * 忘记密码 / 修改密码
 */
class LoginWjmmPresenter : BasePresenter<LoginWjmmActivity>() {

    /**
     * 获取验证码
     */
    fun sendCode(type: Int, areaCode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // Only numbers with area code 86 are checked against the mobile pattern; other codes pass
        // once they are non-blank.
        if (areaCode == "86") {
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().sendCode(type, areaCode, mobile), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.time()
                }
            }
        })
    }

    /**
     * 设置新密码
     */
    fun wjPass(areaCode: String, mobile: String, authCode: String, password: String) {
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
        // Same minimum of six as the screen's submit gate, checked again here because wjPass can
        // be called directly.
        if (authCode.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        if (StringUtils.isSpace(password)) {
            ToastUtil.showToast("请输入密码")
            return
        }
        // For example, "abc12" has five characters, so the toast is shown and no request is made.
        if (password.length < 6) {
            ToastUtil.showToast("密码不能少于6位")
            return
        }
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().wjPass(areaCode, mobile, authCode, password), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    mView?.wjPassSuccess()
                }
            }
        })
    }
}
