/*
 * Requests a page of goods filtered and sorted by the fragment's choices, and also fetches an
 * image page. goods turns its arguments into a query map and sends it through ApiShopModel. On
 * success it returns the page number together with the results, and it records a non-empty search
 * key in history.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GetImgBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.ExpGoodsFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class ExpGoodsPresenter : BasePresenter<ExpGoodsFragment>() {

    /**
     * 商品列表
     */

    fun goods(isPop: Boolean, type: Int, categoryType: Int, categoryId: Int,
              defaultSort: Boolean, givingDreamAmount: Boolean,givingForCash: Boolean , salesSort: Int,
              priceSort: Int, dreamSort: Int,searchKey: String, p: Int) {
        if (isPop) mView?.showLoading()

        // Optional filters go into the map only when they are active. type is added only if
        // positive, the boolean flags only when true, and each sort only when not -1. For example,
        // type 0, salesSort 1 and priceSort -1 yield only salesSort among these.
        val map: HashMap<String, Any> = hashMapOf()

        if (type > 0) map["type"] = type
        // categoryType depends on categoryId: both are sent only when categoryId is not -1, so
        // categoryType is otherwise ignored.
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
        // These four keys are always sent. searchKey is included even when empty, and the page
        // size is fixed at 10.
        map["searchKey"] = searchKey
        map["explosiveOrNot"] = 1
        map["pageNumber"] = p
        map["pageSize"] = 10

        requestData(ApiShopModel.getInstance().goods(map),
            object : Callback<GoodsBean>() {
                override fun onSuceess(data: GoodsBean) {
                    if (data.status == Constants.SUCCESS) {
                        // p is passed back with the data so the view knows which page arrived.
                        data.datas?.let { mView?.getSuccess(p, it) }
                        // History is written under the "shopHistory" key only after a successful
                        // reply, and only for a non-empty key.
                        if(searchKey.isNotEmpty()){
                            SpUtils.getInstance().addHistory("shopHistory", searchKey)
                        }
                    }
                }
            })
    }

    fun  theImgPage(hashMap:HashMap<String,Any>){
        // The caller's map is sent unchanged, and getImgSuccess receives the whole response bean.
        requestData(ApiShopModel.getInstance().theImgPage(hashMap),
            object : Callback<GetImgBean>() {
                override fun onSuceess(data: GetImgBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getImgSuccess(data)
                    }
                }
            })
    }

}
