/*
 * Calls myArticleList with a caller-built parameter map for HelpListActivity, showing loading
 * first and forwarding the datas list only on a success status.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.HelpListBean
import com.example.lifelibrary.ui.HelpListActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class HelpListPresenter : BasePresenter<HelpListActivity>() {
    fun myArticleList(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().myArticleList(hashMap)
        requestData(observable,object : Callback<HelpListBean>(){
            override fun onSuceess(data: HelpListBean) {
                if (data.status == Constants.SUCCESS){
                    val datas = data.datas
                    // The non-null assertion means a success response must carry datas; a null
                    // list throws NullPointerException here instead of reaching getHelpSuccess.
                    mView?.getHelpSuccess(datas!!)
                }
            }

        })
    }
}
