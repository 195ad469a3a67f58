/*
 * Searches and filters the goods list for a fragment. The query map holds only the filters that
 * are switched on. Each call asks for one page of 10 items and passes the results to getSuccess
 * along with the page number. A non-empty search key is saved to shopHistory after a successful
 * response.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class GoodsPresenter : BasePresenter<GoodsFragment>() {
    fun goods(
        isPop: Boolean,
        type: Int,
        categoryType: Int,
        categoryId: Int,
        defaultSort: Boolean,
        givingDreamAmount: Boolean,
        givingForCash: Boolean,
        salesSort: Int,
        priceSort: Int,
        dreamSort: Int,
        searchKey: String,
        page: Int
    ) {
        // Loading is shown only when isPop is true.
        if (isPop) {
            mView?.showLoading()
        }
        val map = HashMap<String, Any>()
        // Unused filters are marked by sentinel values. type is sent only when it is above 0, and
        // categoryId, salesSort, priceSort and dreamSort are dropped at -1. For example,
        // categoryId -1 leaves out both categoryType and categoryId.
        if (type > 0) {
            map["type"] = type
        }
        if (categoryId != -1) {
            map["categoryType"] = categoryType
            map["categoryId"] = categoryId
        }
        // Boolean flags are added only when true, so a false flag never appears in the map.
        if (defaultSort) {
            map["defaultSort"] = defaultSort
        }
        if (givingDreamAmount) {
            map["givingDreamAmount"] = givingDreamAmount
        }
        if (givingForCash) {
            map["givingForCash"] = givingForCash
        }
        if (salesSort != -1) {
            map["salesSort"] = salesSort
        }
        if (priceSort != -1) {
            map["priceSort"] = priceSort
        }
        if (dreamSort != -1) {
            map["dreamSort"] = dreamSort
        }
        // searchKey is always sent, even when it is empty.
        map["searchKey"] = searchKey
        map["pageNumber"] = page
        map["pageSize"] = 10
        requestData(ApiShopModel.getInstance().goods(map), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let { mView?.getSuccess(page, it) }
                    // The search is saved to history only after a SUCCESS status.
                    if(searchKey.isNotEmpty()) {
                        SpUtils.getInstance().addHistory("shopHistory", searchKey)
                    }
                }
            }
        })
    }
}
