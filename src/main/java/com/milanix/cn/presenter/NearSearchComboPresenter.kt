/*
 * Runs nearby searches for combos and for shops with caller-built maps through LifeApiModel. Each
 * method shows loading, sends one request and, on a success status, passes datas to its own view
 * callback. Unlike the other presenters here, neither method checks datas for null first, so the
 * view methods receive whatever datas holds.
 */
package com.milanix.cn.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.milanix.cn.ui.NearSearchComboFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class NearSearchComboPresenter : BasePresenter<NearSearchComboFragment>() {

    /**
     * The map is sent as given, and the caller supplies all search keys.
     */
    fun searchCombo(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchCombo(hashMap),
            object : Callback<LifeMainComboList>() {
                override fun onSuceess(data: LifeMainComboList) {
                    if (data.status == Constants.SUCCESS) {
                        // datas is forwarded with no null check.
                        mView?.getSuccess(data.datas)
                    }
                }
            })
    }

    /**
     * Uses the same flow as searchCombo but calls a different endpoint, and the results go to
     * getStoreSuccess.
     */
    fun searchShop(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchShop(hashMap),
            object : Callback<SearchStoreList>() {
                override fun onSuceess(data: SearchStoreList) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getStoreSuccess(data.datas)
                    }
                }
            })
    }

}
