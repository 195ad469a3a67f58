/*
 * Looks up a coupon code for CouponDetailActivity. It shows loading and sends the caller's
 * parameters to LifeApiModel.findCouponCode. When status equals Constants.SUCCESS, it passes the
 * whole response bean, not a nested field, to findCouponCodeSuccess.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.FindCouponCodeBean
import com.example.lifelibrary.ui.CouponDetailActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class CouponDetailPresenter : BasePresenter<CouponDetailActivity>() {
    fun findCouponCode(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().findCouponCode(hashMap), object : Callback<FindCouponCodeBean>() {
            override fun onSuceess(data: FindCouponCodeBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.findCouponCodeSuccess(data)
                }
            }
        })
    }
}
