/*
 * Handles payment on the goods payment screen. It requests Alipay data from a parameter map,
 * requests payment data for order ids and a pay type, and loads an order's payment time info. Each
 * request shows loading first and reports back to the activity only on a SUCCESS status with a
 * non-null payload.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.loginlibrary.bean.PayBean
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.shoplibrary.ui.shop.GoodsPayActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsPayPresenter : BasePresenter<GoodsPayActivity>() {
    fun aliPayOfGoods(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().aliPayOfGoods(hashMap), object : Callback<PayBean>() {
            override fun onSuceess(data: PayBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { mView?.aLiPaySuccess(it) }
                }
            }
        })
    }

    /**
     * Of the three calls here, only goodsPay marks the view as requesting.
     */
    fun goodsPay(orderIds: String, payType: Int) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsPay(orderIds, payType), object : Callback<PayBean>() {
            override fun onSuceess(data: PayBean) {
                if (data.status == Constants.SUCCESS) {
                    // payType is passed back with the result, so the activity receives the payment
                    // method together with the PayBean it belongs to.
                    data.data?.let { mView?.getPaySuccess(payType, it) }
                }
            }
        })
    }

    fun goodsOrderPayTime(orderId: String) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderPayTime(orderId), object : Callback<GoodsOrderSubmitBean>() {
            override fun onSuceess(data: GoodsOrderSubmitBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { mView?.setInfo(it) }
                }
            }
        })
    }
}
