/*
 * Fetches return-money data for the rebate withdrawal list screen. The caller's parameter map is
 * sent through LifeApiModel, and when the response status equals Constants.SUCCESS its data is
 * passed to the attached RebateWithdrawListActivity.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.ui.RebateWithdrawListActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class RebateWithdrawListPresenter : BasePresenter<RebateWithdrawListActivity>() {
    fun getUserUserReturnMoney(hashMap: HashMap<String, Any>) {
        requestData(
            LifeApiModel.getInstance().getUserUserReturnMoney(hashMap),
            object : Callback<UserDistributionWithdrawBean>() {
                override fun onSuceess(data: UserDistributionWithdrawBean) {
                    // Any other status is dropped silently, so the activity gets neither a
                    // callback nor a message.
                    if (Constants.SUCCESS == data.status) {
                        mView?.getUserUserReturnMoneySuccess(data.data)
                    }
                }
            }
        )
    }
}
