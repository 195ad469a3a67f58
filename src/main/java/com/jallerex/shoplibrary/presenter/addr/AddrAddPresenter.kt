/*
 * Checks an address form on the client and then submits it to the address API. When the reply
 * status equals Constants.SUCCESS, it shows the server message, sets the shared
 * AddrActivity.isUpdate flag and closes the screen.
 */
package com.jallerex.shoplibrary.presenter.addr

import com.jallerex.shoplibrary.api.addr.ApiAddrModel
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.shoplibrary.ui.addr.AddrAddActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class AddrAddPresenter : BasePresenter<AddrAddActivity>() {

    fun addrAdd(
        addressId: String, consignee: String, mobile: String, province: String, city: String,district: String,
        adCode: String, longitude: String, latitude: String, detailAddress: String, isDefault: Int
    ) {
        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears. For example, an empty consignee together with a malformed mobile reports only
        // the missing name.
        if (consignee.isEmpty()) {
            ToastUtil.showToast("请填写收货人姓名")
            return
        }
        // Emptiness is tested before the regex, so a blank number gets its own prompt rather than
        // the format error.
        if (mobile.isEmpty()) {
            ToastUtil.showToast("请输入手机号")
            return
        }
        if (!RegexUtils.isMobile(mobile)) {
            ToastUtil.showToast("请输入正确的手机号")
            return
        }
        // Only city stands in for the region check; province, district, adCode and the coordinates
        // are forwarded without being checked.
        if (city.isEmpty()) {
            ToastUtil.showToast("请选择地区")
            return
        }
        if (detailAddress.isEmpty()) {
            ToastUtil.showToast("请填写详细地址")
            return
        }

        // The request flag and the loader are set only after every check passes, so a rejected
        // form never shows loading.
        mView?.isRequest=true
        mView?.showLoading()
        requestData(
            ApiAddrModel.getInstance().addrAdd(
                addressId, consignee, mobile, province, city,district,adCode,
                longitude, latitude, detailAddress, isDefault
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    // A reply with any other status does nothing here, and the screen stays open.
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // The flag is posted before finish, so it is already raised when this
                        // screen closes.
                        AddrActivity.isUpdate.postValue(true)
                        mView?.finish()
                    }
                }
            })
    }

}
