/*
 * Serves the order list in LifeOrderItemFragment: fetching a page of orders, cancelling an order
 * and removing an order. Each method shows loading, sends the map through requestData and acts on
 * the response in onSuceess.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.MyOrderBean
import com.example.lifelibrary.ui.fragment.LifeOrderItemFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeOrderListPresenter :BasePresenter<LifeOrderItemFragment>() {
    //datas为null时抛出异常
    //获取接口数据
    fun userOrderList(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().userOrderList(hashMap), object : Callback<MyOrderBean>() {
            override fun onSuceess(data: MyOrderBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSuccess(data.datas!!)
                }
            }
        })
    }
      /*
    * 取消待支付订单/用户手动取消订单
    * */
    fun cancelOrder(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        // This uses the same request and the same toast-then-check handling as cancelOrder in
        // LifeOrderDetailPresenter, but the result goes to this fragment.
        requestData(LifeApiModel.getInstance().cancelOrder(hashMap), object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                ToastUtil.showToast(data.message)
                if (data.status == Constants.SUCCESS){
                    mView?.getCancleSuccess()
                }
            }
        })
    }

      /*
    * 用户移除订单
    * */
    fun removeOrder(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().removeOrder(hashMap), object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                // The message toast comes before the status check, so it appears whatever the
                // status. getdelSuccess runs only on SUCCESS and carries no data.
                ToastUtil.showToast(data.message)
                if (data.status == Constants.SUCCESS){
                    mView?.getdelSuccess()
                }
            }
        })
    }



}
