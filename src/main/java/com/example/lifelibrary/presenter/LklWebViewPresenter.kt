/*
 * Backs LklWebViewActivity with a single payment status query: getOrderStatus shows loading, sends
 * the caller's map to LifeApiModel.getOrderStatus through requestData, and passes data.data to
 * lklOrderStatusSuccess only when status equals SUCCESS and the payload is non-null. The same
 * request appears in LifeToPayPresenter, each forwarding to its own activity.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LklPayStatusBean
import com.example.lifelibrary.ui.LklWebViewActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class LklWebViewPresenter: BasePresenter<LklWebViewActivity>(){
    /**
     * 获取拉卡拉订单支付状态
     */
    fun getOrderStatus(hashMap: HashMap<String,Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().getOrderStatus(hashMap),
            callback = object : Callback<LklPayStatusBean>() {
                override fun onSuceess(data: LklPayStatusBean) {
                    if (data.status == SUCCESS) {
                        data.data?.let { mView?.lklOrderStatusSuccess(it) }
                    }
                }
            }
        )
    }
}
