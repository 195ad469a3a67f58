/*
 * Backs the refund detail screen: it fetches one refund by id and runs the follow-up actions on
 * it, namely cancel, platform apply, delete and submitting a courier number. Each action goes
 * through requestData and, only when the status equals Constants.SUCCESS, shows the server message
 * and then either reloads the screen via initData or closes it. After each successful action the
 * shared GoodsRefundActivity.isUpdate() value is posted true so the refund list screen learns it
 * should refresh. The detail fetch is the only call that does not set isRequest before loading.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.RefundBean
import com.jallerex.shoplibrary.ui.shop.GoodsRefundActivity
import com.jallerex.shoplibrary.ui.shop.GoodsRefundDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class GoodsRefundDetailPresenter : BasePresenter<GoodsRefundDetailActivity>(){


    /**
     * Loads the refund and hands its data object to getSuccess; a null data field leaves the view
     * untouched.
     */
    fun goodsOrderRefundDetail(refundId: String){
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefundDetail(refundId),object : Callback<RefundBean>() {
            override fun onSuceess(data: RefundBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        it.data?.let { d ->
                            mView?.getSuccess(d)
                        }
                    }
                }
            }
        })
    }

    fun goodsOrderRefundCancel(refundId: String){
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefundCancel(refundId),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        ToastUtil.showToast(it.message)
                        // Re-runs the view's own loading so the detail reflects the refund's new
                        // state.
                        mView?.initData()
                        // Posts true to the shared flag from GoodsRefundActivity.isUpdate(), so
                        // the list screen is told to reload even though this screen only refreshed
                        // its own detail.
                        GoodsRefundActivity.isUpdate().postValue(true)
                    }
                }
            }
        })
    }

    /**
     * Requests platform involvement for this refund; on success it follows the same steps as
     * cancel.
     */
    fun goodsOrderRefundPlatformApply(refundId: String){
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefundPlatformApply(refundId),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        ToastUtil.showToast(it.message)
                        mView?.initData()
                        GoodsRefundActivity.isUpdate().postValue(true)
                    }
                }
            }
        })
    }

    fun goodsOrderRefundDel(refundId: String){
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefundDel(refundId),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        ToastUtil.showToast(it.message)
                        // Unlike the other actions, delete closes the screen instead of calling
                        // initData.
                        mView?.finish()
                        GoodsRefundActivity.isUpdate().postValue(true)
                    }
                }
            }
        })
    }

    /**
     * Submits shippingCode as the courier number for the refund identified by refundId.
     */
    fun goodsOrderRefundCourierNumber(refundId: String,shippingCode: String){
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderRefundCourierNumber(refundId,shippingCode),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        // Hides the keyboard used for entering the courier number before the toast
                        // and reload. The non-null assertion expects the view to still be attached
                        // when the response arrives.
                        KeyboardUtils.hide(mView!!)
                        ToastUtil.showToast(it.message)
                        mView?.initData()
                        GoodsRefundActivity.isUpdate().postValue(true)
                    }
                }
            }
        })
    }

}
