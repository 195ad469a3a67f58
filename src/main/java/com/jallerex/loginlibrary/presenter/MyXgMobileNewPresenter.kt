/*
 * Sends a verification code to a new phone number and then binds that number to the account for
 * MyXgMoblieNewActivity. The checks match the code-login screen: the mobile must be non-blank, the
 * format check applies only for area code "86", and the code must be at least 6 characters. Both
 * requests set the view's isRequest flag before starting. They clear it at the end of onSuceess
 * whatever the status.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.MySettingActivity
import com.jallerex.loginlibrary.ui.MyXgMoblieNewActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyXgMobileNewPresenter : BasePresenter<MyXgMoblieNewActivity>() {
    /**
     * 获取验证码
     */
    open fun sendCode(type: Int, areaCode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        if (areaCode.equals("86")) {
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        // Set before showLoading and reset at the end of onSuceess.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().sendCode(type, areaCode, mobile), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.time()
                }
                // Runs for any status delivered to onSuceess, not only success.
                mView?.isRequest = false
            }
        })
    }

    /**
     * 绑定新手机号码
     */
    open fun newMoblie(areaCode: String, mobile: String, authCode: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号")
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
        if (authCode.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().newMoblie(areaCode,mobile, authCode), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    // The new area code and mobile are saved to SpUtils under the AREACODE and
                    // MOBILE keys before the screen closes.
                    SpUtils.getInstance().save(Constants.AREACODE, areaCode)
                    SpUtils.getInstance().save(Constants.MOBILE, mobile)
                    // The result is set before finish() so it is in place when the screen closes.
                    mView?.setResult(888)
                    // The new number is also posted to MySettingActivity.mobile, in addition to
                    // being saved above.
                    MySettingActivity.mobile.postValue(mobile)
                    mView?.finish()
                }
                mView?.isRequest = false
            }
        })
    }

}
