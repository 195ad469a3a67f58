/*
 * Asks the server for one amount-detail record and passes it to the attached detail screen. The
 * caller supplies the request parameters as a map. Loading is shown first, and only a response
 * whose status equals Constants.SUCCESS reaches the view.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.DreamAmountDetail
import com.example.lifelibrary.ui.dreamworld.fragment.DreamAmountDetailActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class DreamAmountDetailPresenter : BasePresenter<DreamAmountDetailActivity>() {

    fun dreamAmoutdetail(hashMap: HashMap<String,Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().dreamAmoutdetail(hashMap),object : Callback<DreamAmountDetail>(){
            override fun onSuceess(data: DreamAmountDetail) {
                // Any other status is dropped here, and the view gets no call for that response.
                if (data.status == Constants.SUCCESS){
                    mView?.getAmountSuccess(data.data)
                }
            }
        })
    }
}
