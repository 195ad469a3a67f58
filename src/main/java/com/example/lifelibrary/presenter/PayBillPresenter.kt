/*
 * Drives the pay-bill screen. It looks up the store and shop, the discounted combo price,
 * consumption coupons and bookable dates, and it submits or cancels an order, reporting each reply
 * to PayBillActivity. Every method pairs an API call with an anonymous Callback that overrides
 * only onSuceess, and six of the seven methods check the status against Constants.SUCCESS. Two
 * methods carry a Boolean from the call site to the callback, so the view gets back the flag it
 * passed in. No state is kept between calls, so the view decides their order.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ArrangementBean
import com.example.lifelibrary.bean.ComboShowOrderBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.FindShopGovConsumeBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.ui.PayBillActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class PayBillPresenter : BasePresenter<PayBillActivity>() {
    fun findConversionRatio(hashMap: HashMap<String,Any>) {
        // 根据套餐查询优惠后的售价

        mView?.showLoading()
        requestData(
                LifeApiModel.getInstance().findConversionRatio(hashMap),
                object : Callback<ComboShowOrderBean>() {
                    override fun onSuceess(data: ComboShowOrderBean) {
                        if (data.status.equals(Constants.SUCCESS)) {

                            // data.data is passed to showCombo even when it is null.
                            mView?.showCombo(data.data)
                        }
                    }
                }
        )

    }

    fun submitShopOrder(hashMap: HashMap<String,Any>) {
        // 提交订单

        mView?.showLoading()
        requestData(
                LifeApiModel.getInstance().submitShopOrder(hashMap),
                object : Callback<SubmitComboOrderBean>() {
                    override fun onSuceess(data: SubmitComboOrderBean) {
                        // This is the only method with a failure branch: any status other than
                        // success calls submitOrderFail with the server message, or with the fixed
                        // retry text when message is null.
                        if (data.status.equals(Constants.SUCCESS)) {

                            mView?.SunmitOrderSuccess(data.data)
                        }else{
                            mView?.submitOrderFail(data.message?:"操作失败，请重试")
                        }
                    }
                }
        )

    }

    fun detailForLocalLifeNew(hashMap: HashMap<String,Any>) {
        // 生活服务门店详情


        mView?.showLoading()
        requestData(
                LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),
                object : Callback<DetailForLocalLifeBean>() {
                    override fun onSuceess(data: DetailForLocalLifeBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.run {
                                mView?.getStoreDetailSuccess(this)
                            }
                        }
                    }
                }
        )

    }

    fun findShopGovConsume(hashMap: HashMap<String,Any> ) {
        // 消费券列表


        mView?.showLoading()
        // The coupon list is forwarded without a null check.
        requestData(
                LifeApiModel.getInstance().findShopGovConsume(hashMap),
                object : Callback<FindShopGovConsumeBean>() {
                    override fun onSuceess(data: FindShopGovConsumeBean) {
                        if (data.status == Constants.SUCCESS) {
                            mView?.findShopGovConsumeSuccess(data.data)
                        }
                    }
                }
        )

    }

    /**
     * continueSubmit is not sent to the server; the callback captures it and returns it unchanged
     * to cancelOrderPaySuccess, and only after a successful status.
     */
    fun cancelOrderPay(hashMap: HashMap<String,Any>, continueSubmit: Boolean) {
        // 取消订单支付


        mView?.showLoading()
        requestData(
                LifeApiModel.getInstance().cancelOrderPay(hashMap),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == Constants.SUCCESS) {
                            mView?.cancelOrderPaySuccess(continueSubmit)
                        }
                    }
                }
        )

    }

    /**
     * This method shows no loading indicator, unlike the other requests in this class.
     */
    fun shopDetail(shopId: String) {
        // 商家信息查询--通用


        requestData(
                ApiShopModel.getInstance().shopDetail(shopId),
                object : Callback<ShopBean>() {
                    override fun onSuceess(data: ShopBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.run {
                                mView?.shopDetail(this)
                            }
                        }
                    }
                }
        )

    }

    /**
     * needInitTab decides whether the loading indicator is shown, and it is passed back with the
     * result, so a call with false runs without the indicator.
     */
    fun selectArrangement(hashMap: HashMap<String,Any>, needInitTab: Boolean) {
        // 查询日期和时间


        if (needInitTab) {
            mView?.showLoading()
        }
        requestData(
                LifeApiModel.getInstance().selectArrangement(hashMap),
                object : Callback<ArrangementBean>() {
                    // There is no status check here: any reply with non-null data reaches
                    // selectArrangementSuccess, whatever its status.
                    override fun onSuceess(data: ArrangementBean) {
                        data.data?.run {
                            mView?.selectArrangementSuccess(this, needInitTab)
                        }
                    }
                }
        )

    }
}
