/*
 * Handles one-click login with a token pair and third-party login by openid for LoginActivity.
 * oneClickLogin reports every outcome through oneClickLoginComplete, including onError, and shows
 * no loading state. loginThrid shows loading and separates bound from unbound accounts.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginPresenter : BasePresenter<LoginActivity>() {


    fun oneClickLogin(
        token:String,
        accessToken: String
    ){
        requestData(ApiLoginModel.getInstance().oneClickLogin(token,accessToken),object :Callback<UserBean>(){
            override fun onSuceess(data: UserBean) {
                if(data.status==Constants.SUCCESS){
                    // The flag is true whenever status is SUCCESS, even if data.data is null.
                    mView?.oneClickLoginComplete(true,data.data)
                }else{
                    mView?.oneClickLoginComplete(false,null)
                }
            }

            // A failed request is reported the same way as a rejected one: false with no user.
            override fun onError() {
                mView?.oneClickLoginComplete(false,null)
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
                    ToastUtil.showToast(data.message)
                    data.data?.apply {

                        // Only isBinding == 1 logs in. Otherwise loginFail receives the
                        // third-party type.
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
