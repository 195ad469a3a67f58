/*
 * Validates a phone number and asks the server to send a verification code, then moves the view to
 * code entry. It also logs in with a third-party openid and routes the user according to whether
 * that account is bound. A validation failure shows a toast and returns before any loading state
 * or request.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginMobilePresenter : BasePresenter<LoginMobileActivity>() {

    fun sendCode(
        types: Int,
        areacode: String,
        mobile: String
    ){
        if(StringUtils.isSpace(mobile)){
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // The format regex applies only to area code 86. Other regions need only a non-blank
        // number.
        if (areacode == "86") {
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        mView?.isRequest=true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().sendCode(types,areacode, mobile),object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if(data.status==Constants.SUCCESS){
                    // Passes on the validated input mobile, not a value taken from the response.
                    mView?.intoYzm(mobile)
                }
            }

        })
    }

    //第三方登录
    fun loginThrid(
        type:Int,
        openid:String
    ){
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginThrid(type,openid),object :Callback<UserBean>(){
            override fun onSuceess(data: UserBean) {
                if(data.status==Constants.SUCCESS){
                    com.jallerex.yunlibrary.tools.ToastUtil.showToast(data.message)
                    // A successful status with null data calls neither loginSuccess nor loginFail.
                    data.data?.apply {
                        // isBinding must equal 1. Null or any other value counts as unbound, and
                        // the login type goes to loginFail.
                        if(this.isBinding!=null&&1==this.isBinding){
                            mView?.loginSuccess(this)
                        }else{
                            mView?.loginFail(type)
                        }
                    }
                }
            }

        })
    }

}
