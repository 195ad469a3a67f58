/*
 * Drives WalletGivePriceActivity: walletBalance loads the balance and walletGivePrice submits a
 * transfer. Each shows loading and calls the view only when status equals Constants.SUCCESS and
 * the needed payload is non-null.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.WalletBalanceBean
import com.milanix.cn.ui.WalletGivePriceActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class WalletGivePricePresenter : BasePresenter<WalletGivePriceActivity>() {

    fun walletBalance(){
        mView?.showLoading()
        requestData(ApiModel.getInstance().walletBalance(), object : Callback<WalletBalanceBean>() {
            override fun onSuceess(data: WalletBalanceBean) {
                if (data.status == Constants.SUCCESS) {
                    val dataBean = data.data
                    if (dataBean!=null){
                        mView?.getSuccess(dataBean)
                    }
                }
            }
        })
    }

    /**
     * The amounts arrive as strings, unlike walletGivePriceLucky, which takes Double values. They
     * are passed to ApiModel with no parsing or checks here.
     */
    fun walletGivePrice(dreamAmount: String,forCash:String){
        mView?.showLoading()
        requestData(ApiModel.getInstance().walletGivePrice(dreamAmount,forCash), object : Callback<InfoBean>() {
            override fun onSuceess(data: InfoBean) {
                if (data.status == Constants.SUCCESS) {
                    val url = data.data?.url
                    if (url!=null){
                        // The view receives the returned url, not the whole bean.
                        mView?.giveSuccess(url)
                    }
                }
            }
        })
    }

}
