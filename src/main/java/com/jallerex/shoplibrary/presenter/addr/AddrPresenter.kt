/*
 * Drives the address list screen by loading addresses, setting a default and deleting one. Each
 * call passes an ApiAddrModel request to requestData and acts only when the reply status equals
 * Constants.SUCCESS. The list load hands data to the view, setting a default only raises
 * AddrActivity.isUpdate without touching the list, and deletion reports the removed position back
 * to the view.
 */
package com.jallerex.shoplibrary.presenter.addr

import com.jallerex.shoplibrary.api.addr.ApiAddrModel
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.shoplibrary.bean.AddrBean

class AddrPresenter : BasePresenter<AddrActivity>() {

    /**
     * 地址列表
     */
    fun addrLb(isPop: Boolean) {
        // With isPop false the request runs without the loading indicator.
        if (isPop) mView?.showLoading()
        requestData(ApiAddrModel.getInstance().addrLb(),
            object : Callback<AddrBean>() {
                override fun onSuceess(data: AddrBean) {
                    if (data.status == Constants.SUCCESS) {
                        // A null datas is skipped, so getSuccess is called only with a non-null
                        // list.
                        data.datas?.let { mView?.getSuccess(it) }
                    }
                }
            })
    }


    fun addrDefault(addressId: String) {
        // Of the three calls, only this one sets isRequest before loading.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(ApiAddrModel.getInstance().addrDefault(addressId),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        // There is no toast and no local edit; the only effect is raising the
                        // shared update flag.
                        AddrActivity.isUpdate.postValue(true)
                    }
                }
            })
    }

    /**
     * 删除地址
     */
    fun addrDel(pos: Int, addressId: String) {
        // pos is never sent to the server; it is only handed back to getDelSuccess so the view
        // knows which row went away.
        mView?.showLoading()
        requestData(ApiAddrModel.getInstance().addrDel(addressId),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.message)
                        mView?.getDelSuccess(pos)
                    }
                }
            })
    }

}
