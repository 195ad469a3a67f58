/*
 * Validates the phone number and verification code entered on the code-login screen, then sends
 * the request through ApiLoginModel and reports the result to the attached LoginYzmActivity. Each
 * method runs its checks in order, shows a toast and returns at the first failure. Only after all
 * checks pass does it show loading and call requestData. Responses are handled only in onSuceess,
 * and each view call goes through the nullable mView, so it is skipped when mView is null.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginYzmActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

/**
 * 验证码登录
 */
class LoginYzmPresenter : BasePresenter<LoginYzmActivity>() {

    /**
     * 获取验证码
     */
    open fun sendCode(type: Int, areaCode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // The mobile format check applies only to area code "86"; for any other area code, any
        // non-blank number passes.
        if (areaCode.equals("86")) {
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().sendCode(type, areaCode, mobile), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.time()
                }else if(data.status == 301){
                    mView?.finish()
                }
            }
        })
    }
    /**
     * 验证码登录
     */
    open fun loginYzm(areaCode: String, mobile: String, authCode: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        if (areaCode.equals("86")) {
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        if (StringUtils.isSpace(authCode)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        // Codes shorter than 6 characters are rejected locally; longer codes are not rejected
        // here.
        if (authCode.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginYzm(areaCode,mobile, authCode), object : Callback<UserBean>() {
            override fun onSuceess(data: UserBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    // loginSuccess runs only when the response carries a non-null user payload,
                    // but the toast above still shows on a success status even if that payload is
                    // null.
                    data.data?.apply {
                        mView?.loginSuccess(this)
                    }

                }

            }
        })
    }

}
