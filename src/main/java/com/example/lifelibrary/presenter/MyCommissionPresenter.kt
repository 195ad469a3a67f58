/*
 * Fetches data for MyCommissionFragment: the user found from a lookup map, and the WeChat binding
 * data used for the invitation QR code. Each call goes through requestData, and it hands only the
 * inner data field of a reply whose status equals SUCCESS to the view. Other statuses are ignored
 * here.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.FindUserByMobileBean
import com.example.lifelibrary.ui.fragment.MyCommissionFragment
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

/**
 * Describe:我的分销
 */
class MyCommissionPresenter: BasePresenter<MyCommissionFragment>() {

    //邀请码用户信息
    fun findUserByMobile(map: HashMap<String, Any>) {
        // This lookup shows no loading indicator, unlike getBindingWx.
        requestData(
            LifeApiModel.getInstance().findUserByMobile(map),
            object : Callback<FindUserByMobileBean>() {
                override fun onSuceess(data: FindUserByMobileBean) {
                    if(data.status==SUCCESS){
                        mView?.findUserByMobileSuccess(data.data)
                    }
                }
            })

    }
    //获取用户与微信绑定相关数据, 邀请二维码
    fun getBindingWx(map: HashMap<String, Any>) {
        mView?.showLoading()
        // The binding request goes through ApiLoginModel rather than LifeApiModel, and its reply
        // is parsed as WXBindingInfo.
        requestData(
            ApiLoginModel.getInstance().getBindingWx(map),
            object : Callback<WXBindingInfo>() {
                override fun onSuceess(data: WXBindingInfo) {
                    if(data.status==SUCCESS){
                        mView?.getBindingWxSuccess(data.data)
                    }
                }
            })

    }

}
