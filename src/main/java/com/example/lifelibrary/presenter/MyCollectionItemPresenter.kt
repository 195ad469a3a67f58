/*
 * Drives the collection list of MyCollectionItemFragment. Each method sends one request through
 * requestData with a Callback, and it forwards the result to the attached view only when the
 * reply's status equals SUCCESS. The two list queries feed the same promoteCollectListSuccess, so
 * the fragment cannot tell which one replied. Toggling and deleting pass the list position through
 * unchanged, so the view can update that one row. These callbacks do nothing for replies with any
 * other status, and the ?. calls skip the view when none is attached.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.ui.fragment.MyCollectionItemFragment
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class MyCollectionItemPresenter :BasePresenter<MyCollectionItemFragment>(){

    fun promoteCollectList(map:HashMap<String,Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().promoteCollectList(map),object : Callback<PromoteGoodsBean>() {
            override fun onSuceess(data: PromoteGoodsBean) {
                if (data.status == SUCCESS) {
                    mView?.promoteCollectListSuccess(data)
                }
            }
        })
    }

    fun myPromoteCollectList(map:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myPromoteCollectList(map),object :Callback<PromoteGoodsBean>(){
            override fun onSuceess(data: PromoteGoodsBean) {
                if(data.status==SUCCESS){
                    mView?.promoteCollectListSuccess(data)
                }
            }

        })
    }

    /**
     * position is never sent to the server; it is only handed back to the view once the toggle
     * succeeds.
     */
    fun promoteGoodsCollect(promotionId:Int,collectId:Int,isCollect:Int,position:Int,serviceTypeId: Int,){
        mView?.showLoading()
        requestData(ApiShopModel.getInstance().promoteGoodsCollect(promotionId,collectId,isCollect,serviceTypeId),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status==SUCCESS){
                    // isCollect becomes a flag: 1 gives true, and 0 or any other value gives
                    // false.
                    mView?.promoteGoodsCollectSuccess(position,isCollect == 1)
                }
            }
        })
    }

    fun delPromoteCollect(map:HashMap<String,Any>,position:Int){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().delPromoteCollect(map),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status==SUCCESS){
                    mView?.delPromoteCollectSuccess(position)
                }
            }

        })
    }

    /**
     * Unlike the other methods, this one shows no loading indicator and passes nothing to the view
     * on success.
     */
    fun saveMyPromotion(promoteId:Int,serviceTypeId: Int){
        requestData(ApiShopModel.getInstance().saveMyPromotion(promoteId,serviceTypeId),object :Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if(data.status==SUCCESS){

                }
            }
        })
    }
}
