/*
 * Validates the phone number and password locally and, if every check passes, requests a password
 * login and hands the returned user to the view. The checks run in this order: number present,
 * format (area code 86 only), password present, then length. The first failure shows a toast and
 * stops.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginPassActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginPassPresenter : BasePresenter<LoginPassActivity>() {

    fun loginpass(
        areaCode:String,
        mobile: String,
        password :String
    ){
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
        if (StringUtils.isSpace(password)) {
            ToastUtil.showToast("请输入密码")
            return
        }
        // Only a minimum of 6 characters is enforced. For example, "12345" is rejected and
        // "123456" passes.
        if(password.length<6){
            ToastUtil.showToast("请输入正确的密码")
            return
        }
        mView?.isRequest=true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginPass(areaCode,mobile,password),object :Callback<UserBean>(){
            override fun onSuceess(data: UserBean) {
                if(data.status==Constants.SUCCESS){
                    // A non-success status or null data means loginSuccess is not called from
                    // here.
                    data.data?.apply {
                        mView?.loginSuccess(this)
                    }
                }
            }

        })
    }
}
