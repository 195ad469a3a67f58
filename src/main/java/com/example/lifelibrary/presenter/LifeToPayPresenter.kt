/*
 * Handles the payment activity for local-life combo orders: reading an order's pay time, starting
 * payment through three channels, cancelling payment or the order, and polling a payment status.
 * Each method shows loading, then hands a LifeApiModel observable and a Callback to requestData
 * from BasePresenter. A view method runs only when status equals SUCCESS and, for methods that
 * forward data.data, only when that payload is non-null. Which channel runs, and when status is
 * polled, depends on which methods the view calls.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LklPayStatusBean
import com.example.lifelibrary.ui.ToPayActivity
import com.jallerex.loginlibrary.bean.PayBean
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class LifeToPayPresenter: BasePresenter<ToPayActivity>() {

    /**
     * Takes a bare orderId rather than a map; the GoodsOrderSubmitBean payload is sent to setInfo.
     */
    fun goodsOrderPayTime(orderId:String) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().goodsOrderPayTime(orderId),
            callback = object : Callback<GoodsOrderSubmitBean>() {
                override fun onSuceess(data: GoodsOrderSubmitBean) {
                    if (data.status == SUCCESS) {
                        data.data?.let { mView?.setInfo(it) }
                    }
                }
            }
        )
    }

    fun paymentOfLocalLifeCombo(hashMap:HashMap<String,Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().paymentOfLocalLifeCombo(hashMap),
            callback = object : Callback<PayBean>() {
                override fun onSuceess(data: PayBean) {
                    if (data.status == SUCCESS) {
                        // Each payment method reports through its own view method: paySuccess
                        // here, aLiPaySuccess and lklALiPaySuccess below, all taking the PayBean
                        // payload.
                        data.data?.let { mView?.paySuccess(it) }
                    }
                }
            }
        )
    }

    fun aliPayOfLocalLife(hashMap:HashMap<String,Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().aliPayOfLocalLife(hashMap),
            callback = object : Callback<PayBean>() {
                override fun onSuceess(data: PayBean) {
                    if (data.status == SUCCESS) {
                        data.data?.let { mView?.aLiPaySuccess(it) }
                    }
                }
            }
        )
    }

    /**
     * 取消支付
     */
    fun cancelOrderPay(hashMap: HashMap<String,Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().cancelOrderPay(hashMap),
            callback = object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        // No argument is passed, so the view learns only that the cancel
                        // succeeded.
                        mView?.cancelOrderPaySuccess()
                    }
                }
            }
        )
    }
    /**
     * 取消订单
     */
    fun cancelOrder(hashMap: HashMap<String,Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().cancelOrder(hashMap),
            callback = object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        // This reuses cancelOrderPaySuccess, so after a cancelled payment and
                        // after a cancelled order the view runs the same callback and cannot tell
                        // them apart from it.
                        mView?.cancelOrderPaySuccess()
                    }
                }
            }
        )
    }

    /**
     * 拉卡拉支付
     */
    fun payOfLocalLifeLkl(hashMap: HashMap<String,Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().payOfLocalLifeLkl(hashMap),
            callback = object : Callback<PayBean>() {
                override fun onSuceess(data: PayBean) {
                    if (data.status == SUCCESS) {
                        data.data?.let { mView?.lklALiPaySuccess(it) }
                    }
                }
            }
        )
    }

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
                        // Same request and view call as LklWebViewPresenter.getOrderStatus, so
                        // both screens get the status payload through lklOrderStatusSuccess.
                        data.data?.let { mView?.lklOrderStatusSuccess(it) }
                    }
                }
            }
        )
    }
}
