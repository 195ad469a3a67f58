/*
 * Backs the lucky-draw detail screen with five server calls that share one pattern. Each shows
 * loading on the view, sends the caller's parameter map through LifeApiModel, and forwards the
 * result only when its status equals Constants.SUCCESS. Three calls load detail data for different
 * kinds of goods, and each sends it to its own view method. participateIn and voteNow are actions
 * whose whole response goes to the same getSuccess method. No state is kept between calls, so they
 * can be issued in any order.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.DreamLuckDetail
import com.example.lifelibrary.bean.dreamworld.RankGoodsDetailBean
import com.example.lifelibrary.ui.luckdraw.LuckDrawDetailActivity
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class DreamLuckDetailPresenter : BasePresenter<LuckDrawDetailActivity>() {

    fun luckyDrawGoodsDetails(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().luckyDrawGoodsDetails(hashMap),object : Callback<DreamLuckDetail>(){
            override fun onSuceess(data: DreamLuckDetail) {
                if (data.status == Constants.SUCCESS){
                    // Unlike the other detail calls, a null data field is filtered out here, so
                    // getLuckSuccess only ever receives a non-null value.
                    data.data?.let { mView?.getLuckSuccess(it) }
                }
            }
        })
    }

    fun rankGoodsDetails(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().rankGoodsDetails(hashMap),object : Callback<RankGoodsDetailBean>(){
            override fun onSuceess(data: RankGoodsDetailBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getRankSuccess(data.data)
                }
            }
        })
    }

    fun goodsDetails(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().goodsDetails(hashMap),object : Callback<GoodsBean>(){
            override fun onSuceess(data: GoodsBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getGoodsDetailSuccess(data.data)
                }
            }
        })
    }

    fun participateIn(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().participateIn(hashMap),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS){
                    // The whole response object is passed, as voteNow also does, so getSuccess
                    // handles the result of both actions.
                    mView?.getSuccess(data)
                }
            }
        })
    }

   fun voteNow(hashMap: HashMap<String,Any>){
       mView?.showLoading()
       requestData(LifeApiModel.getInstance().voteNow(hashMap),object : Callback<BaseBean>(){
           override fun onSuceess(data: BaseBean) {
               if (data.status == Constants.SUCCESS){
                   mView?.getSuccess(data)
               }
           }
       })
   }
}
