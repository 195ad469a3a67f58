/*
 * Backs the goods detail screen with four independent requests to ApiShopModel: load the item,
 * toggle its collected state, add it to the cart, and fetch a shop's freight description. Each
 * success handler acts only when the response status equals SUCCESS, then pushes results into the
 * attached GoodsDetailActivity. The collect and cart flows set isRequest on the view before
 * showing loading.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.FreightBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.SUCCESS
import org.greenrobot.eventbus.EventBus

class GoodsDetailPresenter : BasePresenter<GoodsDetailActivity>() {
    //商品详情接口
    fun goodsDetail(isPop: Boolean, goodsId: String) {
        // With isPop false the item is still requested but no loading indicator is shown; the last
        // three arguments are fixed at false, 0 and 0.
        if (isPop) mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsDetail(
                goodsId,
                false,
                0,
                0
            ), object : Callback<GoodsBean>() {
                override fun onSuceess(data: GoodsBean) {
                    if (data.status == SUCCESS)
                        // A null data payload is ignored even when the status is SUCCESS.
                        data.data?.let {
                            mView?.getSuccess(it)
                        }
                }
            })
    }

    //商品关注
    fun goodsCollect(goodsId: String) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsCollect(
                goodsId
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // The new state comes from the view's current value, not from the
                        // response: 0 becomes 1, and any other value, such as 1 or 2, becomes 0.
                        // The value is stored first, then the no-argument setCollect overload is
                        // called.
                        val isCollect = if (mView?.isCollect() == 0) 1 else 0
                        mView?.setCollect(isCollect)
                        mView?.setCollect()
                    }
                }
            })
    }

    //加入购物车
    fun cartAdd(goodsId: String, goodsNumber: Int, specGoodPriceId: String) {
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().cartAdd(
                goodsId,
                goodsNumber,
                specGoodPriceId
            ), object : Callback<InfoBean>() {
                override fun onSuceess(data: InfoBean) {
                    if (data.status == SUCCESS) {
                        ToastUtil.showToast(data.message)
                        // The "cart" event and both count updates run only when the payload, its
                        // cartCount and the view are all present, and the count is converted with
                        // toInt() first.
                        data.data?.cartCount?.toInt()?.let { count ->
                            mView?.let {
                                EventBus.getDefault().post(MessageEvent("cart"))
                                it.setCartCount(count)
                                it.setCartCount()
                            }
                        }
                    }
                }
            })
    }

    /**
     * 店铺 运费 说明
     */
    fun findFreightDescriptionDetails(shopsId: String) {
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().findFreightDescriptionDetails(
                shopsId
            ), object : Callback<FreightBean>() {
                override fun onSuceess(data: FreightBean) {
                    if (data.status == SUCCESS) {
                        // This bean carries its payload in datas, and a null datas produces no
                        // view call.
                        data.datas?.let {
                            mView?.getFreightSuccess(it)
                        }
                    }
                }
            })
    }
}
