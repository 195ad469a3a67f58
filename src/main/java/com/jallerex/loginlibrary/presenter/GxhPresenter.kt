/*
 * Sends the appSwitch integer to the server, once for push and once for general settings, through
 * ApiLoginModel. The GxhActivity loading state is shown first, and BasePresenter's requestData
 * runs the call and feeds the Callback.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.GxhActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GxhPresenter : BasePresenter<GxhActivity>() {

    fun appSetPush(appSwitch: Int){
        // mView is nullable. If no view is attached, the loading call is skipped but the request
        // is still sent.
        mView?.showLoading()
        requestData(
            ApiLoginModel.getInstance()
                .appSetPush(appSwitch),object : Callback<BaseBean>(){
                override fun onSuceess(data: BaseBean) {
                    if(data.status== Constants.SUCCESS){
                    }else{
                    }
                }
            })
    }

    fun appSettings(appSwitch: Int){
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().appSettings(appSwitch),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if(data.status== Constants.SUCCESS){
                }else{
                }
            }
        })
    }
}
