/*
 * Serves the category screen with two independent requests. findGoodsInLv2 shows loading, sends a
 * caller-built map and delivers the goods through a view callback. goodsHomeNum fetches home
 * counts and publishes them by posting to the view's homeNumData holder instead of calling a
 * method.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.GoodsHomeNumBean
import com.milanix.cn.ui.MainCategoryActivity
import com.jallerex.shoplibrary.bean.GoodsInLv2Bean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class MainCategoryPresenter : BasePresenter<MainCategoryActivity>() {

    /**
     * The map goes to the API unchanged, so the caller decides every key and value.
     */
    fun findGoodsInLv2(hashMap: HashMap<String, Any>) {
            mView?.showLoading()
        requestData(ApiModel.getInstance().findGoodsInLv2(hashMap),
            object : Callback<GoodsInLv2Bean>() {
                override fun onSuceess(data: GoodsInLv2Bean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.findGoodsInLv2Success(it)
                        }
                    }
                }
            })
    }

    fun goodsHomeNum() {
        requestData(ApiModel.getInstance().goodsHomeNum(), object : Callback<GoodsHomeNumBean>() {
            override fun onSuceess(data: GoodsHomeNumBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let {
                        // postValue hands over the whole data.data, which the enclosing let has
                        // already checked for null.
                        mView?.homeNumData!!.postValue(data.data)
                    }
                }
            }
        })
    }

}
