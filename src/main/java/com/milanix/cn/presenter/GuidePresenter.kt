/*
 * Makes the same huawei request as BootPresenter but for GuideActivity, which receives
 * getHuaweiSuccess only on Constants.SUCCESS with non-null data. Other responses produce no
 * callback.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.HuaWeiBean
import com.milanix.cn.ui.GuideActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GuidePresenter : BasePresenter<GuideActivity>() {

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
            }
        )

    }
}
