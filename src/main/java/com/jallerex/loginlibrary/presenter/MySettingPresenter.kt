/*
 * Fetches the user profile and the update data for MySettingActivity. Each successful, non-null
 * payload is forwarded to getSuccess or updateSuccess; other statuses or a null payload produce no
 * view call.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.MySettingActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class MySettingPresenter : BasePresenter<MySettingActivity>() {
    /**
     * 获取信息
     */
    open fun myInfo(ispop: Boolean) {
        // Passing ispop = false refreshes the profile silently, without the loading indicator.
        if(ispop){
            mView?.showLoading()
        }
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
     * 获取更新数据
     */
    open fun update() {
        // Unlike the profile fetch, the update check never shows a loading indicator.
        requestData(ApiLoginModel.getInstance().update(), object : Callback<UpdateBean>() {
            override fun onSuceess(data: UpdateBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.apply {
                        mView?.updateSuccess(this)
                    }
                }

            }
        })
    }

}
