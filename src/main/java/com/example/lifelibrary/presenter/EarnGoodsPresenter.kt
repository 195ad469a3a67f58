/*
 * Loads shop categories for EarnGoodsActivity from ApiShopModel, showing a loading indicator
 * first. The category list reaches getTypeSuccess only when status equals Constants.SUCCESS and
 * datas is non-null.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.ui.earngifts.EarnGoodsActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class EarnGoodsPresenter : BasePresenter<EarnGoodsActivity>() {
    //获取类型
    fun category() {
        mView?.showLoading()

        requestData(ApiShopModel.getInstance().category(), object : Callback<CategoryBean>() {
            override fun onSuceess(data: CategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let { mView?.getTypeSuccess(it) }
                }
            }
        })
    }
}
