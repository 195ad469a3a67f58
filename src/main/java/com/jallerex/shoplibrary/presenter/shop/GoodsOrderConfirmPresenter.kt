/*
 * Drives the order confirmation screen: it loads confirmation data, fetches a shop's freight
 * description and submits the order, choosing between the regular and seckill endpoints by type.
 * Confirmation data reaches the view through the holder returned by getOrderData() via postValue
 * rather than a direct view method. A regular or seckill submission posts a "buy" or "cart" event,
 * closes the screen and opens GoodsPayActivity with the result, while the XFree submission shows a
 * fixed toast and starts the "app_pay_success" route instead.
 */
package com.jallerex.shoplibrary.presenter.shop

import android.os.Bundle
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.FreightBean
import com.jallerex.shoplibrary.bean.GoodsOrderConfirmBean
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.shoplibrary.ui.shop.GoodsOrderConfirmActivity
import com.jallerex.shoplibrary.ui.shop.GoodsPayActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.SUCCESS
import org.greenrobot.eventbus.EventBus

class GoodsOrderConfirmPresenter : BasePresenter<GoodsOrderConfirmActivity>() {
    //订单确认页接口
    fun goodsOrderConfirm(
        isPop: Boolean, type: Int, action: String, goodsId: String,
        goodsNumber: Int, specGoodPriceId: String, addressId: String
    ) {
        if (isPop) mView?.showLoading()
        // A type of 0 selects the regular confirm call, which also sends action; any other type
        // uses the seckill call, which drops action and takes its arguments in a different order
        // (addressId, goodsNumber, goodsId, specGoodPriceId).
        requestData(
            if (type == 0)
                ApiShopModel.getInstance().goodsOrderConfirm(
                    action,
                    goodsId,
                    goodsNumber,
                    specGoodPriceId,
                    addressId
                )
            else
                ApiShopModel.getInstance().goodsSeckillOrderConfirm(
                    addressId,
                    goodsNumber,
                    goodsId,
                    specGoodPriceId
                ), object : Callback<GoodsOrderConfirmBean>() {
                override fun onSuceess(data: GoodsOrderConfirmBean) {
                    if (data.status == SUCCESS)
                        data.data?.let {
                            // The result goes to whatever observes the holder from getOrderData(),
                            // not to a method on the view.
                            mView?.getOrderData()!!.postValue(it)
                        }
                }
            })
    }

    /**
     * 店铺 运费 说明
     */
    fun findFreightDescriptionDetails(shopsId: String) {
        // Same flow as the detail screen's freight request: loading, then getFreightSuccess with
        // datas when the status is SUCCESS and datas is non-null.
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().findFreightDescriptionDetails(
                shopsId
            ), object : Callback<FreightBean>() {
                override fun onSuceess(data: FreightBean) {
                    if (data.status == SUCCESS) {
                        data.datas?.let {
                            mView?.getFreightSuccess(it)
                        }
                    }
                }
            })
    }

    //订单提交接口
    fun goodsOrderSubmit(
        type: Int, action: String, addressId: String, goodsId: String,
        goodsNumber: Int, specGoodPriceId: String, forCash: String, info: String,
        shopId: Int, promoteId: Int
    ) {
        mView?.isRequest = true
        mView?.showLoading()
        // A type of 0 sends action and promoteId to the regular submit; any other type calls the
        // seckill submit, which takes neither, yet action is still read in the callback below.
        requestData(
            if (type == 0)
                ApiShopModel.getInstance().goodsOrderSubmit(
                    action,
                    addressId,
                    goodsId,
                    goodsNumber,
                    specGoodPriceId,
                    forCash,
                    info,
                    shopId,
                    promoteId
                )
            else
                ApiShopModel.getInstance().goodsSeckillOrderSubmit(
                    addressId,
                    goodsNumber,
                    goodsId,
                    specGoodPriceId,
                    forCash,
                    info,
                    shopId
                ), object : Callback<GoodsOrderSubmitBean>() {
                override fun onSuceess(data: GoodsOrderSubmitBean) {
                    if (data.status == SUCCESS) {
                        data.data?.let {
                            // Only the exact string "buy_now" posts "buy"; every other action
                            // posts "cart".
                            if (action == "buy_now") {
                                EventBus.getDefault().post(MessageEvent("buy"))
                            } else {
                                EventBus.getDefault().post(MessageEvent("cart"))
                            }
                            // The view is finished before toActivity is called on it, and the
                            // submit result travels in the bundle under the "info" key.
                            mView?.finish()
                            val bundle = Bundle()
                            bundle.putSerializable("info", it)
                            mView?.toActivity(GoodsPayActivity::class.java, bundle)
                        }
                    }
                }
            })
    }

    fun goodsXFreeOrderSubmit(addressId: String, goodsId: String, goodsNumber: Int, specGoodPriceId: String, info: String) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsXFreeOrderSubmit(
                addressId,
                goodsId,
                goodsNumber,
                specGoodPriceId,
                info
            ), object : Callback<GoodsOrderSubmitBean>() {
                // Unlike goodsOrderSubmit, this callback ignores the response payload and posts no
                // event; success is signalled only by the fixed toast and the route.
                override fun onSuceess(data: GoodsOrderSubmitBean) {
                    if (data.status == SUCCESS) {
                        ToastUtil.showToast("兑换成功")
                        // The route is started before the activity is finished.
                        RouteManager.getInstance().builder().setRoute("app_pay_success").start()
                        mView?.finish()
                    }
                }
            })
    }
}
