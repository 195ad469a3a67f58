/*
 * Loads team member lists for MyTeamItemFragment without showing a loading indicator. The two
 * LifeApiModel queries both return MyTeamBean and both report through mySubordinateSuccess, so the
 * view gets no sign of which query answered.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.MyTeamBean
import com.example.lifelibrary.ui.fragment.MyTeamItemFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class MyTeamItemPresenter:BasePresenter<MyTeamItemFragment>(){

    fun mySubordinate(map: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().mySubordinate(map),object : Callback<MyTeamBean>() {
            override fun onSuceess(data: MyTeamBean) {
                // The status is compared against Constants.SUCCESS. Any other status is dropped
                // without telling the view.
                if(data.status== Constants.SUCCESS){
                    mView?.mySubordinateSuccess(data)
                }
            }

        })
    }

    fun mySubordinateUser(map: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().mySubordinateUser(map),object : Callback<MyTeamBean>() {
            override fun onSuceess(data: MyTeamBean) {
                if(data.status== Constants.SUCCESS){
                    mView?.mySubordinateSuccess(data)
                }
            }

        })
    }



}
