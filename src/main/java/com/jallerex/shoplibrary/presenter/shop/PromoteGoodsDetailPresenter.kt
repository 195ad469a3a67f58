/*
 * Backs the promoted goods detail screen: it loads goods detail in promotion mode, toggles a
 * collect state tied to a promotion, and calls saveMyPromotion. Each request goes through
 * requestData and reacts only to a Constants.SUCCESS status. The detail and collect calls report
 * back through separate view callbacks.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.PromoteGoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class PromoteGoodsDetailPresenter : BasePresenter<PromoteGoodsDetailActivity>(){


    fun promoteGoodsDetail(isPop: Boolean,goodsId: String,promotionId: Int,itemId: Int){
        if(isPop)
            mView?.showLoading()
        // Reuses the plain goodsDetail endpoint with its Boolean flag set to true, passing
        // promotionId and itemId along. isPop only decides whether loading is shown.
        requestData(ApiShopModel.getInstance().goodsDetail(goodsId, true, promotionId, itemId),object : Callback<GoodsBean>() {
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

    /**
     * Sends promotionId, collectId, isCollect and serviceTypeId, showing loading on every call
     * regardless of any flag.
     */
    fun promoteGoodsCollect(promotionId: Int,collectId: Int,isCollect: Int,serviceTypeId: Int){
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().promoteGoodsCollect(promotionId, collectId, isCollect, serviceTypeId),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    data.let {
                        if(it.status == Constants.SUCCESS){
                            // Passes back the isCollect value that was sent in the request, so the
                            // view shows the state it asked for; the response body itself is not
                            // read.
                            mView?.promoteGoodsCollectSuccess(isCollect)
                        }
                    }
                }
            })
    }

    /**
     * Sends promoteId and serviceTypeId without showing a loading indicator.
     */
    fun saveMyPromotion(promoteId: Int,serviceTypeId: Int){
        requestData(ApiShopModel.getInstance().saveMyPromotion(promoteId, serviceTypeId),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    data.let {
                        if(it.status == Constants.SUCCESS){

                        }
                    }
                }
            })
    }

}
