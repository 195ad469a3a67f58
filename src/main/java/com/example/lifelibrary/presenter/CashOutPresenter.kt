/*
 * Drives the cash-out screen's network calls: WeChat transfer, transfer revocation, WeChat binding
 * lookup and the user's default pay rate. Three methods report to CashOutActivity through mView,
 * and only after the response status equals Constants.SUCCESS. userDefaultPayRate instead hands
 * its result to a lambda supplied by the caller. Only revocationTransferAccounts shows a loading
 * indicator before its request.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.UserDefaultPayRateBean
import com.example.lifelibrary.bean.WXTransferAccountsBean
import com.example.lifelibrary.ui.CashOutActivity
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class CashOutPresenter : BasePresenter<CashOutActivity>() {
    fun wechatTransferAccounts(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().wechatTransferAccounts(hashMap), object : Callback<WXTransferAccountsBean>() {
            override fun onSuceess(data: WXTransferAccountsBean) {
                if (data.status == Constants.SUCCESS) {
                    // A successful status with a null data field produces no view callback.
                    data.data?.let { mView?.wechatTransferAccountsSuccess(it) }
                }
            }
        })
    }

    fun revocationTransferAccounts(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().revocationTransferAccounts(hashMap), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.revocationTransferAccountsSuccess()
                }
            }
        })

    }

    fun getBindingWx(hashMap: HashMap<String, Any>) {
        // The binding lookup goes through ApiLoginModel, not LifeApiModel.
        requestData(ApiLoginModel.getInstance().getBindingWx(hashMap), object : Callback<WXBindingInfo>() {
            override fun onSuceess(data: WXBindingInfo) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getBindingWxSuccess(data.data)
                }
            }
        })
    }

    /**
     * The caller gets the rate through callBack. No status check is made, so the lambda runs
     * whenever the response carries non-null data, and never when data is null.
     */
    fun userDefaultPayRate(hashMap: HashMap<String, Any>, callBack: (UserDefaultPayRateBean.DataBean) -> Unit) {
        requestData(LifeApiModel.getInstance().userDefaultPayRate(hashMap), object : Callback<UserDefaultPayRateBean>() {
            override fun onSuceess(data: UserDefaultPayRateBean) {
                data.data?.let { callBack(it) }
            }
        })
    }
}
