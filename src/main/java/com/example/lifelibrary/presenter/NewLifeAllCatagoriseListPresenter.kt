/*
 * Loads the full local-life category list for NewLifeCatalogFragment.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.fragment.NewLifeCatalogFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class NewLifeAllCatagoriseListPresenter : BasePresenter<NewLifeCatalogFragment>(){

    fun  allNewCategory(){

        // Loading is shown before the request; when the status is not Constants.SUCCESS, this code
        // makes no further view call.
        mView?.showLoading()

        requestData(
                LifeApiModel.getInstance().allCategory(),
                object : Callback<LifeAllCategoryBean>() {
                    override fun onSuceess(data: LifeAllCategoryBean) {
                        if (data.status == Constants.SUCCESS) {
                            // datas is passed over unchecked, so a null list reaches the fragment
                            // as null.
                            mView?.getAllCategorySuccess(data.datas)
                        }
                    }
                }
        )
    }

}
