/*
 * Handles the first step of changing the phone number: it sends a code to the current number and
 * checks it. Neither method validates the area code or mobile; both are sent as given. Only a
 * success status reaches the screen's time or oldMoblieSuccess.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.MyXgMoblieOldActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

/**
 * 更改手机号：验证原手机号
 */
class MyXgMobileOldPresenter : BasePresenter<MyXgMoblieOldActivity>() {

    fun sendCode(type: Int, areaCode: String, mobile: String) {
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

    fun oldMoblie(areaCode: String, mobile: String, authCode: String) {
        if (StringUtils.isSpace(authCode)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        // For example, "12345" is rejected with a toast before any request is sent.
        if (authCode.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().oldMoblie(areaCode, mobile, authCode), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.oldMoblieSuccess()
                }
            }
        })
    }
}
