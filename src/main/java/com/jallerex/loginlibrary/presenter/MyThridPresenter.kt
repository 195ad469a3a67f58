/*
 * Binds, unbinds and queries a WeChat binding for MyThridActivity, passing the caller-built
 * parameter maps to ApiLoginModel unchanged. A successful bind calls bindState with 1 and a
 * successful unbind calls it with 0. The binding query reports through getBindingWxSuccess.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.loginlibrary.ui.MyThridActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class MyThridPresenter : BasePresenter<MyThridActivity>() {

    /**
     * 绑定微信
     */
    open fun bindingWx(map: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().bindingWx(map), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    // autoBind is always false after a bind.
                    mView?.bindState(1, false)
                }

            }
        })
    }

    /**
     * 解绑微信
     */
    open fun unbindWechat(map: HashMap<String, Any>, autoBind: Boolean) {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().unbindWechat(map), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    // autoBind is forwarded unchanged from the caller to the view.
                    mView?.bindState(0, autoBind)
                }

            }
        })
    }
    /**
     * 获取绑定信息
     */
    open fun getBindingWx(hashMap: HashMap<String, Any>, isFirst: Boolean) {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().getBindingWx(hashMap), object : Callback<WXBindingInfo>() {
            override fun onSuceess(data: WXBindingInfo) {
                if (data.status == Constants.SUCCESS) {
                    // data.data is passed even if it is null, unlike the other handlers, which
                    // skip null payloads; isFirst is forwarded unchanged.
                    mView?.getBindingWxSuccess(data.data, isFirst)
                }
            }
        })
    }

}
