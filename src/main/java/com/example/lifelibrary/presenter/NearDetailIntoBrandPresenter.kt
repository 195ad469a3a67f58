/*
 * Loads a store's data for a brand detail screen through three independent requests and sends each
 * successful result to NearDetailIntoBrandActivity. Each method passes a request built by
 * ApiShopModel or LifeApiModel to requestData with an anonymous Callback that overrides only
 * onSuceess. A reply whose status is not Constants.SUCCESS therefore leads to no view call from
 * this code. The methods share only the view reference and can be called in any order.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.ui.NearDetailIntoBrandActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class NearDetailIntoBrandPresenter : BasePresenter<NearDetailIntoBrandActivity>() {
    /**
     * Unlike the other two methods, this one does not call showLoading before the request.
     */
    fun shopDetail(shopId: String) {
        // 商家信息查询--通用

        requestData(
                ApiShopModel.getInstance().shopDetail(shopId),
                object : Callback<ShopBean>() {
                    override fun onSuceess(data: ShopBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.run {
                                // The shop data is posted to the view's detailData holder rather
                                // than passed to a view method; a null data payload is already
                                // skipped by the safe call above.
                                mView?.detailData!!.postValue(this)
                            }
                        }
                    }
                }
        )
    }

    fun detailForLocalLife(hashMap: HashMap<String,Any> ) {
        // 生活服务门店详情

        mView?.showLoading()
        requestData(
                LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),
                object : Callback<DetailForLocalLifeBean>() {
                    override fun onSuceess(data: DetailForLocalLifeBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.run {
                                mView?.getStoreSuccess(this)
                            }
                        }
                    }
                }
        )

    }

    fun comboList(hashMap: HashMap<String,Any>) {
        // 查询套餐列表


        mView?.showLoading()
        requestData(
                LifeApiModel.getInstance().comboList(hashMap),
                object : Callback<LifeMainComboList>() {
                    override fun onSuceess(data: LifeMainComboList) {
                        if (data.status == Constants.SUCCESS) {
                            // datas is forwarded without a null check, unlike the single-object
                            // replies above.
                            mView?.getSuccess(data.datas)

                        }
                    }
                }
        )

    }
}
