/*
 * Handles the store detail activity's requests: fetching a QR code, following or unfollowing,
 * loading local-life store details, loading shop details through the separate ApiShopModel, and
 * claiming a coupon. Every method hands an observable and a Callback to requestData from
 * BasePresenter and calls the view only when status equals SUCCESS. getQrCode and shopDetail skip
 * showLoading, while the other three show it first. Calls on mView are null-safe, so with no view
 * attached a result is dropped.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.api.LifeApiModel
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.QrCodeBean
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

import java.util.HashMap

class LifeStoreDetailPresenter :BasePresenter<LifeStoreDetailActivity>(){
    /**
     * 获取二维码
     */
    fun getQrCode(hashMap:HashMap<String, Any>) {
        // There is no showLoading here, unlike focusOnOrCancel, so this request runs without the
        // loading indicator.
        requestData(
            observable = LifeApiModel.getInstance().qrcode(hashMap),
            callback = object : Callback<QrCodeBean>() {
                override fun onSuceess(data: QrCodeBean) {
                    if (data.status == SUCCESS) {
                        mView?.qrCodeSuccess(data)
                    }
                }
            }
        )
    }

    /**
     * 关注或取消关注
     */
    fun focusOnOrCancel(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().focusOnOrCancel(hashMap),
            callback = object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        // Nothing here tells a follow from an unfollow; the view receives only the
                        // BaseBean.
                        mView?.focusOnOrCancelSuccess(data)
                    }
                }
            }
        )
    }

    fun detailForLocalLife(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        // This calls the detailForLocalLifeNew endpoint, not one named after this method.
        requestData(
            observable = LifeApiModel.getInstance().detailForLocalLifeNew(hashMap),
            callback = object : Callback<DetailForLocalLifeBean>() {
                override fun onSuceess(data: DetailForLocalLifeBean) {
                    if (data.status == SUCCESS) {
                        // A SUCCESS response with a null data payload makes no view call.
                        data.data?.let { mView?.getStoreSuccess(it) }
                    }
                }
            }
        )
    }

    /**
     * 获取店铺详情
     */
    fun shopDetail(shopId:String) {
        // Fetched from ApiShopModel by shop id alone, with no loading indicator shown.
        requestData(
            observable = ApiShopModel.getInstance().shopDetail(shopId),
            callback = object : Callback<ShopBean>() {
                override fun onSuceess(data: ShopBean) {
                    if (data.status == SUCCESS) {
                        data.data?.let { mView?.detailData(it) }
                    }
                }
            }
        )
    }

    /**
     * 领取优惠券
     */
    fun receiveCoupon(hashMap:HashMap<String, Any>) {
        mView?.showLoading()
        requestData(
            observable = LifeApiModel.getInstance().receiveCoupon(hashMap),
            callback = object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        mView?.receiveCouponSuccess(data)
                    }
                }
            }
        )
    }
}
