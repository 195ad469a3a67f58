/*
 * Feeds a LifeMainListFragment with several kinds of list: category combos, shop search, goods and
 * local-life collections and footprints, and followed shops, plus deletion of collection entries.
 * Every method builds its request with LifeApiModel and runs it through requestData. When the
 * reply status equals Constants.SUCCESS, it calls a view method specific to that list, so one
 * fragment can show several list types. The view chooses which methods to call, and the presenter
 * keeps no state between calls.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.CollectionShopBean
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.LifeMainListFragment
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeMainListPresenter : BasePresenter<LifeMainListFragment>(){

    /**
     * Unlike most methods here, categoryNextComboList and searchShop do not call showLoading
     * before requesting.
     */
    fun categoryNextComboList(hashMap:HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().categoryNextComboList(hashMap),object: Callback<LifeMainComboList>() {
            override fun onSuceess(data: LifeMainComboList) {
                if(data.status== Constants.SUCCESS){
                    mView?.getSuccess(data.datas)
                }
            }
        })
    }

    fun searchShop(hashMap:HashMap<String,Any>){
        requestData(LifeApiModel.getInstance().searchShop(hashMap),object:Callback<SearchStoreList>(){
            override fun onSuceess(data: SearchStoreList) {
                if(data.status== Constants.SUCCESS){
                    mView?.getStoreSuccess(data.datas)
                }
            }
        })
    }

    //商品收藏列表
    fun myGoodsCollectionList(hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myGoodsCollectionList(hashMap),object: Callback<GoodsBean>(){
            override fun onSuceess(data: GoodsBean) {
                if(data.status== Constants.SUCCESS){
                    // datas is copied into a mutable list for getGoodsSuccess; a null datas stays
                    // null through the safe call.
                    mView?.getGoodsSuccess(data.datas?.toMutableList())
                }
            }
        })
    }

    //商品足迹列表
    fun myGoodsFootPrintList(hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myGoodsFootPrintList(hashMap),object: Callback<GoodsBean>(){
            override fun onSuceess(data: GoodsBean) {
                if(data.status== Constants.SUCCESS){
                    // Footprints use the same GoodsBean shape as collections but reach a separate
                    // callback, getGoodsFootSuccess.
                    mView?.getGoodsFootSuccess(data.datas?.toMutableList())
                }
            }
        })
    }

    //店铺关注列表
    fun myShopFocusOnList(hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myShopFocusOnList(hashMap),object: Callback<CollectionShopBean>(){
            override fun onSuceess(data: CollectionShopBean) {
                if(data.status== Constants.SUCCESS){
                    // Followed shops arrive as CollectionShopBean and go to getShopSuccess as
                    // datas, without copying.
                    mView?.getShopSuccess(data.datas)
                }
            }
        })
    }

        //同城收藏列表
    fun myLocalLifeCollectionList(hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myLocalLifeCollectionList(hashMap),object: Callback<LifeMainComboList>(){
            override fun onSuceess(data: LifeMainComboList) {
                if(data.status== Constants.SUCCESS){
                    // Local-life collections and footprints share LifeMainComboList with
                    // categoryNextComboList but route to their own callbacks.
                    mView?.getComboSuccess(data.datas)
                }
            }
        })
    }

    //同城足迹列表
    fun myLocalLifeFootPrintList(hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myLocalLifeFootPrintList(hashMap),object: Callback<LifeMainComboList>(){
            override fun onSuceess(data: LifeMainComboList) {
                if(data.status== Constants.SUCCESS){
                    mView?.getLifeFootSuccess(data.datas)
                }
            }
        })
    }

    /**
     * type goes unchanged to collectionDel along with hashMap. This presenter does not inspect
     * either value.
     */
    fun del(type:Int, hashMap:HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().collectionDel(type,hashMap),object: Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if(data.status== Constants.SUCCESS){
                    // The whole BaseBean goes to getDelSuccess, so the view can read status or
                    // message from it; no refreshed list is fetched here.
                    mView?.getDelSuccess(data)
                }
            }
        })
    }
}
