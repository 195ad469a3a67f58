/*
 * Calls searchCombo with the caller's parameters for LifeGoodListFragment, showing loading first
 * and handing the LifeMainComboList datas to getSuccess only on a success status; other statuses
 * lead to no view call in this class.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.ui.fragment.LifeGoodListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeGoodListPresenter  : BasePresenter<LifeGoodListFragment>() {
    fun searchCombo(hashMap: HashMap<String, Any>){
        mView?.showLoading()
        val observable = LifeApiModel.getInstance().searchCombo(hashMap)
       requestData(observable,object : Callback<LifeMainComboList>(){
           override fun onSuceess(data: LifeMainComboList) {
                if (data.status == Constants.SUCCESS){
                    mView?.getSuccess(data.datas)
                }
           }

       })
    }
}
