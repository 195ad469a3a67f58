/*
 * Loads one page of the refund list for GoodsRefundActivity and passes the returned list to the
 * view's getSuccess. A status other than Constants.SUCCESS, or a null datas list, means the view
 * gets no callback.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.RefundBean
import com.jallerex.shoplibrary.ui.shop.GoodsRefundActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsRefundLbPresenter : BasePresenter<GoodsRefundActivity>(){


    /**
     * page is forwarded unchanged to the API, but getSuccess receives only the list, so the view
     * has to track which page it requested.
     */
    fun goodsOrderRefund(page: Int){
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefund(page),object : Callback<RefundBean>() {
            override fun onSuceess(data: RefundBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        it.datas?.let { d ->
                            mView?.getSuccess(d)
                        }
                    }
                }
            }
        })
    }

}
