/*
 * Loads promotion category lists for GoodsPromotionGoodsFragment from one of two endpoints,
 * showing loading first and passing the whole CategoryBean on when the status equals
 * Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.ui.fragment.GoodsPromotionGoodsFragment
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsPromotionGoodsPresenter : BasePresenter<GoodsPromotionGoodsFragment>() {

    fun promotionGoodsCategories() {
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().promotionGoodsCategories()
        requestData(observable, object : Callback<CategoryBean>() {
            override fun onSuceess(data: CategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.promotionGoodsCategoriesSuccess(data)
                }
            }
        })
    }


    /**
     * Reports through promotionGoodsCategoriesSuccess, the same callback promotionGoodsCategories
     * uses, so the fragment cannot tell which endpoint the categories came from.
     */
    fun findAppComboCategories() {
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().findAppComboCategories()
        requestData(observable, object : Callback<CategoryBean>() {
            override fun onSuceess(data: CategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.promotionGoodsCategoriesSuccess(data)
                }
            }
        })
    }

}
