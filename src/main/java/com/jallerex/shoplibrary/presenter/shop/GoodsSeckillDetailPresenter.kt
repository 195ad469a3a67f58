/*
 * Fetches one seckill item's detail by seckillGoodsId and passes the returned data object to the
 * detail activity's getSuccess. A status other than Constants.SUCCESS, or a null data field, skips
 * the callback.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsSeckillDetailActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsSeckillDetailPresenter : BasePresenter<GoodsSeckillDetailActivity>(){


    fun goodsSeckillDetail(isPop: Boolean,seckillGoodsId: String){
        // isPop controls only the loading indicator: true shows it, false fetches without it.
        // isRequest is not set here in either case.
        if(isPop)
            mView?.showLoading()
        requestData(ApiShopModel.getInstance().goodsSeckillDetail(seckillGoodsId),object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        it.data?.let { d ->
                            mView?.getSuccess(d)
                        }
                    }
                }
            }
        })
    }

}
