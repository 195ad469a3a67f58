/*
 * Lists system messages by type and page, and marks single messages as read. Both methods show
 * loading before calling requestData. The list is forwarded from datas on success. A read
 * confirmation returns only the list position the caller supplied.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.MessageSystemBean
import com.milanix.cn.ui.MessageSystemActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class MessageSystemPresenter : BasePresenter<MessageSystemActivity>() {

    /**
     * type and p go to the API unchanged, so page numbering follows the server's convention.
     */
    fun messageSystemLb(type: Int, p: Int) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().messageSystemLb(type, p),
            object : Callback<MessageSystemBean>() {
                override fun onSuceess(data: MessageSystemBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.datas?.let {
                            mView?.getSuccess(it)
                        }
                    }
                }
            })
    }

    /**
     * pos never reaches the server. It is handed back through getReadSuccess to identify which
     * list item the read applies to.
     */
    fun messageRead(pos: Int, messageId: String) {
        // Sets the view's isRequest flag before loading starts, which the list request does not
        // do.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().messageRead(messageId),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getReadSuccess(pos)
                    }
                }
            })
    }
}
