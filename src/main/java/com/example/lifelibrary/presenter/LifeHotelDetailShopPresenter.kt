/*
 * Loads combo lists for a LifeHotelShopDetailFragment: comboList shows loading and sends the
 * caller's map through LifeApiModel.comboList. When the reply status equals Constants.SUCCESS it
 * hands datas to getSuccess; any other status, or a null mView, leaves the view untouched.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.ui.fragment.LifeHotelShopDetailFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class LifeHotelDetailShopPresenter : BasePresenter<LifeHotelShopDetailFragment>(){

    fun comboList(hashMap:HashMap<String, Any>){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().comboList(hashMap),object:Callback<LifeMainComboList>() {
            override fun onSuceess(data: LifeMainComboList) {
                if(data.status== Constants.SUCCESS){
                    mView?.getSuccess(data.datas)
                }
            }
        })
    }
}
