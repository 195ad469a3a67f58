/*
 * Requests the list of exchangeable goods with the caller's parameters and passes datas to the
 * exchange-list screen once the response status equals Constants.SUCCESS. Loading is shown before
 * each request.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.ExchangeGoodsListBean
import com.example.lifelibrary.ui.dreamworld.fragment.DreamExchangeListActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class DreamExchangeListPresenter : BasePresenter<DreamExchangeListActivity>() {

    fun exchangeGoodsList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().exchangeGoodsList(hashMap),object : Callback<ExchangeGoodsListBean>(){
            override fun onSuceess(data: ExchangeGoodsListBean) {
                // For a status other than success, the view call is skipped and the screen gets no
                // list for that response.
                if (data.status == Constants.SUCCESS){
                    mView?.getExchangeSuccess(data.datas)
                }
            }
        })
    }
}
