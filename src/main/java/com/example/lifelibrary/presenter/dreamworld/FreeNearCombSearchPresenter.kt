/*
 * Runs a combo search for the nearby search fragment. The caller's map is sent to the searchCombo
 * endpoint, loading is shown first, and datas reaches the fragment when the status is a success.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.ui.fragment.FreeNearSearchFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class FreeNearCombSearchPresenter : BasePresenter<FreeNearSearchFragment>() {

    fun searchCombo(hashMap: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().searchCombo(hashMap), object :
            Callback<LifeMainComboList>() {
            override fun onSuceess(data: LifeMainComboList) {
                // A status other than success leads to no view call from this override.
                if (data.status == Constants.SUCCESS){
                    mView?.getSuccess(data.datas)
                }
            }
        })
    }
}
