/*
 * Drives the order confirmation flow in LifeOrderActivity: loading the confirmation page,
 * submitting a combo order and submitting a dream fund order. Each method shows loading and sends
 * the map unchanged to LifeApiModel through requestData. It passes the data field to the activity
 * only when status equals Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeOrderConfirmBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.ui.LifeOrderActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeOrderConfirmPresenter :BasePresenter<LifeOrderActivity>(){
    //订单确认页面的接口
    fun confirmPage (hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().confirmPage(hashMap), object :Callback<LifeOrderConfirmBean>(){
            override fun onSuceess(data: LifeOrderConfirmBean) {
                if (data.status == Constants.SUCCESS){
                    //数据接收成功后恢复界面
                    mView?.getOrderSuccess(data.data)
                }
            }
        })
    }
    //提交订单
    fun submitComboOrder(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().submitComboOrder(hashMap), object :Callback<SubmitComboOrderBean>(){
            override fun onSuceess(data: SubmitComboOrderBean) {
                    if (data.status == Constants.SUCCESS){
                        // The regular combo submit shows no toast; only the activity reacts,
                        // through SunmitOrderSuccess.
                        mView?.SunmitOrderSuccess(data.data)
                    }
            }
        })
    }

    /*
    * 提交梦想基金订单的接口
    * */
    fun submitXFreeComboOrder(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().submitXFreeComboOrder(hashMap), object :Callback<SubmitComboOrderBean>(){
            override fun onSuceess(data: SubmitComboOrderBean) {
                if (data.status == Constants.SUCCESS){
                    // The success toast appears before the activity is notified, and only for this
                    // order type. On any other status, neither the toast nor the view call
                    // happens.
                    ToastUtil.showToast("兑换成功")
                    mView?.dreamOrderSuccess(data.data)
                }
            }
        })
    }

}
