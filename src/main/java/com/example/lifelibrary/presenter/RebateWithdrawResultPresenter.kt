/*
 * Makes the same return-money request as the withdrawal list screen, here feeding
 * RebateWithdrawResultActivity. Parameters go through LifeApiModel, and the data from a response
 * whose status is Constants.SUCCESS is passed to the view.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.ui.RebateWithdrawResultActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class RebateWithdrawResultPresenter : BasePresenter<RebateWithdrawResultActivity>() {
    fun getUserUserReturnMoney(hashMap: HashMap<String, Any>) {
        requestData(
            LifeApiModel.getInstance().getUserUserReturnMoney(hashMap),
            object : Callback<UserDistributionWithdrawBean>() {
                override fun onSuceess(data: UserDistributionWithdrawBean) {
                    // No loading indicator is shown, and a response with any other status produces
                    // no callback.
                    if (Constants.SUCCESS == data.status) {
                        mView?.getUserUserReturnMoneySuccess(data.data)
                    }
                }
            }
        )
    }
}
