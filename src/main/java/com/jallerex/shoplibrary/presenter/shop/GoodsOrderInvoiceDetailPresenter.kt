/*
 * Fetches one order's invoice details and hands them to the invoice detail screen; the view is
 * marked as requesting and shows loading before the call is started through requestData.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.InvoiceBean
import com.jallerex.shoplibrary.ui.shop.GoodsOrderInvoiceDetailActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsOrderInvoiceDetailPresenter : BasePresenter<GoodsOrderInvoiceDetailActivity>() {
    fun goodsOrderInvoiceDetail(orderId: String) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderInvoiceDetail(orderId), object : Callback<InvoiceBean>() {
            override fun onSuceess(data: InvoiceBean) {
                if (data.status == Constants.SUCCESS) {
                    // Only a SUCCESS status with a non-null payload reaches getSuccess; any other
                    // response leaves the view untouched.
                    data.data?.let { mView?.getSuccess(it) }
                }
            }
        })
    }
}
