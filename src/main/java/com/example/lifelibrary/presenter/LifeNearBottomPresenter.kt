/*
 * Loads the lists behind LifeNearBottomFragment: combos under a category, shop search results,
 * goods, shop and combo collections, goods and combo footprints, and the deletion of collection or
 * footprint entries. Each method sends one LifeApiModel request through requestData. In onSuceess,
 * it passes the response to a view method only when status equals Constants.SUCCESS. The
 * collection, footprint and delete methods call showLoading on the view before sending, but
 * categoryNextComboList and searchShop do not. Results for a detached view are dropped by mView?.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.CollectionShopBean
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.LifeNearBottomFragment
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeNearBottomPresenter :BasePresenter<LifeNearBottomFragment>(){
    fun categoryNextComboList(hashMap: HashMap<String,Any>){
        // The same LifeMainComboList response type also feeds the combo collection and combo
        // footprint methods below; only the view method differs.
        requestData(LifeApiModel.getInstance().categoryNextComboList(hashMap), object :Callback<LifeMainComboList>(){
            override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS){
                    mView?.getSuccess(data.datas)
                }
            }
        })
    }

    //搜索店铺
    fun searchShop(hashMap: HashMap<String,Any>){
        requestData(LifeApiModel.getInstance().searchShop(hashMap), object : Callback<SearchStoreList>(){
            override fun onSuceess(data: SearchStoreList) {
                if (data.status == Constants.SUCCESS){
                    // Search results go to getStoreSuccess as they are received, without the list
                    // conversion used for goods.
                    mView?.getStoreSuccess(data.datas)
                }
            }
        })
    }

    /*
    * 获取商品收藏
    * */
    fun myGoodsCollectionList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myGoodsCollectionList(hashMap), object : Callback<GoodsBean>(){
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS){
                    // toMutableList builds a new mutable list from datas, so the view can change
                    // it without touching the bean. A null datas reaches the view as null.
                    mView?.getGoodsSuccess(data.datas?.toMutableList())
                }
            }
        })
    }

    /*
    * 获取商品足迹
    * */
    fun myGoodsFootPrintList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myGoodsFootPrintList(hashMap), object : Callback<GoodsBean>(){
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS){
                    // This uses the same conversion as the goods collection list but sends the
                    // result to getGoodsFootSuccess, so the view can tell footprints from
                    // collections.
                    mView?.getGoodsFootSuccess(data.datas?.toMutableList())
                }
            }
        })
    }

    /*
    * 获取店铺收藏
    * */
    fun myShopFocusOnList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myShopFocusOnList(hashMap), object : Callback<CollectionShopBean>(){
            override fun onSuceess(data: CollectionShopBean) {
                if (data.status == Constants.SUCCESS){
                    // Shop collections come back as CollectionShopBean and go to getShopSuccess
                    // without conversion.
                    mView?.getShopSuccess(data.datas)
                }
            }
        })
    }

    /*
    * 全国套餐收藏
    * */
    fun myLocalLifeCollectionList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myLocalLifeCollectionList(hashMap), object : Callback<LifeMainComboList>(){
            override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS){
                    mView?.getComboSuccess(data.datas)
                }
            }
        })
    }

    /*
       * 全国套餐足迹
       * */
    fun myLocalLifeFootPrintList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().myLocalLifeFootPrintList(hashMap), object : Callback<LifeMainComboList>(){
            override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS){
                    // Combo footprints share their response type with combo collections; only the
                    // view callback tells them apart.
                    mView?.getLifeFootSuccess(data.datas)
                }
            }
        })
    }

      /*
    * 删除收藏/足迹
    * */
    fun del(type:Int,hashMap: HashMap<String,Any>){
        mView?.showLoading()
        // type is passed unchanged to collectionDel along with the map. The view receives the
        // whole BaseBean rather than a data field.
        requestData(LifeApiModel.getInstance().collectionDel(type,hashMap), object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getDelSuccess(data)
                }
            }
        })
    }
}
