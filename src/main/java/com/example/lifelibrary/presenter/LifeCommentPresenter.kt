/*
 * Loads evaluations for LifeCommentActivity through the same comboComment endpoint the combo
 * detail presenter uses, but reports them to getAllEvaluateSuccess; the caller's map is sent
 * unchanged, so what comes back depends on the keys it holds.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.ui.LifeCommentActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeCommentPresenter : BasePresenter<LifeCommentActivity>() {
    fun  comboComment(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().comboComment(hashMap)
        requestData(observable,object : Callback<ComboEvasluateBean>(){
            override fun onSuceess(data: ComboEvasluateBean) {
                if (data.status == Constants.SUCCESS){
                    mView?.getAllEvaluateSuccess(data.datas)
                }
            }

        })
    }
}
