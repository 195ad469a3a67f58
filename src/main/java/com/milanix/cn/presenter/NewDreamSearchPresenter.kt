/*
 * Presenter for NewDreamSearchResultActivity that loads the full category list and a district list
 * from LifeApiModel. Each call shows loading on the view and passes the request with a typed
 * Callback to the inherited requestData. It forwards the response's datas to the matching view
 * method only when status equals Constants.SUCCESS.
 */
package com.milanix.cn.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.milanix.cn.ui.NewDreamSearchResultActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class NewDreamSearchPresenter : BasePresenter<NewDreamSearchResultActivity>() {

    /**
     * 所有分类
     */
    fun allCategory() {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().allCategory(), object : Callback<LifeAllCategoryBean>() {
            override fun onSuceess(data: LifeAllCategoryBean) {
                if (data.status == Constants.SUCCESS) {
                    // On any other status the view gets no getAllCategorySuccess call.
                    mView?.getAllCategorySuccess(data.datas)
                }
            }
        })
    }

    /**
     * 获取大地址列表
     */
    fun getDistrictList(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().getDistrictList(hashMap), object : Callback<GetDistrictList>() {
            override fun onSuceess(data: GetDistrictList) {
                if (data.status == Constants.SUCCESS) {
                    // The caller's hashMap is sent unchanged, and datas is passed on even if it is
                    // null.
                    mView?.getDistrictSuccess(data.datas)
                }
            }
        })
    }
}
