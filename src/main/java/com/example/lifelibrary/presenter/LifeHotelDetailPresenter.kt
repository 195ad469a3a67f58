/*
 * Drives the network calls of a LifeHotelDetailActivity. Each method shows loading, builds its
 * request with LifeApiModel from the caller's map and hands it to requestData. A reply whose
 * status equals Constants.SUCCESS triggers one matching view method. Replies with any other
 * status, or a null mView, lead to no view call here.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.ui.LifeHotelDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeHotelDetailPresenter : BasePresenter<LifeHotelDetailActivity>(){

    /**
     * The map is passed on unchanged; LifeApiModel decides which request it becomes.
     */
    fun focusOnOrCancel(hashMap:HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().focusOnOrCancel(hashMap),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status== Constants.SUCCESS){
                    mView?.focusOnOrCancelSuccess(data)
                }
            }
        })
    }

    fun detailForLocalLife(hashMap:HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),object:Callback<DetailForLocalLifeBean>(){
            override fun onSuceess(data: DetailForLocalLifeBean) {
                if(data.status== Constants.SUCCESS){
                    // A success reply whose data is null is dropped, so getStoreSuccess only
                    // receives a non-null detail.
                    data.data?.let { mView?.getStoreSuccess(it) }
                }
            }
        })
    }

    fun receiveCoupon(hashMap:HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().receiveCoupon(hashMap),object:Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status== Constants.SUCCESS){
                    mView?.receiveCouponSuccess(data!!)
                }
            }
        })
    }
}
