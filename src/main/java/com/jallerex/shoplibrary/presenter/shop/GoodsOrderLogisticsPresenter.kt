/*
 * Loads logistics tracking for one package of an order and hands it to the logistics screen. The
 * result is posted to the activity's logisticsData only when the status is SUCCESS and the payload
 * is non-null.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsOrderLogisticsBean
import com.jallerex.shoplibrary.ui.shop.GoodsOrderLogisticsActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsOrderLogisticsPresenter : BasePresenter<GoodsOrderLogisticsActivity>() {
    fun goodsOrderLogistics(orderId: String, packageId: String) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderLogistics(orderId, packageId), object : Callback<GoodsOrderLogisticsBean>() {
            override fun onSuceess(data: GoodsOrderLogisticsBean) {
                if (data.status == Constants.SUCCESS) {
                    // logisticsData must be initialised before the response arrives, because the
                    // !! throws when it is null.
                    data.data?.let { mView?.logisticsData!!.postValue(it) }
                }
            }
        })
    }
}
