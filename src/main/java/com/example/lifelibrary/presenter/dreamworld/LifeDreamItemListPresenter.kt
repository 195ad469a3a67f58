/*
 * Loads a dream goods list for LifeDreamItemFragment: dreamGoodsList shows the view's loading
 * state, passes the caller's parameter map to LifeApiModel and runs the call through requestData.
 * Its callback forwards the response's datas to the view.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.dreamworld.DreamItemListBean
import com.example.lifelibrary.ui.dreamworld.fragment.LifeDreamItemFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeDreamItemListPresenter : BasePresenter<LifeDreamItemFragment>(){
    fun dreamGoodsList(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().dreamGoodsList(hashMap),
                object :Callback<DreamItemListBean>(){
                    override fun onSuceess(data: DreamItemListBean) {
                        // Only a status equal to Constants.SUCCESS reaches the view; with any
                        // other status this callback calls nothing on it.
                        if (data.status.equals(Constants.SUCCESS)) {
                            mView?.goodsGoodsList(data.datas)
                        }
                    }
                })
    }
}
