/*
 * Backs OrderDetailActivity with three requests: order details, order cancellation and the
 * after-sales description. Each request is sent through requestData, and the activity is called
 * only when status equals Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.OrderDetailBean
import com.example.lifelibrary.ui.OrderDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.UserMottBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeOrderDetailPresenter :BasePresenter<OrderDetailActivity>(){
    /*
    * 订单详情接口
    * */
    fun orderDetails(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().orderDetails(hashMap), object :Callback<OrderDetailBean>(){
            override fun onSuceess(data: OrderDetailBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getDetailSuccess(data.data)
                }
            }
        })
    }

    /*
    * 取消待支付订单/用户手动取消订单
    * */
    fun cancelOrder(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().cancelOrder(hashMap), object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                // The server message is toasted before the status check, so the user sees it
                // whether the status is success or not. Only a success calls getCancleSuccess,
                // which receives no data.
                ToastUtil.showToast(data.message)
                if (data.status == Constants.SUCCESS){
                    mView?.getCancleSuccess()
                }
            }
        })
    }
     /*
    * 获取售后描述
    * */
    fun userMott(){
        // Unlike the other two requests, this one shows no loading state.
        requestData(LifeApiModel.getInstance().userMott(), object : Callback<UserMottBean>(){
            override fun onSuceess(data: UserMottBean) {
               if (data.status == Constants.SUCCESS){
                   // apply on data? skips the view call when data is null, so userMottSuccess only
                   // receives a non-null payload.
                   data.data?.apply {
                       mView?.userMottSuccess(this)
                   }
               }
            }
        })
    }
}
