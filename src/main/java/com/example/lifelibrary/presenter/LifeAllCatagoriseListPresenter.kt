/*
 * Calls allCategory with no parameters for LifeAllCategoriesActivity, showing loading first and
 * forwarding the datas list once the status equals Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.LifeAllCategoriesActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class LifeAllCatagoriseListPresenter : BasePresenter<LifeAllCategoriesActivity>(){
    fun allCategory(){
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().allCategory()
        requestData(observable,object : Callback<LifeAllCategoryBean>(){
            override fun onSuceess(data: LifeAllCategoryBean) {
                if (data.status == Constants.SUCCESS){
                    val datas = data.datas
                    // datas is asserted non-null, so a success response without it throws
                    // NullPointerException rather than calling getAllCategorySuccess.
                    mView?.getAllCategorySuccess(datas!!)
                }
            }

        })
    }
}
