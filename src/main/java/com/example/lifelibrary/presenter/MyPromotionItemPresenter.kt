/*
 * Backs the list of promoted items in MyPromotionItemFragment. The goods list and the combo list
 * come from separate LifeApiModel endpoints, but both reach myPromoteGoodsListSuccess with the
 * whole PromoteGoodsBean, so the view handles them alike. Collect toggling goes through
 * ApiShopModel and deletion goes through LifeApiModel; both hand the row position back so the view
 * can change one item. Every call shows loading first and acts only when the status equals
 * SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.ui.fragment.MyPromotionItemFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class MyPromotionItemPresenter: BasePresenter<MyPromotionItemFragment>() {

    fun myPromoteGoodsList(map:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myPromoteGoodsList(map),object :Callback<PromoteGoodsBean>(){
            override fun onSuceess(data: PromoteGoodsBean) {
                if(data.status==SUCCESS){
                    mView?.myPromoteGoodsListSuccess(data)
                }
            }
        })

    }

    fun myPromoteComboList(map:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myPromoteComboList(map),object :Callback<PromoteGoodsBean>(){
            override fun onSuceess(data: PromoteGoodsBean) {
                if(data.status==SUCCESS){
                    mView?.myPromoteGoodsListSuccess(data)

                }
            }
        })
    }


    /**
     * position stays local and is only echoed to the view. isCollect 1 is reported as true, and 0
     * or any other value as false.
     */
    fun promoteGoodsCollect(promotionId:Int,collectId:Int,isCollect:Int,position:Int,serviceTypeId: Int,){
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().promoteGoodsCollect(promotionId,collectId,isCollect,serviceTypeId),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status==SUCCESS){
                    mView?.promoteGoodsCollectSuccess(position,isCollect == 1)
                }
            }
        })
    }

    /**
     * The map carries whatever delete parameters the caller built. position reaches
     * delMyPromotionSuccess only when the delete succeeds.
     */
    fun delMyPromotion(map:HashMap<String,Any>,position:Int){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().delMyPromotion(map),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status==SUCCESS){
                    mView?.delMyPromotionSuccess(position)
                }
            }

        })
    }

}
