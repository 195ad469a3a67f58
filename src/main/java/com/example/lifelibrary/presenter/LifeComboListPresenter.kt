/*
 * Calls searchShop with caller-supplied parameters for LifeComboListFragment, showing loading
 * first and passing datas to getStoreSuccess only on a success status; datas is forwarded as is,
 * with no null check in this class.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.LifeComboListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeComboListPresenter : BasePresenter<LifeComboListFragment>() {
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
