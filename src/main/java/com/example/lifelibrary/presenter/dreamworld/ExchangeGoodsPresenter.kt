/*
 * Drives the order screen for exchanging goods. defaultAddress fetches the default address, which
 * reaches the view only when it is non-null. exchangeGoods submits the exchange request built by
 * the caller. Both calls show loading first and act only on a Constants.SUCCESS status. The two
 * calls are independent and keep no shared state.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.ui.luckdraw.DreamOrderActivity
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class ExchangeGoodsPresenter : BasePresenter<DreamOrderActivity>() {
    fun exchangeGoods(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().exchangeGoods(hashMap),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getExchangeSuccess(data)
                }
            }
        })
    }

    /**
     * Unlike every other call here, this one takes no parameters, and the API method is called
     * with none.
     */
    fun defaultAddress(){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().defaultAddress(),object : Callback<AddrBean>(){
            override fun onSuceess(data: AddrBean) {
                if (data.status == Constants.SUCCESS){
                    data.data?.let { mView?.getAddressSuccess(it) }
                }
            }
        })
    }
}
