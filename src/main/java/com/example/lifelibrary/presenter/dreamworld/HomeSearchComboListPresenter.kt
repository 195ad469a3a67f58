/*
 * Serves the home search result fragment with two independent searches, each built from a
 * parameter map. searchCombo returns combo results to getSuccess, and searchShop returns store
 * results to getStoreSuccess. Each shows loading, then forwards datas only when the status equals
 * Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.HomeSearchComboListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class HomeSearchComboListPresenter : BasePresenter<HomeSearchComboListFragment>() {

    /**
     * This uses the same API call as FreeNearCombSearchPresenter, and only the receiving view
     * differs.
     */
    fun searchCombo(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchCombo(hashMap),object : Callback<LifeMainComboList>(){
            override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS){
                    mView?.getSuccess(data.datas)
                }
            }
        })
    }

    fun searchShop(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchShop(hashMap),object : Callback<SearchStoreList>(){
            override fun onSuceess(data: SearchStoreList) {
                if (data.status == Constants.SUCCESS){
                    mView?.getStoreSuccess(data.datas)
                }
            }
        })
    }
}
