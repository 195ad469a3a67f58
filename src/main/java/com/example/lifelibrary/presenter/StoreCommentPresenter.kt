/*
 * Loads store reviews for LifeStoreCommentFragment. It shows loading, requests
 * localLifeShopComment with the caller's parameters, and on a success status passes the datas list
 * to the fragment.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.ui.fragment.LifeStoreCommentFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class StoreCommentPresenter : BasePresenter<LifeStoreCommentFragment>() {
    /*
     * 获取门店评价列表
     */
    fun comboComment(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        // Despite the method name comboComment, the request goes to the localLifeShopComment
        // endpoint.
        requestData(
            LifeApiModel.getInstance().localLifeShopComment(hashMap),
            object : Callback<ComboEvasluateBean>() {
                override fun onSuceess(data: ComboEvasluateBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getAllEvaluateSuccess(data.datas)

                    }
                }
            })
    }
}
