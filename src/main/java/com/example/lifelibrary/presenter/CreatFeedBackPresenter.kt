/*
 * Submits user feedback from HelpActivity. After showing loading, it posts the caller's parameters
 * via LifeApiModel.createfeedback. When the returned BaseBean has status Constants.SUCCESS, it
 * hands that bean to getHelpSuccess; other statuses trigger no view call.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.ui.HelpActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class CreatFeedBackPresenter : BasePresenter<HelpActivity>() {
    fun createfeedback(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().createfeedback(hashMap), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getHelpSuccess(data)
                }
            }
        })
    }

}
