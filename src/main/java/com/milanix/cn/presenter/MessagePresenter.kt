/*
 * Reads the unread message count and clears all unread messages. messageUnNum shows loading and
 * hands the count to the view on success. messageCleanUn marks the view as requesting and shows
 * loading. On success it calls messageUnNum again, so the view is refreshed with a count from the
 * server.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.MessageNumBean
import com.milanix.cn.ui.MessageActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class MessagePresenter : BasePresenter<MessageActivity>() {

    fun messageUnNum(){
        mView?.showLoading()
        requestData(ApiModel.getInstance().messageUnNum(),
            object : Callback<MessageNumBean>() {
                override fun onSuceess(data: MessageNumBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.getSuccess(it)
                        }
                    }
                }
            })
    }

    fun messageCleanUn(){
        // isRequest is set only here, before loading starts. messageUnNum never sets it.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiModel.getInstance().messageCleanUn(),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        // The count is fetched again rather than assumed to be zero, and this
                        // second call shows loading again.
                        messageUnNum()
                    }
                }
            })
    }
}
