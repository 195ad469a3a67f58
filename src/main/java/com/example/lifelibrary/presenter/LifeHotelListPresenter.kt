/*
 * Searches shops for a LifeHotelListFragment. searchShop shows loading and sends the caller's map
 * through LifeApiModel.searchShop. When the reply status equals Constants.SUCCESS, the reply's
 * datas go to getStoreSuccess; other statuses produce no view call.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.LifeHotelListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeHotelListPresenter : BasePresenter<LifeHotelListFragment>(){

    fun searchShop(hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchShop(hashMap),object:Callback<SearchStoreList>(){
            override fun onSuceess(data: SearchStoreList) {
                if(data.status== Constants.SUCCESS){
                    mView?.getStoreSuccess(data.datas)
                }
            }
        })
    }
}
