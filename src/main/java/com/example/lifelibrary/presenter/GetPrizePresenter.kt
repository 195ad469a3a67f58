/*
 * Drives the prize-claiming screen. Each method gets an observable from an API model, hands it to
 * requestData with a Callback, and calls the bound GetPrizeActivity only when the response status
 * equals Constants.SUCCESS. Because the view is reached through the nullable mView, no view call
 * is made when mView is null. The address, goods-detail and expiry requests load what the screen
 * shows, while getPrize submits the claim as an order built from caller-supplied address, goods
 * and receive ids.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ExpirePayTimeBean
import com.example.lifelibrary.ui.GetPrizeActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.api.addr.ApiAddrModel
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class GetPrizePresenter : BasePresenter<GetPrizeActivity>() {

    /**
     * No loading indicator is shown here, and the whole AddrBean is forwarded rather than just its
     * payload.
     */
    fun getAddressList(){
        val observable = ApiAddrModel.getInstance().addrLb()
        requestData(observable, object : Callback<AddrBean>() {
            override fun onSuceess(data: AddrBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getAddressListSuccess(data)
                }
            }
        })
    }

    /**
     * isPop decides whether loading is shown, so a silent refresh can reuse this call; goodsId,
     * isPromote and promoteId go to the shop API along with a fixed trailing 0.
     */
    fun goodsDetail(isPop: Boolean, goodsId: String,isPromote:Boolean,promoteId:Int) {
        if (isPop) mView?.showLoading()
        val observable = ApiShopModel.getInstance().goodsDetail(goodsId,isPromote,promoteId,0)
        requestData(observable, object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { mView?.goodsDetailSuccess(it) }
                }
            }
        })
    }

    fun getExpirePayTime(receiveId: Int) {
        val observable = LifeApiModel.getInstance().getExpirePayTime(receiveId)
        requestData(observable, object : Callback<ExpirePayTimeBean>() {
            override fun onSuceess(data: ExpirePayTimeBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { mView?.getExpirePayTimeSuccess(it) }
                }
            }
        })
    }

    fun getPrize(addressId: String, goodsId: String, goodsNumber: Int, receiveId: String) {
        mView?.showLoading()
        // receiveId is sent as a String in this body, while getExpirePayTime takes the receive id
        // as an Int.
        val map = HashMap<String, Any>()
        map["action"] = "buy_now"
        map["addressId"] = addressId
        map["goodsId"] = goodsId
        map["goodsNumber"] = goodsNumber
        map["receiveId"] = receiveId
        val observable = ApiShopModel.getInstance().goodsXFreeOrderSubmit(map)
        requestData(observable, object : Callback<GoodsOrderSubmitBean>() {
            override fun onSuceess(data: GoodsOrderSubmitBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getPrizeSuccess()
                }
            }
        })
    }

}
