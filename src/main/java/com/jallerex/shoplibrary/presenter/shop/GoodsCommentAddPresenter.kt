/*
 * Submits a goods order review, made of a text payload and per-key image files, through
 * ApiShopModel while the view shows its loading state. On a successful status it broadcasts an
 * "orderState" MessageEvent, shows the server message and closes the activity.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.ui.shop.GoodsCommentAddActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.SUCCESS
import java.io.File
import org.greenrobot.eventbus.EventBus

class GoodsCommentAddPresenter : BasePresenter<GoodsCommentAddActivity>() {
    //商品评价提交接口
    fun goodsOrderComment(orderId: String, dataArr: String, imgMap: Map<String, List<File>>) {
        // The view flag is set before loading is shown, and both calls are skipped if no view is
        // attached.
        mView?.isRequest = true
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsOrderComment(
                orderId,
                dataArr,
                imgMap
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    // Any other status leaves the activity open and posts nothing.
                    if (data.status == SUCCESS) {
                        EventBus.getDefault().post(MessageEvent("orderState"))
                        ToastUtil.showToast(data.message)
                        mView?.finish()
                    }
                }
            })
    }
}
