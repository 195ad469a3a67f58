/*
 * Loads a local-life combo's details for PromoteLifeComboDetailActivity and sends collect and save
 * actions for a promotion. comboDetail unwraps data.data and reaches the view only when the status
 * is successful and the data is non-null. promoteGoodsCollect reports back the same isCollect
 * value it sent. saveMyPromotion sends its request with no loading indicator and makes no view
 * call.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.ui.PromoteLifeComboDetailActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class PromoteLifeComboDetailPresenter : BasePresenter<PromoteLifeComboDetailActivity>() {
    fun comboDetail(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().comboDetail(hashMap), object : Callback<LifeComboDetailBean>() {
            override fun onSuceess(data: LifeComboDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    if (data.data != null) {
                        mView?.getComboDetailSuccess(data.data!!)
                    }
                }
            }
        })
    }

    /**
     * On success, isCollect is echoed to the view unchanged, so a call with 1 yields
     * promoteGoodsCollectSuccess(1). The response body is not read beyond its status.
     */
    fun promoteGoodsCollect(promotionId: Int, collectId: Int, isCollect: Int, serviceTypeId: Int) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().promoteGoodsCollect(promotionId, collectId, isCollect, serviceTypeId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.promoteGoodsCollectSuccess(isCollect)
                }
            }
        })
    }

    fun saveMyPromotion(promoteId: Int, serviceTypeId: Int) {
        requestData(ApiShopModel.getInstance().saveMyPromotion(promoteId, serviceTypeId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                // Nothing is done with the result
                if (data.status == Constants.SUCCESS) {
                }
            }
        })
    }
}
