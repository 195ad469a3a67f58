/*
 * Loads a goods list for LifeDreamGoodsFragment by calling LifeApiModel's luckyDrawGoodsList with
 * the caller's parameters, showing loading before the request.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeDreamGoodsBean
import com.example.lifelibrary.ui.dreamworld.fragment.LifeDreamGoodsFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeDreamGoodsListPresenter : BasePresenter<LifeDreamGoodsFragment>() {

    fun dreamGoodsList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().luckyDrawGoodsList(hashMap),object : Callback<LifeDreamGoodsBean>(){
            override fun onSuceess(data: LifeDreamGoodsBean) {
                if (data.status == Constants.SUCCESS){
                    // The list is handed to goodsGoodsList only on a Constants.SUCCESS status, and
                    // any other response leaves the fragment without a call from here.
                    mView?.goodsGoodsList(data.datas)
                }
            }
        })
    }
}
