/*
 * Presenter for NewHomeSearchResultActivity that runs local-life searches through ApiModel and
 * loads categories and districts through LifeApiModel. On a success status, both search methods
 * pass data.data to getSearchSuccess and then record the search key under the history key in
 * SpUtils, so a search with another status is never saved. The category and district calls match
 * those in NewDreamSearchPresenter.
 */
package com.milanix.cn.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.SearchResultBean
import com.milanix.cn.ui.NewHomeSearchResultActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class NewHomeSearchPresenter : BasePresenter<NewHomeSearchResultActivity>() {

    /**
     * 本地生活搜索
     */
    fun searchView(cityCode:String, searchKey:String) {
        // Neither search shows a loading state, unlike allCategory and getDistrictList.
        requestData(ApiModel.getInstance().searchView(cityCode,searchKey), object : Callback<SearchResultBean>() {
            override fun onSuceess(data: SearchResultBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSearchSuccess(data.data)
                    // History is written after the view update and only on success, and the key is
                    // passed to addHistory as is, even when empty.
                    SpUtils.getInstance().addHistory("history",searchKey)
                }
            }
        })
    }

    /**
     * 本地生活按类型搜索
     */
    fun searchChangeView(cityCode:String,searchKey:String,type:Int) {
        // searchChangeView adds type to the query but shares the same success handling and history
        // key as searchView.
        requestData(ApiModel.getInstance().searchChangeView(cityCode,searchKey,type), object : Callback<SearchResultBean>() {
            override fun onSuceess(data: SearchResultBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSearchSuccess(data.data)
                    SpUtils.getInstance().addHistory("history",searchKey)
                }
            }
        })
    }

    /**
     * 所有分类
     */
    fun allCategory() {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().allCategory(), object : Callback<LifeAllCategoryBean>() {
            override fun onSuceess(data: LifeAllCategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getAllCategorySuccess(data.datas)
                }
            }
        })
    }

    /**
     * 获取大地址列表
     */
    fun getDistrictList(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().getDistrictList(hashMap), object : Callback<GetDistrictList>() {
            override fun onSuceess(data: GetDistrictList) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getDistrictSuccess(data.datas)
                }
            }
        })
    }
}
