/*
 * Sends the account-deletion request for the log-off screen. On a success status it shows the
 * server message and has the activity log the user out.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.LogOffMobileActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

/**
 * 注销账号
 */
class LogOffPresenter : BasePresenter<LogOffMobileActivity>() {
    fun logoff() {
        // isRequest is set before sending; the screen's confirm handler checks it, so repeat
        // confirmations do not send a second request.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().logoff(), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                // A status other than success causes no action in this callback.
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    mView?.logoffSuccess()
                }
            }
        })
    }
}
