/*
 * Builds a filtered, sorted and paged goods query for the dream search-result fragment, and hands
 * the matches back to it. The goods method turns its arguments into a request map, sends it
 * through the shop API with requestData, and on a success status passes the page number and list
 * to the view. A non-empty search key is then saved under "shopHistory".
 */
package com.milanix.cn.presenter

import com.milanix.cn.ui.HomeSearchDreamResultFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class HomeSearchDreamResultPresenter : BasePresenter<HomeSearchDreamResultFragment>() {


    /**
     * Filters at their off value are left out of the map. These are -1 for categoryId and the
     * three sort ints, zero or less for type, and false for the booleans. Example: type 0,
     * categoryId -1, salesSort 1, other sorts -1, flags false, searchKey "", p 2 gives the map
     * {salesSort=1, searchKey="", pageNumber=2, pageSize=10}.
     */
    fun goods(isPop: Boolean, type: Int, categoryType: Int, categoryId: Int, defaultSort: Boolean, givingDreamAmount: Boolean, givingForCash: Boolean, salesSort: Int, priceSort: Int, dreamSort: Int, searchKey: String, p: Int) {
        if (isPop) {
            mView?.showLoading()
        }
        val map = HashMap<String, Any>()
        if (type > 0) map["type"] = type
        // categoryType is sent only alongside categoryId, so a categoryType given with categoryId
        // -1 is dropped.
        if (categoryId != -1) {
            map["categoryType"] = categoryType
            map["categoryId"] = categoryId
        }
        if (defaultSort) map["defaultSort"] = defaultSort
        if (givingDreamAmount) map["givingDreamAmount"] = givingDreamAmount
        if (givingForCash) map["givingForCash"] = givingForCash
        if (salesSort != -1) map["salesSort"] = salesSort
        if (priceSort != -1) map["priceSort"] = priceSort
        if (dreamSort != -1) map["dreamSort"] = dreamSort
        map["searchKey"] = searchKey
        map["pageNumber"] = p
        // The page size is fixed at 10 items per pageNumber.
        map["pageSize"] = 10
        requestData(ApiShopModel.getInstance().goods(map), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let {
                        mView?.getSuccess(p, it)
                    }
                    // History is recorded only on a success status, even when datas was null and
                    // the view got nothing.
                    if (searchKey.isNotEmpty()){
                        SpUtils.getInstance().addHistory("shopHistory", searchKey)
                    }
                }
            }
        })
    }

}
