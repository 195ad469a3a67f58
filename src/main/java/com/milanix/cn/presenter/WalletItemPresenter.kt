/*
 * Loads one page of wallet detail entries for WalletItemFragment, choosing the for-cash or the
 * dream list request by type.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.WalletDetailBean
import com.milanix.cn.ui.WalletItemFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class WalletItemPresenter : BasePresenter<WalletItemFragment>() {
    fun walletDetail(isPop : Boolean,type: Int,typeIndex : Int,time : Int, p : Int){
        // The loading indicator appears only when isPop is true. The request is made either way.
        if (isPop)
            mView?.showLoading()
        // A type of 1 selects walletForCashList, and any other value, such as 0 or 2, selects
        // walletDreamList. typeIndex, time and page p go to either request unchanged.
        val model = if (type==1){
            ApiModel.getInstance().walletForCashList(typeIndex,time,p)
        }else{
            ApiModel.getInstance().walletDreamList(typeIndex,time,p)
        }
        requestData(model, object : Callback<WalletDetailBean>() {
            override fun onSuceess(data: WalletDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    // The list is read from datas, not data, and a null list means no callback.
                    val datas = data.datas
                    if (datas !=null){
                        mView?.getSuccess(datas)
                    }
                }
            }
        })
    }
}
