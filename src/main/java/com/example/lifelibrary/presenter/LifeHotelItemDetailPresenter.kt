/*
 * Backs a LifeHotelItemDetailActivity with three requests: combo detail, collect-or-cancel and
 * combo comments. Each shows loading first and sends its request through requestData. Only when
 * the reply status equals Constants.SUCCESS does it forward the result to the view, and if mView
 * is null the result is discarded.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.ui.LifeHotelItemDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeHotelItemDetailPresenter : BasePresenter<LifeHotelItemDetailActivity>(){

    fun comboDetail(hashMap:HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().comboDetail(hashMap),object : Callback<LifeComboDetailBean>() {
            override fun onSuceess(data: LifeComboDetailBean) {
                if(data.status==Constants.SUCCESS){
                    // A success reply with null data makes no view call.
                    data.data?.let { mView?.getComboDetailSuccess(it) }
                }
            }
        })
    }

    /**
     * Takes just comboId instead of a map; the reply is a plain BaseBean, so getCollectSuccess
     * receives nothing about the resulting state.
     */
    fun collectOrCancel(comboId:String){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().collectOrCancel(comboId),object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status==Constants.SUCCESS){
                    // The server's message is toasted before the view callback runs.
                    ToastUtil.showToast(data.message)
                    mView?.getCollectSuccess()
                }
            }
        })
    }

    fun comboComment(hashMap:HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().comboComment(hashMap),object:Callback<ComboEvasluateBean>(){
            override fun onSuceess(data: ComboEvasluateBean) {
                if(data.status==Constants.SUCCESS){
                    mView?.getEvaluateSuccess(data.datas)
                }
            }
        })
    }
}
