/*
 * Validates the invoice request form, submits it for an order, and closes the screen on success.
 * The checks run top to bottom and stop at the first blank field with a toast, so the user sees
 * one message at a time. No request is sent until every check passes. After a SUCCESS response,
 * the server message is shown, an orderState event is posted on the default EventBus, and the
 * activity finishes.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.ui.shop.GoodsOrderInvoiceActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

class GoodsOrderInvoicePresenter : BasePresenter<GoodsOrderInvoiceActivity>() {
    fun goodsOrderInvoice(
        orderId: String,
        lookUpType: Int,
        invoiceType: Int,
        invoiceLookUp: String,
        taxpayerIdentificationNumber: String,
        bankName: String,
        bankAccount: String,
        registeredAddress: String,
        registeredPhone: String,
        email: String
    ) {
        // The title is required for every lookUpType. The prompt asks for a personal name when
        // lookUpType is 1 and a company name for any other value.
        if (StringUtils.isSpace(invoiceLookUp)){
            ToastUtil.showToast(if (lookUpType==1) "请填写“个人”或您的姓名" else "请输入单位名称")
            return
        }
        // The tax number and the bank and registration fields below are required only when
        // lookUpType is 2. For other values, blank entries pass and are still sent in the request.
        if (StringUtils.isSpace(taxpayerIdentificationNumber)&&lookUpType==2){
            ToastUtil.showToast("请填写纳税人识别号")
            return
        }
        if (StringUtils.isSpace(bankName)&&lookUpType==2){
            ToastUtil.showToast("请填写单位开会银行")
            return
        }
        if (StringUtils.isSpace(bankAccount)&&lookUpType==2){
            ToastUtil.showToast("请填写单位银行账号")
            return
        }
        if (StringUtils.isSpace(registeredAddress)&&lookUpType==2){
            ToastUtil.showToast("请输入注册地址")
            return
        }
        if (StringUtils.isSpace(registeredPhone)&&lookUpType==2){
            ToastUtil.showToast("请输入固定电话")
            return
        }
        // Email is required whatever lookUpType is.
        if (StringUtils.isSpace(email)){
            ToastUtil.showToast("请输入您的邮箱地址")
            return
        }
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsOrderInvoice(orderId,lookUpType, invoiceType, invoiceLookUp, taxpayerIdentificationNumber, bankName, bankAccount, registeredAddress, registeredPhone, email), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    // Subscribers on the default EventBus receive orderState before this activity
                    // finishes.
                    EventBus.getDefault().post(MessageEvent("orderState"))
                    mView?.finish()
                }
            }
        })
    }
}
