/*
 * Wraps shop requests from ApiShopModel for ShopDetailActivity. Each method passes a request and a
 * Callback to requestData. When the reply's status equals Constants.SUCCESS, the payload goes to
 * the view held in mView: it is posted to detailData, isGz or goodsData, or it is assigned to
 * listType followed by a call to showType. Replies with any other status are dropped without
 * touching the view.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.shoplibrary.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class ShopDetailPresenter : BasePresenter<ShopDetailActivity>() {
    /**
     * 获取商家详情
     */
    fun shopDetail(shopId: String) {
        requestData(ApiShopModel.getInstance().shopDetail(shopId), object : Callback<ShopBean>() {
            override fun onSuceess(data: ShopBean) {
                // Only a successful status with a non-null data payload is posted; otherwise
                // detailData keeps its previous value.
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { mView?.detailData!!.postValue(it) }
                }
            }
        })
    }

    /**
     * 关注/取消关注商家
     */
    fun shopGz(shopId: String) {
        // Marks the view as busy and shows loading before the request is sent.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().shopGz(shopId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.isGz!!.let {
                        it.postValue(
                            if (it.value != null && it.value == 0) {
                                1
                            } else {
                                0
                            }
                        )
                    }

                }
            }
        })
    }

    /**
     * 获取类别
     */
    fun shopCategory(shopId: String) {
        requestData(ApiShopModel.getInstance().shopCategory(shopId), object : Callback<CategoryBean>() {
            override fun onSuceess(data: CategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    // An absent list leaves listType unchanged and skips showType.
                    data.datas?.let {
                        // listType is an ArrayList, so the list is cast to that type.
                        mView?.listType = it as ArrayList<CategoryBean.DataBean>
                        mView?.showType()
                    }
                }
            }
        })
    }

    /**
     * 获取商家商品
     */
    fun shopCategoryGoods(
        isPop: Boolean,
        shopId: String,
        categoryId: Int,
        defaultSort: Boolean,
        salesSort: Int,
        priceSort: Int,
        p: Int
    ) {
        // Loading is shown only when isPop is true; the sort flags and page number p pass
        // unchanged to the API.
        if (isPop) {
            mView?.showLoading()
        }
        requestData(
            ApiShopModel.getInstance().shopCategoryGoods(
                shopId,
                categoryId,
                defaultSort,
                salesSort,
                priceSort,
                p
            ),
            object : Callback<GoodsBean>() {
                override fun onSuceess(data: GoodsBean) {
                    if (data.status == Constants.SUCCESS) {
                        // A null datas list posts nothing, so goodsData keeps the list it last
                        // held.
                        data.datas?.let { mView?.goodsData!!.postValue(it) }
                    }
                }
            }
        )
    }


}
