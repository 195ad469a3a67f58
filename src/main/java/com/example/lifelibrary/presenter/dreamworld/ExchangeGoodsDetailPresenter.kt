/*
 * Loads the details of one exchangeable item for the exchange detail screen. Loading is shown
 * first, and data is passed to the view only when the response status equals Constants.SUCCESS.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.ExchangeGoodsDetailsBean
import com.example.lifelibrary.ui.dreamworld.fragment.DreamExchangeDetailActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class ExchangeGoodsDetailPresenter : BasePresenter<DreamExchangeDetailActivity>() {

    fun exchangeGoodsDetails(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().exchangeGoodsDetails(hashMap),object : Callback<ExchangeGoodsDetailsBean>(){
            override fun onSuceess(data: ExchangeGoodsDetailsBean) {
                if (data.status == Constants.SUCCESS){
                    // data is forwarded as received, and this presenter does not filter out a null
                    // value.
                    mView?.getExchangeSuccess(data.data)
                }
            }
        })
    }
}
