/*
 * Drives the rebate withdrawal screen through four separate requests: submitting a cash
 * withdrawal, loading the default pay rate, making a WeChat transfer of returned money, and
 * revoking a transfer. Each call shows the loading indicator, sends the caller's parameter map
 * through LifeApiModel, and reports back through the activity method that matches the request. The
 * presenter keeps no state between calls, so the activity decides their order.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.AwardWithdrawalCashBean
import com.example.lifelibrary.bean.UserDefaultPayRateBean
import com.example.lifelibrary.bean.WXTransferAccountsBean
import com.example.lifelibrary.ui.RebateWithdrawActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class RebateWithdrawPresenter : BasePresenter<RebateWithdrawActivity>() {
    fun awardWithdrawalCash(hashMap: HashMap<String, Any>) {
        // Because of the safe call, nothing is shown when mView is null, but the request is still
        // sent.
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().awardWithdrawalCash(hashMap),
            object : Callback<AwardWithdrawalCashBean>() {
                override fun onSuceess(data: AwardWithdrawalCashBean) {
                    // Here success is judged only by a non-null data payload, not by the status. A
                    // null payload produces no callback.
                    data.data?.also {
                        mView?.awardWithdrawalCashSuccess(it)
                    }
                }
            }
        )
    }

    fun userDefaultPayRate(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().userDefaultPayRate(hashMap),
            object : Callback<UserDefaultPayRateBean>() {
                override fun onSuceess(data: UserDefaultPayRateBean) {
                    data.data?.also {
                        mView?.userDefaultPayRateSuccess(it)
                    }
                }
            }
        )
    }

    fun wechatTransferUserReturnMoney(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().wechatTransferUserReturnMoney(hashMap),
            object : Callback<WXTransferAccountsBean>() {
                override fun onSuceess(data: WXTransferAccountsBean) {
                    data.data?.also {
                        mView?.wechatTransferUserReturnMoneySuccess(it)
                    }
                }
            }
        )
    }

    fun revocationTransferAccounts(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().revocationTransferAccounts(hashMap),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    // Revocation returns a bare BaseBean with no payload, so the status code alone
                    // decides whether the activity is told.
                    if (data.status == Constants.SUCCESS) {
                        mView?.revocationTransferAccountsSuccess()
                    }
                }
            }
        )
    }
}
