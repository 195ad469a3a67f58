/*
 * Drives an order list fragment. It loads a page of orders for a status, fetches recommended
 * goods, and deletes or confirms receipt of an order. Each call goes through requestData and acts
 * on the fragment only on a SUCCESS status. Order pages go to getSuccess, and recommendations are
 * posted to goodsData. A deletion ends with removeItemData and a confirmed receipt with sureTake.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderBean
import com.jallerex.shoplibrary.ui.shop.GoodsOrderItemFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class GoodsOrderLbPresenter : BasePresenter<GoodsOrderItemFragment>() {
    fun goodsOrder(orderStatus: String, page: Int) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrder(orderStatus, page), object : Callback<GoodsOrderBean>() {
            override fun onSuceess(data: GoodsOrderBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let { mView?.getSuccess(it) }
                }
            }
        })
    }

    /**
     * Requests page 1 of recommendations with no loading indicator. goodsData must be non-null
     * when the response arrives, because the !! throws otherwise.
     */
    fun goodsRecommend() {
        requestData(ApiShopModel.getInstance().goodsRecommend(1), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let { mView?.goodsData!!.postValue(it) }
                }
            }
        })
    }

    /**
     * 删除订单
     */
    fun goodsOrderDel(orderId: String) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderDel(orderId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    // removeItemData gets no order id, so the fragment must already know which
                    // item the deletion is for.
                    mView?.removeItemData()
                }
            }
        })
    }

    /**
     * 确认收货
     */
    fun goodsOrderTake(orderId: String) {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderTake(orderId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    // Unlike deletion, no server message is shown here.
                    mView?.sureTake()
                }
            }
        })
    }
}
