/*
 * Fetches default payment detail records for RebateDetailFragment, showing loading before the
 * request is sent.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.DefaultPayDetailBean
import com.example.lifelibrary.ui.fragment.RebateDetailFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class RebateDetailPresenter : BasePresenter<RebateDetailFragment>() {
    fun findDefaultPayDetail(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().findDefaultPayDetail(hashMap), object : Callback<DefaultPayDetailBean>() {
            override fun onSuceess(data: DefaultPayDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    // The whole DefaultPayDetailBean is passed on rather than its data field, so
                    // any unwrapping happens in the fragment. Non-success statuses reach no view
                    // method.
                    mView?.findDefaultPayDetailSuccess(data)
                }
            }
        })
    }
}
