/*
 * Fetches shop categories from ApiShopModel for ExpMoreActivity without showing a loading
 * indicator. The list is delivered to getTypeSuccess only if status equals Constants.SUCCESS and
 * datas is non-null; otherwise the view gets no call.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.ui.ExpMoreActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class ExpMorePresenter : BasePresenter<ExpMoreActivity>() {
    //获取类型
    fun category() {
        requestData(ApiShopModel.getInstance().category(), object : Callback<CategoryBean>() {
            override fun onSuceess(data: CategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let { mView?.getTypeSuccess(it) }
                }
            }
        })
    }

}
