/*
 * Requests local-life store details for a recommendation list screen and passes the result to
 * NearRecommendationListActivity.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.ui.NearRecommendationListActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class NearRecommendationListPresenter : BasePresenter<NearRecommendationListActivity>() {
    /**
     * The map goes to the API unchanged, so the caller chooses its keys.
     */
    fun RecommendationList(hashMap: HashMap<String,Any>) {
        // 生活服务门店详情  推荐列表

        mView?.showLoading()
        // This uses the same detailForLocalLifeNew endpoint as the store detail screen; the view
        // hears nothing when the status is not Constants.SUCCESS or the data is null.
        requestData(
                LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),
                object : Callback<DetailForLocalLifeBean>() {
                    override fun onSuceess(data: DetailForLocalLifeBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.run {
                                mView?.getStoreSuccess(this)
                            }
                        }
                    }
                }
        )

    }
}
