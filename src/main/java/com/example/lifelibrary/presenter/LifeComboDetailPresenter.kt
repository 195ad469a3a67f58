/*
 * Backs the combo detail screen with three independent requests, each showing loading first: the
 * detail load, a collect toggle and a list of evaluations. Each one reports to its own view
 * callback, and only when the status equals Constants.SUCCESS. The hashMap arguments are passed
 * through unchanged, so the caller decides which query fields are sent.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeComboDetailPresenter : BasePresenter<LifeComboDetailActivity>() {
    fun comboDetail(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().comboDetail(hashMap)
        requestData(observable, object : Callback<LifeComboDetailBean>() {
            override fun onSuceess(data: LifeComboDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { mView?.getComboDetailSuccess(it) }
                }
            }

        })
    }

    /**
     * One call serves both collecting and cancelling. The view is told only that the state
     * changed, and the server's message is shown as a toast before getCollectSuccess.
     */
    fun collectOrCancel(comboId: String) {
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().collectOrCancel(comboId)
        requestData(observable, object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.message)
                    mView?.getCollectSuccess()
                }
            }

        })
    }

    fun comboComment(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().comboComment(hashMap)
        requestData(observable, object : Callback<ComboEvasluateBean>() {
            override fun onSuceess(data: ComboEvasluateBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getEvaluateSuccess(data.datas)
                }
            }

        })
    }
}
