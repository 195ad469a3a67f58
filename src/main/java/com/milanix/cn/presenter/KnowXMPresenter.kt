/*
 * Fetches the "know XM" content once and forwards the single data object to the activity when the
 * status is Constants.SUCCESS and data is non-null.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.KnowBean
import com.milanix.cn.ui.KnowXMActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class KnowXMPresenter : BasePresenter<KnowXMActivity>() {

    /**
     * No loading indicator is shown. The payload is read from data, not datas.
     */
    fun homeKnowXM() {
        requestData(ApiModel.getInstance().homeKnowXM(),
            object : Callback<KnowBean>() {
                override fun onSuceess(data: KnowBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.getSuccess(it)
                        }
                    }
                }
            })
    }

}
