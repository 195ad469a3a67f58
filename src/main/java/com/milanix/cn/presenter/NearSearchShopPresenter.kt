/*
 * Presenter for NearSearchShopFragment that sends caller-built shop and combo search queries
 * through LifeApiModel. Each method first shows the view's loading state, then passes the request
 * and a typed Callback to the inherited requestData.
 */
package com.milanix.cn.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.milanix.cn.ui.NearSearchShopFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class NearSearchShopPresenter : BasePresenter<NearSearchShopFragment>() {

    /**
     * 搜商户
     */
    fun searchShop(hashMap:HashMap<String, Any>) {
        // Because of the safe call, a null mView skips the loading indicator instead of throwing.
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchShop(hashMap), object : Callback<SearchStoreList>() {
            override fun onSuceess(data: SearchStoreList) {
                // The only step taken on a response is comparing its status with
                // Constants.SUCCESS.
                if (data.status == Constants.SUCCESS) {
                }
            }
        })
    }

    /**
     * 搜商品
     */
    fun searchCombo(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchCombo(hashMap), object : Callback<LifeMainComboList>() {
            override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS) {

                }
            }
        })
    }
}
