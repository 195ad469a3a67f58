/*
 * Drives PromotionGoodsItemFragment's promotion list through two list requests, a collect toggle
 * and a save request. Each one goes through requestData, with its outcome gated on
 * Constants.SUCCESS. Every method except saveMyPromotion shows loading first. promoteGoodsList and
 * promoteCategoryCombo use different endpoints but both deliver to promoteGoodsListSuccess, so the
 * fragment receives either result through one path.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.ui.fragment.PromotionGoodsItemFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class PromotionGoodsItemPresenter : BasePresenter<PromotionGoodsItemFragment>() {
    fun promoteGoodsList(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().promoteGoodsList(hashMap), object : Callback<PromoteGoodsBean>() {
            override fun onSuceess(data: PromoteGoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.promoteGoodsListSuccess(data)
                }
            }
        })
    }

    fun promoteCategoryCombo(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().promoteCategoryCombo(hashMap), object : Callback<PromoteGoodsBean>() {
            override fun onSuceess(data: PromoteGoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.promoteGoodsListSuccess(data)
                }
            }
        })
    }

    /**
     * position is not sent to the server; the callback keeps it and hands it back unchanged with
     * the result. isCollect becomes a Boolean, so 1 gives true and 0 or any other value gives
     * false.
     */
    fun promoteGoodsCollect(promotionId: Int, collectId: Int, isCollect: Int, position: Int, serviceTypeId: Int) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().promoteGoodsCollect(promotionId, collectId, isCollect, serviceTypeId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.promoteGoodsCollectSuccess(position, isCollect == 1)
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
