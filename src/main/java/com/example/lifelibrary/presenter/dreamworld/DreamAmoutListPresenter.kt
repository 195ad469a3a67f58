/*
 * Loads a list of amount records for the list screen. Parameters from the caller go to
 * LifeApiModel, loading is shown before the request, and the list in datas goes to the view when
 * the status is a success.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.DeramAmoutList
import com.example.lifelibrary.ui.dreamworld.fragment.DreamAmoutListActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class DreamAmoutListPresenter : BasePresenter<DreamAmoutListActivity>() {

    fun dreamAmoutList(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().dreamAmoutList(hashMap),object : Callback<DeramAmoutList>(){
            override fun onSuceess(data: DeramAmoutList) {
                if (data.status == Constants.SUCCESS){
                    // This is a safe call, so if mView is null when the response arrives, the list
                    // is not delivered anywhere.
                    mView?.getAmoutSuccess(data.datas)
                }
            }
        })
    }
}
