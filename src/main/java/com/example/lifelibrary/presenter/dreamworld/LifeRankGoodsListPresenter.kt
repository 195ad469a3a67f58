/*
 * Serves RankGoodsActivity with three requests against LifeApiModel: the ranked goods list, a
 * comments list, and adding a comment. Each method shows the view's loading state first and then
 * runs its call through requestData. Each callback reaches the view only when the response status
 * equals Constants.SUCCESS. The methods share no state, so they can be called in any order. The
 * view is reached through mView?, so nothing is delivered while mView is null.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.CommentsListBean
import com.example.lifelibrary.bean.DreamRankGoods
import com.example.lifelibrary.ui.dreamworld.fragment.RankGoodsActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeRankGoodsListPresenter : BasePresenter<RankGoodsActivity>(){


    fun rankGoodsList(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().rankGoodsList(hashMap),
                object :Callback<DreamRankGoods>(){
                    override fun onSuceess(data: DreamRankGoods) {
                        if (data.status.equals(Constants.SUCCESS)) {
                            mView?.goodsGoodsList(data.data)
                        }
                    }
                })
    }

    fun commentsList(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().commentsList(hashMap),
                object :Callback<CommentsListBean>(){
                    override fun onSuceess(data: CommentsListBean) {
                        if (data.status.equals(Constants.SUCCESS)) {
                            mView?.getCommentSuccess(data.datas)
                        }
                    }
                })
    }



    fun addComments(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().addComments(hashMap),
                object :Callback<BaseBean>(){
                    override fun onSuceess(data: BaseBean) {
                        if (data.status.equals(Constants.SUCCESS)) {
                            // The whole response object goes to sendCommentSuccess rather than a
                            // field of it.
                            mView?.sendCommentSuccess(data)
                        }
                    }
                })
    }
}
