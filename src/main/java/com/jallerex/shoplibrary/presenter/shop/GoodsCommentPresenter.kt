/*
 * Requests comments for one goods item, filtered by goodsRank, and passes the whole CommentBean to
 * the view's getSuccess only when the status equals SUCCESS.
 */
package com.jallerex.shoplibrary.presenter.shop

import com.jallerex.shoplibrary.api.ApiShopModel
import com.jallerex.shoplibrary.bean.CommentBean
import com.jallerex.shoplibrary.ui.shop.GoodsCommentActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class GoodsCommentPresenter : BasePresenter<GoodsCommentActivity>() {
    //商品评论接口
    fun goodsComment(goodsId: String, goodsRank: Int, p: Int) {
        // Loading is shown before the request, and p is forwarded unchanged; other statuses
        // produce no view call from the callback below.
        mView?.showLoading()
        requestData(
            ApiShopModel.getInstance().goodsComment(
                goodsId,
                goodsRank,
                p
            ), object : Callback<CommentBean>() {
                override fun onSuceess(data: CommentBean) {
                    if (data.status == SUCCESS) {
                        mView?.getSuccess(data)
                    }
                }
            })
    }
}
