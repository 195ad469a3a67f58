/*
 * Feeds GoodsHomeItemFragment with paged goods and carousel entries from ApiShopModel. Both
 * methods forward the response's datas list to the view only on Constants.SUCCESS with non-null
 * data. goods picks between two endpoints by category id, and it shows loading only when asked.
 * selectCarousel always shows loading first.
 */
package com.milanix.cn.presenter

import com.milanix.cn.ui.GoodsHomeItemFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsHomeItemPresenter : BasePresenter<GoodsHomeItemFragment>() {

    //获取首页商品数据
    fun goods(isPop: Boolean, categoryId: Int, p: Int, explosiveOrNot: Int) {

        // Loading appears only for isPop requests, so other page loads, such as follow-up pages,
        // do not show it.
        if (isPop) mView?.showLoading()
        // categoryId -1 selects the recommendation feed, paged by p alone. Any other id builds a
        // query with categoryType 1, the id, page p and 10 items per page. For example, categoryId
        // 5 with p 2 requests the second page of ten in category 5.
        requestData(
            if (categoryId == -1) ApiShopModel.getInstance().goodsRecommend(
                p,
            ) else ApiShopModel.getInstance().goods(hashMapOf<String, Any>().apply {
                put("categoryType", 1)
                put("categoryId", categoryId)
                put("pageNumber", p)
                put("pageSize", 10)
            }),
            object : Callback<GoodsBean>() {
                override fun onSuceess(data: GoodsBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.datas?.let {
                            mView?.getSuccess(it)
                        }
                    }
                }
            }
        )
    }


    fun selectCarousel() {
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().selectCarousel(3, 1),
            object : Callback<SelectCarouselBean>() {
                override fun onSuceess(data: SelectCarouselBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.datas?.let {
                            mView?.getCarouseSuccess(it)
                        }
                    }
                }
            }
        )
    }
}
