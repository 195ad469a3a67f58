/*
 * Issues the same distribution withdraw request as WithdrawPresenter but delivers a successful
 * payload to the withdraw result activity.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.ui.WithdrawResultActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class WithdrawResultPresenter : BasePresenter<WithdrawResultActivity>() {

    //普通提现
    fun getUserDistributionWithdraw(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().getUserDistributionWithdraw(hashMap), object : Callback<UserDistributionWithdrawBean>() {
            override fun onSuceess(data: UserDistributionWithdrawBean) {
                // No loading indicator is shown first, and any response whose status differs from
                // Constants.SUCCESS is dropped without notifying the view.
                if (data.status == Constants.SUCCESS) {
                    mView?.getUserDistributionWithdrawSuccess(data.data)
                }
            }  })
    }
}
