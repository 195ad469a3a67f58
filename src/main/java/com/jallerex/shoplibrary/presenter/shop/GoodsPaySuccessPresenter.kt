/*
 * Supplies the payment success screen with an image page and a list of recommended goods. Both
 * requests go through requestData and reach the activity only on a SUCCESS status.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GetImgBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsPaySuccessActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsPaySuccessPresenter : BasePresenter<GoodsPaySuccessActivity>() {
    fun theImgPage(hashMap: HashMap<String, Any>) {
        // The whole GetImgBean is passed to getImgSuccess rather than a nested payload, and no
        // loading indicator is shown for this call.
        requestData(ApiShopModel.getInstance().theImgPage(hashMap), object : Callback<GetImgBean>() {
            override fun onSuceess(data: GetImgBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getImgSuccess(data)
                }
            }
        })
    }

    fun goodsRecommend() {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsRecommend(1), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    // Page 1 of recommendations is posted to goodsData, which must be non-null
                    // because of the !!.
                    data.datas?.let { mView?.goodsData!!.postValue(it) }
                }
            }
        })
    }
}
