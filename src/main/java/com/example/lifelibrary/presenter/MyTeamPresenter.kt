/*
 * Serves MyTeamFragment with two LifeApiModel requests: a user lookup built from the given map,
 * and the current settings. Each reply is forwarded only when its status equals SUCCESS.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.FindUserByMobileBean
import com.example.lifelibrary.bean.MySettingsBean
import com.example.lifelibrary.ui.fragment.MyTeamFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

/**
 * Describe:我的团队
 */
class MyTeamPresenter: BasePresenter<MyTeamFragment>() {

    //邀请码用户信息
    fun findUserByMobile(map: HashMap<String, Any>) {
        // The lookup shows no loading indicator and passes data.data to the view as it is.
        requestData(
            LifeApiModel.getInstance().findUserByMobile(map),
            object : Callback<FindUserByMobileBean>() {
                override fun onSuceess(data: FindUserByMobileBean) {
                    if(data.status==SUCCESS){
                        mView?.findUserByMobileSuccess(data.data)
                    }
                }
            })

    }

    fun mySettings(){
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().mySettings(),object : Callback<MySettingsBean>() {
            override fun onSuceess(data: MySettingsBean) {
                if(data.status==SUCCESS){
                    // A SUCCESS reply whose data is null is skipped, so mySettingsSuccess only
                    // ever receives a non-null value.
                    data.data?.let { mView?.mySettingsSuccess(it) }
                }
            }
        })
    }


}
