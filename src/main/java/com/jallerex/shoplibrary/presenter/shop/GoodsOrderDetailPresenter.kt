/*
 * Serves the order detail screen with four calls keyed by orderId: load details, cancel, delete
 * and confirm receipt. Each success handler checks the status against SUCCESS; cancel and confirm
 * receipt then call the view's initData(), whereas delete reports through goodsOrderDelSuccess().
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.shoplibrary.ui.shop.GoodsOrderDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class GoodsOrderDetailPresenter : BasePresenter<GoodsOrderDetailActivity>() {
    //订单详情接口
    fun goodsOrderDetail(orderId: String) {
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsOrderDetail(
                orderId
            ), object : Callback<GoodsOrderDetailBean>() {
                override fun onSuceess(data: GoodsOrderDetailBean) {
                    if (data.status == SUCCESS)
                        // The view receives only the inner data, never the wrapper, and a null
                        // payload produces no call.
                        data.data?.let {
                            mView?.getSuccess(it)
                        }
                }
            })
    }

    //取消订单
    fun goodsOrderCancel(orderId: String) {
        // Unlike delete and confirm receipt, cancel shows loading without setting isRequest on the
        // view.
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsOrderCancel(
                orderId
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // The shown order is not edited here; initData() is called on the view
                        // after the message is shown.
                        mView?.initData()
                    }
                }
            })
    }

    //删除订单
    fun goodsOrderDel(orderId: String) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsOrderDel(
                orderId
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // No initData() call follows a delete; the view's next step is left to
                        // goodsOrderDelSuccess().
                        mView?.goodsOrderDelSuccess()
                    }
                }
            })
    }

    //确认收货
    fun goodsOrderTake(orderId: String) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsOrderTake(
                orderId
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // Same success path as cancel: the server message, then initData().
                        mView?.initData()
                    }
                }
            })
    }
}
