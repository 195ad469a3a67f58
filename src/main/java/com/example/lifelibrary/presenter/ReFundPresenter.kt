/*
 * Submits a refund request for RefundActivity, showing loading first and passing the result on
 * only when the status equals Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ReFundBean
import com.example.lifelibrary.ui.RefundActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class ReFundPresenter : BasePresenter<RefundActivity>() {

    fun applyRefund(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().applyRefund(hashMap), object : Callback<ReFundBean>() {
            override fun onSuceess(data: ReFundBean) {
                if (data.status == Constants.SUCCESS) {
                    // data.data goes to the view without a null check, unlike the presenters that
                    // unwrap it, so applyRefundSuccess receives the field exactly as parsed.
                    mView?.applyRefundSuccess(data.data)
                }
            }
        })
    }

}
