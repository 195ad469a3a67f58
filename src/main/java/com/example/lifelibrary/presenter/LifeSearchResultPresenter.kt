/*
 * Loads the full category list and a district list for the search result activity. Both methods
 * follow one shape: show loading, hand the LifeApiModel observable and a Callback to requestData,
 * then forward the datas list to the view only when status equals SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.LifeSearchResultActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class LifeSearchResultPresenter : BasePresenter<LifeSearchResultActivity>() {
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

    /**
     * The map goes unchanged to LifeApiModel.getDistrictList; this method adds no keys and checks
     * none.
     */
    fun getDistrictList(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().getDistrictList(hashMap),
            callback = object : Callback<GetDistrictList>() {
                override fun onSuceess(data: GetDistrictList) {
                    if (data.status == SUCCESS) {
                        mView?.getDistrictSuccess(data.datas)
                    }
                }
            }
        )
    }
}
