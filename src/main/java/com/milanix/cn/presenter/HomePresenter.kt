/*
 * Loads the home screen data for HomeFragment by sending requests through requestData and handing
 * successful results to the view. Each callback acts only when the response status equals
 * Constants.SUCCESS and the payload is non-null. Any other response is ignored, so the view gets
 * nothing. Home data and counts go to the view's holders through postValue, while new goods are
 * passed by a direct method call.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.HomeBean
import com.milanix.cn.bean.HomeNumBean
import com.milanix.cn.ui.HomeFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

/**
 * 首页
 **/
class HomePresenter : BasePresenter<HomeFragment>() {

    /**
     * 首页数据
     * @param cityCode String
     */
    fun home(cityCode: String) {
        requestData(
            ApiModel.getInstance().home(cityCode),
            object : Callback<HomeBean>() {
                override fun onSuceess(data: HomeBean) {
                    if (data.status == Constants.SUCCESS) {
                        // If mView is null nothing happens. The !! throws only when a view exists
                        // but its requestData holder is null.
                        data.data?.let { mView?.requestData!!.postValue(it) }
                    }
                }
            }
        )
    }

    /**
     * 首页统计数量
     * @param cityCode String
     */
    fun homeNum(cityCode: String) {
        // The city code goes both as a separate argument and inside the map, together with the
        // "spec" flag.
        val map1 = HashMap<String, Any?>()
        map1["cityCode"] = cityCode
        map1["flag"] = "spec"
        requestData(
            ApiModel.getInstance().homeNum(cityCode, map1),
            object : Callback<HomeNumBean>() {
                override fun onSuceess(data: HomeNumBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let { mView?.numData!!.postValue(it) }
                    }
                }
            })
    }

    /**
     * 最新上架
     * @param pageSize Int
     * @param page Int
     */
    fun newGoods(pageSize: Int, page: Int) {
        // Paging uses pageNumber and pageSize keys, and the page is given as passed, with no check
        // on its range.
        val map1 = HashMap<String, Any>()
        map1["pageNumber"] = page
        map1["pageSize"] = pageSize
        map1["flag"] = "spec"
        requestData(ApiShopModel.getInstance().newGoods(map1), object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    val datas = data.datas
                    // The requested page is passed back with the list so the view can tell which
                    // page the goods belong to.
                    datas?.let { mView?.getNewGoodsSuccess(page, it) }
                }
            }
        })
    }

}
