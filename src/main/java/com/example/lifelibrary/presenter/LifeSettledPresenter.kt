/*
 * Backs LifeSettledActivity with two requests: loading all categories and submitting a
 * caller-built parameter map. Each shows loading first and hands a LifeApiModel observable with a
 * Callback to requestData from BasePresenter; results reach the activity only when status equals
 * SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.LifeSettledActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class LifeSettledPresenter:BasePresenter<LifeSettledActivity>() {
    fun allCategory() {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().allCategory(),
            callback = object : Callback<LifeAllCategoryBean>() {
                override fun onSuceess(data: LifeAllCategoryBean) {
                    if (data.status == SUCCESS) {
                        mView?.getAllCategorySuccess(data.datas)
                    }
                }
            }
        )
    }

    fun submit(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().submit(hashMap),
            callback = object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        // The whole BaseBean is passed to getSubmitSuccess, so the view gets the
                        // response object itself rather than a datas list.
                        mView?.getSubmitSuccess(data)
                    }
                }
            }
        )
    }
}
