/*
 * Loads the invitation info and the system settings for LifeShareActivity through LifeApiModel.
 * Both replies are parsed as MyInvitationinfo, and on SUCCESS only their data field is passed to
 * the view.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.MyInvitationinfo
import com.example.lifelibrary.ui.LifeShareActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

/**
 * Describe:生活邀请有礼
 */
class MyInvitationinfoListPresenter : BasePresenter<LifeShareActivity>() {

    //生活分享
    fun myInvitationinfo(map: HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            LifeApiModel.getInstance().myInvitationinfo(map),
            object : Callback<MyInvitationinfo>() {
                override fun onSuceess(data: MyInvitationinfo) {
                    if (data.status==SUCCESS){
                        mView?.getShareSuccess(data.data)
                    }
                }
            })
    }

    //获取系统设置
    fun getSystemSetup(map: HashMap<String, Any>) {
        // The settings reply reuses the MyInvitationinfo type, so getSystemSetup on the view
        // receives the same data type as getShareSuccess. No loading indicator is shown for this
        // request.
        requestData(
            LifeApiModel.getInstance().getSystemSetup(map),
            object : Callback<MyInvitationinfo>() {
                override fun onSuceess(data: MyInvitationinfo) {
                    if(data.status==SUCCESS){
                        mView?.getSystemSetup(data.data)
                    }
                }
            })
    }


}
