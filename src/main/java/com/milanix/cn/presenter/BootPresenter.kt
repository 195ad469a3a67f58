/*
 * Loads startup data for BootActivity: the huawei request and the app advertisement. Each request
 * goes through requestData with a Callback. The payload reaches the view only when its status
 * equals Constants.SUCCESS and its data is non-null. Any other response is silently dropped. If
 * the view is no longer attached (mView null), the result is discarded.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.ADBean
import com.milanix.cn.bean.HuaWeiBean
import com.milanix.cn.ui.BootActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class BootPresenter : BasePresenter<BootActivity>() {

    fun huawei() {
        requestData(
            ApiModel.getInstance().hauwei(),

            object : Callback<HuaWeiBean>() {
                override fun onSuceess(data: HuaWeiBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.getHuaweiSuccess(it)
                        }

                    }
                }


            })

    }

    fun appAd() {
        requestData(
            ApiModel.getInstance().appAd(),

            object : Callback<ADBean>() {
                override fun onSuceess(data: ADBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.getSuccess(it)
                        }
                    }
                }

                // Empty override without a super call, so an ad request error produces no reaction
                // here and startup carries on without an ad.
                override fun onError() {

                }


            })
    }
}
