/*
 * Loads the current user's profile and uploads a new head picture, both through ApiLoginModel.
 * Both methods hand the returned user payload to MyInfoActivity.getSuccess, so the view refreshes
 * from the server's data after either call. Non-success statuses and null payloads lead to no view
 * call.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.MyInfoActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.io.File

class MyInfoPresenter : BasePresenter<MyInfoActivity>() {
    /**
     * 获取信息
     */
    open fun myInfo() {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().myInfo(), object : Callback<UserBean>() {
            override fun onSuceess(data: UserBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.apply {
                        mView?.getSuccess(this)
                    }
                }

            }
        })
    }
    /**
     * 修改头像
     */
    open fun myInfoXg(headPic: File?) {
        mView?.showLoading()
        // The nickname is sent as an empty string, while MyInfoEditPresenter sends a null picture
        // with a nickname. headPic may be null and is passed on as it is.
        requestData(ApiLoginModel.getInstance().myInfoXg(headPic, ""), object : Callback<UserBean>() {
            override fun onSuceess(data: UserBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.apply {
                        mView?.getSuccess(this)
                    }
                }

            }
        })
    }
}
