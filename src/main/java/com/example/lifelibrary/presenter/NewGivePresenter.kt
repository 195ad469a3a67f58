/*
 * Fetches the lists the NewGiveActivity screen picks from: shop goods categories, all local-life
 * categories, and the district or county list for a region described by the caller's map. The
 * three requests share no state and each reports to a separate view method, and only when the
 * status equals Constants.SUCCESS. Any other status produces no view call in this code.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.NewGiveActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class NewGivePresenter: BasePresenter<NewGiveActivity>() {
    // 商品分类
    fun category(){

        // No loading indicator is shown for this request, and a null datas list never reaches
        // getTypeSuccess.
        requestData(
                ApiShopModel.getInstance().category(),
                object : Callback<CategoryBean>() {
                    override fun onSuceess(data: CategoryBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.datas?.let {
                                mView?.getTypeSuccess(it)
                            }
                        }
                    }
                }
        )

    }

    // 全部分类

    fun allCategory(){

        mView?.showLoading()

        requestData(
                LifeApiModel.getInstance().allCategory(),
                object : Callback<LifeAllCategoryBean>() {
                    override fun onSuceess(data: LifeAllCategoryBean) {
                        if (data.status == Constants.SUCCESS) {
                            // datas is not null-checked, so getAllCategorySuccess can be handed
                            // null.
                            mView?.getAllCategorySuccess(data.datas)
                        }
                    }
                }
        )

    }

    //区/县列表
    fun getDistrictList(hashMap: HashMap<String,Any>){

        mView?.showLoading()
        // The caller's map is sent as is; on success datas is forwarded unchecked to
        // getDistrictSuccess.
        requestData(
                LifeApiModel.getInstance().getDistrictList(hashMap),
                object : Callback<GetDistrictList>() {
                    override fun onSuceess(data: GetDistrictList) {
                        if (data.status == Constants.SUCCESS) {
                            mView?.getDistrictSuccess(data.datas)

                        }
                    }
                }
        )

    }
}
