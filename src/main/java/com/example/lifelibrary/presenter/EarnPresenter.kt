/*
 * Loads preview lists for EarnActivity: combos near a location from LifeApiModel.searchCombo, and
 * goods from ApiShopModel. Both requests fetch only the first page with four items. Results reach
 * the view only when status equals Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.ui.earngifts.EarnActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class EarnPresenter : BasePresenter<EarnActivity>() {
    fun life(type: Int, latitude: String, longitude: String) {
        // Coordinates travel as strings in the map. For example, type 2 gives the query type=2,
        // latitude, longitude, pageNumber=1, pageSize=4.
        val map = hashMapOf<String, Any>()
        map["type"] = type
        map["latitude"] = latitude
        map["longitude"] = longitude
        map["pageNumber"] = 1
        map["pageSize"] = 4
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchCombo(map), object : Callback<LifeMainComboList>() {
            override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getLifeSuccess(data.datas)
                }
            }
        })
    }


    fun goods(isPop:Boolean,type: Int) {
        // isPop decides whether a loading indicator is shown; the request is sent either way.
        if (isPop) mView?.showLoading()
        val map = hashMapOf<String, Any>()
        map["type"] = type
        map["pageNumber"] = 1
        map["pageSize"] = 4
        requestData(ApiShopModel.getInstance().goods(map), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let { mView?.getGoodsSuccess(it) }
                }
            }
        })
    }

}
