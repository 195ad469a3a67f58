/*
 * Runs keyword searches for HomeSearchResultActivity. On a response whose status equals
 * Constants.SUCCESS, it passes data.data to getSearchSuccess and then saves the keyword to search
 * history. The two methods differ only in which ApiModel call builds the request; searchChangeView
 * also sends a type value.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.SearchResultBean
import com.milanix.cn.ui.HomeSearchResultActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class SearchPresenter : BasePresenter<HomeSearchResultActivity>() {

    fun searchView(cityCode: String, searchKey: String) {
        requestData(ApiModel.getInstance().searchView(cityCode, searchKey), object : Callback<SearchResultBean>() {
            override fun onSuceess(data: SearchResultBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSearchSuccess(data.data)
                    // History is written only when the status matches, so a rejected search leaves
                    // history unchanged. The write still happens when mView is null and the view
                    // call is skipped.
                    SpUtils.getInstance().addHistory("history", searchKey)
                }
            }
        })
    }

    fun searchChangeView(cityCode: String, searchKey: String, type: Int) {
        requestData(ApiModel.getInstance().searchChangeView(cityCode, searchKey, type), object : Callback<SearchResultBean>() {
            override fun onSuceess(data: SearchResultBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSearchSuccess(data.data)
                    SpUtils.getInstance().addHistory("history", searchKey)
                }
            }
        })
    }
}
