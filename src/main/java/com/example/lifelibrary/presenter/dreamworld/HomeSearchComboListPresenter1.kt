/*
 * Mirrors HomeSearchComboListPresenter call for call but targets HomeSearchComboListFragment1, so
 * the same combo and shop searches feed that fragment's getSuccess and getStoreSuccess. Each
 * request shows loading first and reaches the view only on a Constants.SUCCESS status.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.HomeSearchComboListFragment1
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class HomeSearchComboListPresenter1 : BasePresenter<HomeSearchComboListFragment1>() {

    fun searchCombo(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchCombo(hashMap), object : Callback<LifeMainComboList>() {

            override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSuccess(data.datas)
                }
            }
        })
    }

    /**
     * Store results go to a different view method from combo results, so the fragment can tell
     * which of the two searches a list came from.
     */
    fun searchShop(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchShop(hashMap), object : Callback<SearchStoreList>() {
            override fun onSuceess(data: SearchStoreList) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getStoreSuccess(data.datas)
                }
            }
        })
    }
}
