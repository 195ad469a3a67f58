/*
 * Fetches the wallet summary for WalletActivity. It picks the for-cash or the dream request by
 * type and passes non-null data to getSuccess when the status equals Constants.SUCCESS.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.WalletBean
import com.milanix.cn.ui.WalletActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class WalletPresenter : BasePresenter<WalletActivity>() {
    /**
     * A type of 1 selects walletForCash, and every other value selects walletDream. Loading is
     * shown only when isPop is true.
     */
    fun wallet(isPop : Boolean,type: Int){
        if (isPop)
            mView?.showLoading()
       val model =  if (type==1){
             ApiModel.getInstance().walletForCash()
        }else{
            ApiModel.getInstance().walletDream()
        }
        requestData(model, object : Callback<WalletBean>() {
            override fun onSuceess(data: WalletBean) {
                if (data.status == Constants.SUCCESS) {
                    val dataBean = data.data
                    if (dataBean!=null){
                        mView?.getSuccess(dataBean)
                    }
                }
            }
        })
    }
}
