/*
 * Loads the about-page content and passes the payload to the screen, but only when the status is
 * success.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.ui.MyGywmActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

/**
 * 关于我们
 */
class MyGywmPresenter : BasePresenter<MyGywmActivity>() {
    fun myAbout() {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().myAbout(), object : Callback<AboutBean>() {
            override fun onSuceess(data: AboutBean) {
                if (data.status == Constants.SUCCESS) {
                    // A null payload is dropped, so getSuccess is never called with missing data.
                    data.data?.apply {
                        mView?.getSuccess(this)
                    }
                }
            }
        })
    }
}
