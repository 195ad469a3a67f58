/*
 * Drives the refund application screen: it loads the refund reasons for an order and submits a
 * refund request with attached files, pushing results into the attached activity. Both calls set
 * isRequest and show loading before going through requestData. Each callback acts only when the
 * response status equals Constants.SUCCESS; on any other status the callbacks here do nothing.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.RefundReasonBean
import com.jallerex.shoplibrary.ui.shop.GoodsRefundApplyActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus
import java.io.File

class GoodsRefundApplyPresenter : BasePresenter<GoodsRefundApplyActivity>(){


    /**
     * Sends the form fields in map together with files in one request. On success it shows the
     * server message, broadcasts an "orderState" event through EventBus so subscribers elsewhere
     * can react, and closes the screen.
     */
    fun goodsOrderRefundApply(map: HashMap<String,Any>, files: List<File>){
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefundApply(map, files),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        ToastUtil.showToast(it.message)
                        EventBus.getDefault().post(MessageEvent("orderState"))
                        mView?.finish()
                    }
                }
            }
        })
    }

    fun goodsOrderRefundReason(orderId: String){
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefundReason(orderId),object : Callback<RefundReasonBean>() {
            override fun onSuceess(data: RefundReasonBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        it.datas?.let {d->
                            mView?.reasons = d
                            // reasons keeps the full reason objects while reasonList holds only
                            // their names in the same order, so an index picked from the names
                            // matches the same entry in reasons. Both are assigned before
                            // showReason so it sees the new lists.
                            mView?.reasonList = d.map { i -> i.applyReasonName.toString() }
                            mView?.showReason()
                        }
                    }
                }
            }
        })
    }

}
