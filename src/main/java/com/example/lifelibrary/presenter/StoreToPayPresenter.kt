/*
 * Serves DiscountBillActivity with requests for package data, order submission, store detail,
 * findShopGovConsume, order cancellation and shop detail. Five of these go through LifeApiModel
 * with a parameter map built by the caller. shopDetail instead uses ApiShopModel with only a shop
 * id and shows no loader. Every callback checks the status before it calls the matching activity
 * method, and failures get no callback here.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ComboShowOrderBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.FindShopGovConsumeBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.ui.DiscountBillActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class StoreToPayPresenter : BasePresenter<DiscountBillActivity>() {
    /*
    *  获取套餐信息
    */
    fun findConversionRatio(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        // Identical to StorePayPresenter.findConversionRatio apart from the target activity.
        requestData(
            LifeApiModel.getInstance().findConversionRatio(hashMap),
            object : Callback<ComboShowOrderBean>() {
                override fun onSuceess(data: ComboShowOrderBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.showCombo(data.data)
                    }

                }
            })
    }

    /**
     * 套餐
     * 提交订单
     */
    fun submitShopOrder(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().submitShopOrder(hashMap),
            object : Callback<SubmitComboOrderBean>() {
                override fun onSuceess(data: SubmitComboOrderBean) {
                    if (Constants.SUCCESS == data.status) {
                        // Here a failed submission is ignored, unlike StorePayPresenter, which
                        // passes the server message on.
                        mView?.SunmitOrderSuccess(data.data)
                    }
                }
            })
    }

    /**
     * 详情
     */
    fun detailForLocalLife(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        // detailForLocalLife calls the detailForLocalLifeNew endpoint, the same one
        // StorePayPresenter uses.
        requestData(
            LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),
            object : Callback<DetailForLocalLifeBean>() {
                override fun onSuceess(data: DetailForLocalLifeBean) {
                    if (Constants.SUCCESS == data.status) {
                        data.data?.also {
                            mView?.getStoreDetailSuccess(it)
                        }
                    }
                }
            })
    }

    fun findShopGovConsume(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().findShopGovConsume(hashMap),
            object : Callback<FindShopGovConsumeBean>() {
                override fun onSuceess(data: FindShopGovConsumeBean) {
                    if (Constants.SUCCESS == data.status) {
                        // data.data is passed through without a null check, unlike the store
                        // detail and shop lookups.
                        mView?.findShopGovConsumeSuccess(data.data)
                    }
                }
            })
    }

    /**
     * 撤销订单
     */
    fun cancelOrderPay(hashMap: HashMap<String, Any>, continueSubmit: Boolean) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().cancelOrderPay(hashMap),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (Constants.SUCCESS == data.status) {
                        // continueSubmit is never sent to the server. The callback closure holds
                        // it and passes it back unchanged, which lets the caller carry its own
                        // flag across the async request.
                        mView?.cancelOrderPaySuccess(continueSubmit)
                    }
                }
            })
    }
    fun shopDetail(shopId :String) {
        requestData(
            ApiShopModel.getInstance().shopDetail(shopId), object : Callback<ShopBean>() {
                override fun onSuceess(data: ShopBean) {
                    // Both a success status and a non-null ShopBean payload are required, and if
                    // either is missing the activity is not called.
                    if (data.status == Constants.SUCCESS) {
                        data.data?.also {
                            mView?.shopDetail(it)
                        }
                    }
                }
            })
    }
}
