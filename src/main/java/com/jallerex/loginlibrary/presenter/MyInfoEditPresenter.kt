/*
 * Sends an edited nickname to the server with a null head picture, and passes the nickname the
 * server returns to MyInfoEditActivity. The view's isRequest flag is set to true before the
 * request, and nothing in this class resets it.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.MyInfoEditActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyInfoEditPresenter : BasePresenter<MyInfoEditActivity>() {
    /**
     * 修改信息
     */
    open fun myInfoXg(nickname: String) {
        mView?.showLoading()
        mView?.isRequest = true
        requestData(ApiLoginModel.getInstance().myInfoXg(null, nickname), object : Callback<UserBean>() {
            override fun onSuceess(data: UserBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    data.data?.apply {
                        // getSuccess receives the server's nickname, not the argument, and is
                        // skipped if either the user payload or its nickname is null.
                        this.nickname?.apply {
                            mView?.getSuccess(this)
                        }
                    }
                }

            }
        })
    }
}
