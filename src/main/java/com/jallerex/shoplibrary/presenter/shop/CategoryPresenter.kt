/*
 * Loads the top-level category list for CategoryFragment. It shows the loader first and passes a
 * non-null datas to getSuccess only when the status equals Constants.SUCCESS.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.ui.shop.CategoryFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class CategoryPresenter : BasePresenter<CategoryFragment>() {

    /**
     * 大类分类列表
     */
    fun category() {
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().category(),
            object : Callback<CategoryBean>() {
                override fun onSuceess(data: CategoryBean) {
                    if (data.status == Constants.SUCCESS) {
                        // If the status fails or datas is null, nothing on the view is called.
                        data.datas?.let { mView?.getSuccess(it) }
                    }
                }
            })
    }

}
