/*
 * Runs two lookups for CaptureActivity. sweepCashier queries ApiModel and detailForLocalLife
 * queries LifeApiModel, each with the caller's parameter map. Each shows the view's loading state
 * before the request. The single integer result goes to the caller's lambda, not to the view. The
 * lambda is invoked only when the response status equals Constants.SUCCESS. A non-success response
 * leaves the caller without a callback.
 */
package com.milanix.cn.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.milanix.cn.api.ApiModel
import com.example.lifelibrary.bean.CaptureBean
import com.milanix.cn.ui.CaptureActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class CapturePresenter : BasePresenter<CaptureActivity>() {

    /**
     * The map is sent unchanged, and the caller receives the response's sweep value.
     */
    fun sweepCashier(hashMap: HashMap<String, Any>, CallBack: (isCashier: Int) -> Unit) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().sweepCashier(hashMap),
            object : Callback<CaptureBean>() {
                override fun onSuceess(data: CaptureBean) {
                    if (data.status == Constants.SUCCESS) {
                        CallBack.invoke(data.data.sweep)
                    }
                }
            }
        )
    }

    /**
     * Same flow as sweepCashier but against the local-life detail endpoint, handing back
     * isCashier.
     */
    fun detailForLocalLife(
        hashMap: HashMap<String, Any>,
        callBack: (isCashier: Int) -> Unit
    ) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),
            object : Callback<DetailForLocalLifeBean>() {
                override fun onSuceess(data: DetailForLocalLifeBean) {
                    if (data.status == Constants.SUCCESS) {
                        callBack.invoke(data.data.isCashier)
                    }
                }
            }
        )
    }
}
