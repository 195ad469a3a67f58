/*
 * Backs WalletCommonFragment with three separate wallet requests: balance, sending a lucky red
 * packet, and red-packet detail. Each shows loading, then forwards its payload to a matching view
 * callback only when status equals Constants.SUCCESS and the payload is non-null. A successful
 * response with null data therefore triggers no callback. The methods share no state and can be
 * called in any order.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.LimitNumberBean
import com.milanix.cn.bean.WalletBalanceBean
import com.milanix.cn.ui.WalletCommonFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class WalletCommonPresenter : BasePresenter<WalletCommonFragment>() {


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


    fun walletGivePriceLucky(dreamAmount: Double,forCash:Double,redPacketNum : Int, redPacketRemark: String){
        mView?.showLoading()
        // The final argument is fixed at 2 here, while WalletLucyPresenter sends 1 for the same
        // call. The other four values pass through unchanged.
        requestData(ApiModel.getInstance().walletGivePriceLucky(dreamAmount,forCash,redPacketNum,redPacketRemark,2), object : Callback<InfoBean>() {
            override fun onSuceess(data: InfoBean) {
                if (data.status == Constants.SUCCESS) {
                    // Only the url string reaches the view. A null data or url produces no
                    // callback.
                    val url = data.data?.url
                    if (url!=null){
                        mView?.giveLuckySuccess(url)
                    }
                }
            }
        })
    }


    fun findRedPacketDetail(){
        mView?.showLoading()
        requestData(ApiModel.getInstance().findRedPacketDetail(), object : Callback<LimitNumberBean>() {
            override fun onSuceess(data: LimitNumberBean) {
                if (data.status == Constants.SUCCESS) {
                    val dataBean = data.data
                    if (dataBean!=null){
                        mView?.getLimitSuccess(dataBean)
                    }
                }
            }
        })
    }

}
