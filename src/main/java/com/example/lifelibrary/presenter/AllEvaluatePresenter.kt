/*
 * Presenter for AllEvaluateActivity that loads categories and districts from LifeApiModel and
 * hands the parsed lists to the activity. Each method shows loading and passes the request to the
 * inherited requestData with a Callback. It calls the view only when the response status equals
 * Constants.SUCCESS. If mView is null, the result is dropped.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.AllEvaluateActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class AllEvaluatePresenter : BasePresenter<AllEvaluateActivity>() {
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
     * The hashMap goes unchanged to the district request as its parameters.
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
