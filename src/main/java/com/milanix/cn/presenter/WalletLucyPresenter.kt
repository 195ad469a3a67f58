/*
 * Serves WalletLucyFragment with the same three requests as WalletCommonPresenter: balance,
 * sending a lucky red packet, and red-packet detail. Each forwards its payload to the view only
 * when status equals Constants.SUCCESS and the payload is non-null. When mView is null, the view
 * call is skipped. No state is kept between calls.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.LimitNumberBean
import com.milanix.cn.bean.WalletBalanceBean
import com.milanix.cn.ui.WalletLucyFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class WalletLucyPresenter : BasePresenter<WalletLucyFragment>() {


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
     * The final argument is fixed at 1, where WalletCommonPresenter passes 2 to the same ApiModel
     * call. The amounts, count and remark are not checked here.
     */
    fun walletGivePriceLucky(dreamAmount: Double,forCash:Double,redPacketNum : Int, redPacketRemark: String){
        requestData(ApiModel.getInstance().walletGivePriceLucky(dreamAmount,forCash,redPacketNum,redPacketRemark,1), object : Callback<InfoBean>() {
            override fun onSuceess(data: InfoBean) {
                if (data.status == Constants.SUCCESS) {
                    // Only the url string is forwarded to giveLuckySuccess. A missing data or url
                    // leaves the view untouched.
                    val url = data.data?.url
                    if (url!=null){
                        mView?.giveLuckySuccess(url)
                    }
                }
            }
        })
    }

    /**
     * The red-packet detail arrives as a LimitNumberBean and is handed to getLimitSuccess when it
     * is non-null.
     */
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
