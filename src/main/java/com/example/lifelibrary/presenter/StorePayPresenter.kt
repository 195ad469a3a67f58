/*
 * Backs the store payment screen with three requests through LifeApiModel: submitting a shop
 * order, loading the findConversionRatio package data, and loading the store detail. Each shows
 * loading first and reports to StorePayActivity only through callbacks. The presenter keeps no
 * state between calls, so their order is up to the activity.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ComboShowOrderBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.ui.StorePayActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class StorePayPresenter : BasePresenter<StorePayActivity>() {
    /**
     * 门店详情提交 订单
     */
    fun submitShopOrder(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().submitShopOrder(hashMap),
            object : Callback<SubmitComboOrderBean>() {
                override fun onSuceess(data: SubmitComboOrderBean) {
                    if (Constants.SUCCESS == data.status) {
                        mView?.submitOrderSuccess(data.data)
                    } else {
                        // Unlike the other requests, a failed submission is reported to the
                        // activity. The server message is passed on, or the fixed fallback text
                        // meaning "operation failed, please retry" when message is null.
                        mView?.submitOrderFail(data.message ?: "操作失败，请重试")
                    }
                }
            })
    }

    /*
     *  获取套餐信息
     */
    fun findConversionRatio(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().findConversionRatio(hashMap),
            object : Callback<ComboShowOrderBean>() {
                override fun onSuceess(data: ComboShowOrderBean) {
                    // A non-success status produces no callback.
                    if (data.status == Constants.SUCCESS) {
                        mView?.showCombo(data.data)
                    }

                }
            })
    }

    /**
     * 详情
     */
    fun detailForLocalLifeNew(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),
            object : Callback<DetailForLocalLifeBean>() {
                override fun onSuceess(data: DetailForLocalLifeBean) {
                    // The detail needs both a success status and a non-null data payload before
                    // the activity is called.
                    if (data.status == Constants.SUCCESS) {
                        data.data?.also {
                            mView?.getStoreDetailSuccess(it)
                        }
                    }
                }
            })
    }
}
