/*
 * Runs the same searchShop request as the combo list presenter, here for LifeGoodList1Fragment:
 * loading is shown first, and datas reaches getStoreSuccess only when the status equals
 * Constants.SUCCESS, with the caller's map sent unchanged.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.LifeGoodList1Fragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeGoodList1Presenter : BasePresenter<LifeGoodList1Fragment>() {
    fun searchShop(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().searchShop(hashMap)
        requestData(observable,object : Callback<SearchStoreList>(){
            override fun onSuceess(data: SearchStoreList) {
                if (data.status == Constants.SUCCESS){
                    mView?.getStoreSuccess(data.datas)
                }
            }

        })
    }
}
