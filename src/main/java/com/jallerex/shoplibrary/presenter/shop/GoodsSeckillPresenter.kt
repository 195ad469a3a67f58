/*
 * Serves the seckill screen with two independent requests: the list of time slots, and a page of
 * goods for a given seckillTaskId. Neither call shows a loading indicator or sets isRequest. Both
 * deliver results only when the status equals Constants.SUCCESS and datas is non-null.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.SeckillTimeBean
import com.jallerex.shoplibrary.ui.shop.GoodsSeckillActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class GoodsSeckillPresenter : BasePresenter<GoodsSeckillActivity>(){


    /**
     * Time slot results go to getTimeSuccess, which is a separate view callback from the goods
     * list one.
     */
    fun goodsSeckillTime(){
        requestData(ApiShopModel.getInstance().goodsSeckillTime(),object : Callback<SeckillTimeBean>() {
            override fun onSuceess(data: SeckillTimeBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        it.datas?.let { d ->
                            mView?.getTimeSuccess(d)
                        }
                    }
                }
            }
        })
    }

    fun goodsSeckill(seckillTaskId: String,page: Int){
        requestData(ApiShopModel.getInstance().goodsSeckill(seckillTaskId,page),object : Callback<GoodsBean>() {
            override fun onSuceess(data: GoodsBean) {
                data.let {
                    if(it.status == Constants.SUCCESS){
                        // page is echoed back with the list, taken from this call's own parameter,
                        // so each response is paired with the page it requested even when several
                        // requests overlap.
                        it.datas?.let { d ->
                            mView?.getLbSuccess(page,d)
                        }
                    }
                }
            }
        })
    }

}
