/*
 * Loads what the search screen needs before a query runs: hot goods from the shop API and keyword
 * suggestions from the main API. Each method sends one request through requestData. It forwards
 * the payload to the activity only when the status equals Constants.SUCCESS and datas is non-null;
 * otherwise the view is not called.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.SearchKeywordBean
import com.milanix.cn.ui.HomeSearchActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsHotBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class HomeSearchPresenter : BasePresenter<HomeSearchActivity>() {

    fun goodsHot() {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsHot(), object : Callback<GoodsHotBean>() {
            override fun onSuceess(data: GoodsHotBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let {
                        mView?.getHotSuccess(it)
                    }
                }
            }
        })
    }

    /**
     * Unlike goodsHot, this shows no loading indicator before the request. The raw searchKey goes
     * to the API as given.
     */
    fun searchKeyword(searchKey: String) {
        requestData(ApiModel.getInstance().searchKeyword(searchKey), object : Callback<SearchKeywordBean>() {
            override fun onSuceess(data: SearchKeywordBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let {
                        mView?.getKeywordSuccess(it)
                    }
                }
            }
        })
    }
}
