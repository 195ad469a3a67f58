/*
 * Handles the main screen's app update check and reports the user's city code. update forwards the
 * UpdateBean data to updateSuccess on a success status. updateLocation sends the city code and
 * takes no action on the reply.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.ui.MainActivity
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class MainPresenter : BasePresenter<MainActivity>() {

    fun update(){
        requestData(ApiModel.getInstance().update(),
            object : Callback<UpdateBean>() {
                override fun onSuceess(data: UpdateBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.updateSuccess(it)
                        }
                    }
                }
            })
    }

    /**
     * cityCode is passed to the API as given.
     */
    fun updateLocation(cityCode: String) {
        requestData(ApiModel.getInstance().updateLocation(cityCode),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    // A success status triggers no view call, so the caller gets no signal either
                    // way.
                    if (data.status == Constants.SUCCESS) {

                    }
                }
            })
    }
}
