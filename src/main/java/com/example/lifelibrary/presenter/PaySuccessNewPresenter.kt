/*
 * Loads the data a payment-result screen needs and hands each response to PaySuccessNewActivity.
 * Every method builds a request through ApiShopModel or LifeApiModel and passes it to the
 * inherited requestData. Its callback forwards the result only when status equals
 * Constants.SUCCESS; any other status ends silently here. Six methods forward the whole response
 * bean, while seven unwrap data.data and skip the view call when it is null. Only comboDetail and
 * getPayStatus call showLoading before requesting. mView is read with a safe call each time, so
 * when it is null the result is simply not delivered.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.CrossComboBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.ExpirePayTimeBean
import com.example.lifelibrary.bean.FindSendGoodsReceiveBean
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.bean.OrderDetailBean
import com.example.lifelibrary.bean.PayStatusBean
import com.example.lifelibrary.ui.PaySuccessNewActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.GetImgBean
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.UserMottBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

import java.util.HashMap

class PaySuccessNewPresenter : BasePresenter<PaySuccessNewActivity>() {
    fun theImgPage(hashMap: HashMap<String, Any>) {
        // The hashMap goes to the API model unchanged; this presenter adds no keys and does not
        // check its contents.
        requestData(ApiShopModel.getInstance().theImgPage(hashMap), object : Callback<GetImgBean>() {
            override fun onSuceess(data: GetImgBean) {
                // A response with any status other than Constants.SUCCESS reaches no view method,
                // so this presenter gives the activity no signal in that case.
                if (data.status == Constants.SUCCESS) {
                    mView?.getImgSuccess(data)
                }
            }
        })
    }

    fun goodsOrderDetail(orderId: String) {
        // Uses ApiShopModel as theImgPage does, whereas the remaining requests in this class go
        // through LifeApiModel.
        requestData(ApiShopModel.getInstance().goodsOrderDetail(orderId), object :
                Callback<GoodsOrderDetailBean>() {
            override fun onSuceess(data: GoodsOrderDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.goodsOrderDetailSuccess(data)
                }
            }
        })
    }

    fun orderDetails(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().orderDetails(hashMap), object : Callback<OrderDetailBean>() {
            override fun onSuceess(data: OrderDetailBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getDetailSuccess(data)
                }
            }
        })
    }

    fun comboDetail(hashMap: HashMap<String, Any>) {
        // The loading indicator is raised before the request is sent, and nothing in this class
        // hides it again.
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().comboDetail(hashMap), object : Callback<LifeComboDetailBean>() {
            override fun onSuceess(data: LifeComboDetailBean) {
                // Both conditions must hold, so a successful status with null data is ignored; the
                // !! is reached only after the null check on the same field has passed.
                if (data.status == Constants.SUCCESS && data.data != null) {
                    mView?.getComboDetailSuccess(data.data!!)
                }
            }
        })
    }

    fun nearbyComboList(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().nearbyComboList(hashMap), object : Callback<PromoteGoodsBean>() {
            override fun onSuceess(data: PromoteGoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.nearbyComboListSuccess(data)
                }
            }
        })
    }

    fun recommendPromoteList(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().recommendPromoteList(hashMap), object : Callback<PromoteGoodsBean>() {
            override fun onSuceess(data: PromoteGoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.recommendPromoteListSuccess(data)
                }
            }
        })
    }

    fun recommendPromoteGoodsList(hashMap: HashMap<String, Any>) {
        // Follows the same pattern as recommendPromoteList with a different endpoint, but the
        // result goes to recommendPromoteListGoodsSuccess, so the two lists reach separate view
        // methods.
        requestData(LifeApiModel.getInstance().recommendPromoteGoodsList(hashMap), object : Callback<PromoteGoodsBean>() {
            override fun onSuceess(data: PromoteGoodsBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.recommendPromoteListGoodsSuccess(data)
                }
            }
        })
    }

    fun detailForLocalLife(hashMap: HashMap<String, Any>) {
        // Calls detailForLocalLifeNew on the API model, and the view receives only the unwrapped
        // data through getStoreDetailSuccess.
        requestData(LifeApiModel.getInstance().detailForLocalLifeNew(hashMap), object : Callback<DetailForLocalLifeBean>() {
            override fun onSuceess(data: DetailForLocalLifeBean) {
                if (data.status == Constants.SUCCESS) {
                    if (data.data != null) {
                        mView?.getStoreDetailSuccess(data.data!!)
                    }
                }
            }
        })
    }

    fun findSendGoodsReceive(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().findSendGoodsReceive(hashMap), object : Callback<FindSendGoodsReceiveBean>() {
            override fun onSuceess(data: FindSendGoodsReceiveBean) {
                if (data.status == Constants.SUCCESS) {
                    if (data.data != null) {
                        mView?.findSendGoodsReceiveSuccess(data.data!!)
                    }
                }
            }
        })
    }

    /**
     * Takes a single receiveId instead of a parameter map and passes it straight to the API model.
     */
    fun getExpirePayTime(receiveId: Int) {
        requestData(LifeApiModel.getInstance().getExpirePayTime(receiveId), object : Callback<ExpirePayTimeBean>() {
            override fun onSuceess(data: ExpirePayTimeBean) {
                if (data.status == Constants.SUCCESS) {
                    if (data.data != null) {
                        mView?.getExpirePayTimeSuccess(data.data!!)
                    }
                }
            }
        })
    }

    fun getPayStatus(hashMap: HashMap<String, Any>) {
        // Loading is shown here as well, yet a successful status that carries null data still
        // reaches no view method.
        mView?.showLoading()
        requestData(LifeApiModel.getInstance().getPayStatus(hashMap), object : Callback<PayStatusBean>() {
            override fun onSuceess(data: PayStatusBean) {
                if (data.status == Constants.SUCCESS) {
                    if (data.data != null) {
                        mView?.getPayStatusSuccess(data.data!!)
                    }
                }
            }
        })
    }

    fun userMott() {
        // Needs no input from the caller, because LifeApiModel builds this request without
        // arguments.
        requestData(LifeApiModel.getInstance().userMott(), object : Callback<UserMottBean>() {
            override fun onSuceess(data: UserMottBean) {
                if (data.status == Constants.SUCCESS) {
                    if (data.data != null) {
                        mView?.userMottSuccess(data.data!!)
                    }
                }
            }
        })
    }

    fun crossComboDetail(hashMap: HashMap<String, Any>) {
        requestData(LifeApiModel.getInstance().crossComboDetail(hashMap), object : Callback<CrossComboBean>() {
            override fun onSuceess(data: CrossComboBean) {
                if (data.status == Constants.SUCCESS) {
                    if (data.data != null) {
                        mView?.crossComboDetailSuccess(data.data!!)
                    }
                }
            }
        })
    }
}
