/*
 * Fetches the hot goods list for the search screen and hands it to GoodsSearchActivity.getSuccess
 * after a loading indicator is shown.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsHotBean
import com.jallerex.shoplibrary.ui.shop.GoodsSearchActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsSearchPresenter : BasePresenter<GoodsSearchActivity>(){


    /**
     * Takes no parameters. The view receives datas only when the status equals Constants.SUCCESS
     * and the list is non-null; otherwise this method delivers nothing.
     */
    fun goodsHot(){
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsHot(),object : Callback<GoodsHotBean>() {
            override fun onSuceess(data: GoodsHotBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        it.datas?.let { d ->
                            mView?.getSuccess(d)
                        }
                    }
                }
            }
        })
    }

}
