/*
 * Requests the user's distribution withdraw data. On a success status, it hands the payload
 * straight to the list activity rather than to a caller-supplied lambda.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.ui.WithdrawListActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class WithdrawPresenter : BasePresenter<WithdrawListActivity>() {
    /**
     * 分销列表
     */
    fun getUserDistributionWithdraw(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().getUserDistributionWithdraw(hashMap), object : Callback<UserDistributionWithdrawBean>() {
            override fun onSuceess(data: UserDistributionWithdrawBean) {
                if (data.status == Constants.SUCCESS) {
                    // data.data is passed on as received, possibly null, and the call is skipped
                    // only when no view is attached.
                    mView?.getUserDistributionWithdrawSuccess(data.data)
                }
            } })
    }
}
