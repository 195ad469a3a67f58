/*
 * Submits a store review from EvaluateActivity after checking that review text was entered.
 */
package com.example.lifelibrary.presenter

import android.text.TextUtils

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.ui.EvaluateActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class PutEvaluatePresenter : BasePresenter<EvaluateActivity>() {

    fun commentStore(orderId: Int, rank: Int, description: String, imgList: List<String>) {
        // TextUtils.isEmpty is true only for null or zero length, so a description made only of
        // spaces passes. rank and imgList are not checked, and an empty image list is sent as is.
        if (TextUtils.isEmpty(description)) {
            ToastUtil.showToast("请填写你对商家的评价")
            return
        }
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().orderToEvaluate(orderId, rank, description, imgList),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == Constants.SUCCESS) {
                            // The toast shows the server's own message before the view is told the
                            // comment succeeded.
                            ToastUtil.showToast(data.message)
                            mView?.commentSuccess()
                        }
                    }
                })
    }
}
