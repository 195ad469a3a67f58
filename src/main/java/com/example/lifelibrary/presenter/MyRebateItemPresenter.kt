/*
 * Requests the rebate detail for MyRebateItemFragment from LifeApiModel, showing loading first. It
 * passes the whole UserDistributionDetailBean to the view only when the status equals SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.UserDistributionDetailBean
import com.example.lifelibrary.ui.fragment.MyRebateItemFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class MyRebateItemPresenter:BasePresenter<MyRebateItemFragment>() {

    //返佣详情
    fun findUserDistributionDetail(map:HashMap<String,Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().findUserDistributionDetail(map),object : Callback<UserDistributionDetailBean>() {
            override fun onSuceess(data: UserDistributionDetailBean) {
                // The full bean, not just its data field, reaches the view, so its top-level
                // fields stay available there.
                if(data.status==SUCCESS){
                    mView?.findUserDistributionDetailSuccess(data)
                }
            }
        })
    }
}
