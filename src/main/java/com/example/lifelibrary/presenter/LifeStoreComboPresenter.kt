/*
 * Loads the combo list for LifeStoreComboFragment: comboList shows loading, passes the caller's
 * map to LifeApiModel.comboList through requestData, and hands data.datas to getSuccess only when
 * the response status equals SUCCESS. Other statuses produce no view call.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.ui.fragment.LifeStoreComboFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class LifeStoreComboPresenter:BasePresenter<LifeStoreComboFragment>(){
    fun comboList(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().comboList(hashMap),
            callback = object : Callback<LifeMainComboList>() {
                override fun onSuceess(data: LifeMainComboList) {
                    if (data.status == SUCCESS) {
                        mView?.getSuccess(data.datas)
                    }
                }
            }
        )
    }
}
