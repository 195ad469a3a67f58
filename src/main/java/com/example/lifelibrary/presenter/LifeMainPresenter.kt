/*
 * Supplies a LifeNearFragment with the near page's data: the index page, all categories, a
 * district list and nearby hot items. Three requests go through LifeApiModel, and nearHot goes
 * through ApiShopModel from the shop library. All of them pass through requestData and call a view
 * method only when the reply status equals Constants.SUCCESS. Only allCategory and nearHot show
 * loading first.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.bean.LifeMainBean
import com.example.lifelibrary.ui.fragment.LifeNearFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.NearHotBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeMainPresenter : BasePresenter<LifeNearFragment>(){

    fun getIndexPage(hashMap:HashMap<String, Any>){
        requestData(LifeApiModel.getInstance().getIndexPage(hashMap),object: Callback<LifeMainBean>() {
            override fun onSuceess(data: LifeMainBean) {
                if(data.status== Constants.SUCCESS){
                    // data.data is forwarded without a null check, unlike nearHot below.
                    mView?.getMainSuccess(data.data)
                }
            }
        })
    }

    fun allCategory(){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().allCategory(),object: Callback<LifeAllCategoryBean>() {
            override fun onSuceess(data: LifeAllCategoryBean) {
                if(data.status== Constants.SUCCESS){
                    mView?.getAllCategorySuccess(data.datas)
                }
            }
        })
    }

    /**
     * Requests districts for the caller's map without showing loading; datas goes straight to
     * getDistrictSuccess.
     */
    fun getDistrictList(hashMap:HashMap<String, Any>){
        requestData(LifeApiModel.getInstance().getDistrictList(hashMap),object: Callback<GetDistrictList>() {
            override fun onSuceess(data: GetDistrictList) {
                if(data.status== Constants.SUCCESS){
                    mView?.getDistrictSuccess(data.datas)
                }
            }
        })
    }

    //附近热门
    fun nearHot(hashMap:HashMap<String, Any>){
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().nearHot(hashMap),object: Callback<NearHotBean>() {
            override fun onSuceess(data: NearHotBean) {
                if(data.status== Constants.SUCCESS){
                    // A success reply with null datas makes no call, so getHotSuccess never sees
                    // null.
                    data.datas?.let { mView?.getHotSuccess(it) }
                }
            }
        })
    }
}
