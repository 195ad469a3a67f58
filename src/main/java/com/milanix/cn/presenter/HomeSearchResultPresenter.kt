/*
 * Runs a paged goods search with optional category, sort and reward filters for
 * HomeSearchResultFragment. goods builds a request map from its arguments and sends it through
 * ApiShopModel.goods. On a success status it returns the list tagged with its page number to the
 * fragment, then appends a non-empty keyword to the "shopHistory" store.
 */
package com.milanix.cn.presenter

import com.milanix.cn.ui.HomeSearchResultFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class HomeSearchResultPresenter : BasePresenter<HomeSearchResultFragment>() {


    /**
     * Each optional argument has an unset value that keeps it out of the map. For the ints that
     * value is -1, except type, which is sent only when positive; for the flags it is false.
     * Example: type 3, categoryId 12, categoryType 1, defaultSort true, priceSort 0 sends type,
     * categoryType, categoryId, defaultSort and priceSort, since 0 is not -1.
     */
    fun goods(isPop: Boolean, type: Int, categoryType: Int, categoryId: Int, defaultSort: Boolean, givingDreamAmount: Boolean, givingForCash: Boolean, salesSort: Int, priceSort: Int, dreamSort: Int, searchKey: String, p: Int) {
        if (isPop) {
            mView?.showLoading()
        }
        val map = HashMap<String, Any>()
        if (type > 0) map["type"] = type
        // categoryType is gated on categoryId, not on its own value.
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
        // searchKey, pageNumber and pageSize are sent on every call, even with an empty key.
        map["searchKey"] = searchKey
        map["pageNumber"] = p
        map["pageSize"] = 10
        requestData(ApiShopModel.getInstance().goods(map), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let {
                        mView?.getSuccess(p, it)
                    }
                    // Runs only after a success status, whether or not datas was null.
                    if (searchKey.isNotEmpty()){
                        SpUtils.getInstance().addHistory("shopHistory", searchKey)
                    }
                }
            }
        })
    }

}
