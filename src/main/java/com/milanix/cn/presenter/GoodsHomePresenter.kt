/*
 * Loads the goods home page and its count data for GoodsHomeFragment. Results are not passed
 * through view methods. Instead they are posted with postValue to the fragment's homeData and
 * homeNumData holders, so observers of those fields react. Only responses whose status equals
 * Constants.SUCCESS with non-null data are posted.
 */
package com.milanix.cn.presenter

import com.milanix.cn.api.ApiModel
import com.milanix.cn.bean.GoodsHomeBean
import com.milanix.cn.bean.GoodsHomeNumBean
import com.milanix.cn.ui.GoodsHomeFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsHomePresenter : BasePresenter<GoodsHomeFragment>() {

    /**
     * Posts the home payload into homeData.
     */
    fun goodsHome() {
        requestData(
            ApiModel.getInstance().goodsHome(),
            object : Callback<GoodsHomeBean>() {
                override fun onSuceess(data: GoodsHomeBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.homeData!!.postValue(it)
                        }
                    }
                }
            }
        )
    }

    /**
     * Posts the count payload into homeNumData, independently of goodsHome; either may finish
     * first.
     */
    fun goodsHomeNum() {
        requestData(
            ApiModel.getInstance().goodsHomeNum(),
            object : Callback<GoodsHomeNumBean>() {
                override fun onSuceess(data: GoodsHomeNumBean) {
                    if (data.status == Constants.SUCCESS) {
                        data.data?.let {
                            mView?.homeNumData!!.postValue(it)
                        }
                    }
                }
            }
        )
    }
}
