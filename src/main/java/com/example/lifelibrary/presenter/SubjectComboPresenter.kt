/*
 * Fetches the combo list, loads a combo's detail and submits combo orders for the combo screen.
 * Each method passes the caller's parameter map to the matching LifeApiModel call through
 * requestData. The response reaches the caller's lambda only when its status equals
 * Constants.SUCCESS and its data is non-null; otherwise the lambda is never invoked.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.bean.SubjectComboBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.ui.SubjectComboActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants
import java.util.HashMap

class SubjectComboPresenter : BasePresenter<SubjectComboActivity>() {

    /**
     * 套餐列表
     */
    fun findSubjectCombo( hashMap: HashMap<String, Any>,callBack: (bean: SubjectComboBean.DataBean) -> Unit) {
        // Unlike the other two methods, this one shows no loading indicator before the request.
        requestData(LifeApiModel.getInstance().findSubjectCombo(hashMap), object : Callback<SubjectComboBean>() {
            override fun onSuceess(data: SubjectComboBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { callBack(it) }
                }
            } })
    }

    /**
     * 套餐详情
     */
    fun comboDetail( hashMap: HashMap<String, Any>,callBack: (bean: LifeComboDetailBean.DataBean) -> Unit) {
        // mView is nullable, so showLoading is skipped when no view is attached.
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().comboDetail(hashMap), object : Callback<LifeComboDetailBean>() {
            override fun onSuceess(data: LifeComboDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { callBack(it) }
                }
            } })
    }

    /**
     * 提交套餐订单
     */
    fun submitComboOrder( hashMap: HashMap<String, Any>,callBack: (bean: SubmitComboOrderBean.DataBean) -> Unit) {
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().submitComboOrder(hashMap), object : Callback<SubmitComboOrderBean>() {
            override fun onSuceess(data: SubmitComboOrderBean) {
                // The submitted order reaches the caller only with a success status and a non-null
                // payload, so this lambda is not called on failure.
                if (data.status == Constants.SUCCESS) {
                    data.data?.let { callBack(it) }
                }
            } })
    }

}
