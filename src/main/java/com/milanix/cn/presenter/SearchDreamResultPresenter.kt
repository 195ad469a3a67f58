/*
 * Presenter for SearchDreamResultFragment that turns a set of filter and sort options into one
 * goods query against ApiShopModel. goods puts into the map only the options that are set, always
 * adds searchKey and paging, and forwards the returned list with its page number to getSuccess. It
 * also saves non-empty keys under shopHistory.
 */
package com.milanix.cn.presenter

import com.milanix.cn.ui.SearchDreamResultFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class SearchDreamResultPresenter : BasePresenter<SearchDreamResultFragment>() {

    /**
     * 根据条件获取目标
     */
    fun goods( isPop:Boolean,
            type:Int,
            categoryType:Int,
            categoryId:Int,
            defaultSort:Boolean,
            givingDreamAmount:Boolean,
            givingForCash:Boolean,
            salesSort:Int,
            priceSort:Int,
            dreamSort:Int,
            searchKey:String,
            p:Int) {
        // Loading is shown only when isPop is true.
        if (isPop) mView?.showLoading()
        var map = HashMap<String, Any>()
        // Unset options are marked as follows: type at 0 or below, -1 for categoryId and the three
        // sorts, and false for the flags.
        if (type>0) map.put("type",type)
        // categoryType is sent only together with a categoryId, and its own value never decides
        // whether it is included.
        if (categoryId!=-1){
            map.put("categoryType",categoryType)
            map.put("categoryId",categoryId)
        }
        if (defaultSort) map.put("defaultSort",defaultSort)
        if (givingDreamAmount) map.put("givingDreamAmount",givingDreamAmount)
        if (givingForCash) map.put("givingForCash",givingForCash)
        if (salesSort!=-1) map.put("salesSort",salesSort)
        if (priceSort!=-1) map.put("priceSort",priceSort)
        if (dreamSort!=-1) map.put("dreamSort",dreamSort)
        map.put("searchKey",searchKey)
        map.put("pageNumber",p)
        // Example: p = 3 requests pageNumber 3 with a fixed pageSize of 10.
        map.put("pageSize",10)
        requestData(ApiShopModel.getInstance().goods(map), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.datas?.let {
                        mView?.getSuccess(p,it)
                    }
                    // History is saved even when datas is null, but only on success and for
                    // non-empty keys.
                    if (searchKey.length>0) {
                        SpUtils.getInstance().addHistory("shopHistory",searchKey)
                    }
                }
            }
        })
    }
}
