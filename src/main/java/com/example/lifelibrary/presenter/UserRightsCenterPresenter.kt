/*
 * Loads a user's combo benefits and a combo's detail for the rights center fragment, showing
 * loading on the attached view before each request. Both methods forward the caller's map to
 * LifeApiModel. They pass the unwrapped DataBean to the caller's lambda only when the status
 * equals Constants.SUCCESS and the data is non-null.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.ComboBenefitsBean
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.ui.fragment.UserRightsCenterFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class UserRightsCenterPresenter : BasePresenter<UserRightsCenterFragment>() {

    /**
     * 查询用户套餐权益
     */
    fun findUserComboBenefits( hashMap: HashMap<String, Any>,callBack: (bean: ComboBenefitsBean.DataBean) -> Unit) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().findUserComboBenefits(hashMap), object : Callback<ComboBenefitsBean>() {
            override fun onSuceess(data: ComboBenefitsBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { callBack(it) }
                }
            } })
    }

    /**
     * 套餐详情
     */
    fun comboDetail( hashMap: HashMap<String, Any>,callBack: (bean: LifeComboDetailBean.DataBean) -> Unit) {
        // This uses the same request and success filter as comboDetail in SubjectComboPresenter,
        // but the loading call goes to this fragment's view.
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().comboDetail(hashMap), object : Callback<LifeComboDetailBean>() {
            override fun onSuceess(data: LifeComboDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { callBack(it) }
                }
            } })
    }

}
