/*
 * Fetches the full category list and the district list for AllFoodActivity through LifeApiModel.
 * Both calls show loading first. When requestData delivers the parsed bean to the Callback, its
 * datas is forwarded to the activity only if status equals Constants.SUCCESS. Any other status, or
 * a view that is no longer set, produces no callback.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.AllFoodActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class AllFoodPresenter : BasePresenter<AllFoodActivity>() {
    fun allCategory() {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().allCategory(), object : Callback<LifeAllCategoryBean>() {
            override fun onSuceess(data: LifeAllCategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getAllCategorySuccess(data.datas)
                }
            }
        })
    }

    /**
     * Caller-built parameters go straight to getDistrictList without changes.
     */
    fun getDistrictList(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().getDistrictList(hashMap), object : Callback<GetDistrictList>() {
            override fun onSuceess(data: GetDistrictList) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getDistrictSuccess(data.datas)
                }
            }
        })
    }
}
