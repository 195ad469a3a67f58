/*
 * Runs two searches for LifeSearchComboListFragment, one for combos and one for shops, each from a
 * caller-built parameter map passed straight to LifeApiModel. Each method shows loading on the
 * view, then hands the request observable and a Callback to requestData from BasePresenter. Only a
 * response whose status equals SUCCESS reaches the view; any other status makes no view call here.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.LifeSearchComboListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class LifeSearchComboListPresenter : BasePresenter<LifeSearchComboListFragment>() {

    fun searchCombo(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().searchCombo(hashMap),
            callback = object : Callback<LifeMainComboList>() {
                override fun onSuceess(data: LifeMainComboList) {
                    if (data.status == SUCCESS) {
                        mView?.getSuccess(data.datas)
                    }
                }
            }
        )
    }

    fun searchShop(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().searchShop(hashMap),
            callback = object : Callback<SearchStoreList>() {
                override fun onSuceess(data: SearchStoreList) {
                    if (data.status == SUCCESS) {
                        // Shop results go to getStoreSuccess rather than getSuccess, so the
                        // fragment receives the two result lists through separate methods.
                        mView?.getStoreSuccess(data.datas)
                    }
                }
            }
        )
    }
}
