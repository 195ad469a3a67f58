/*
 * Requests shop search results for SearchShopResultFragment. It shows loading first, then passes
 * data.data to getShopSearchSuccess when the status equals Constants.SUCCESS.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.NewSearchShopBean
import com.milanix.cn.ui.SearchShopResultFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class SearchShopResultPresenter : BasePresenter<SearchShopResultFragment>() {
    /**
     * The caller builds the whole query map, and it goes to ApiModel.goodShops without changes
     * here.
     */
    fun goodShops(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().goodShops(hashMap), object : Callback<NewSearchShopBean>() {
            override fun onSuceess(data: NewSearchShopBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getShopSearchSuccess(data.data)
                }
            }
        })
    }

}
