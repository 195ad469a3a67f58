/*
 * Fills each item_gift_goods row with a recommended item's image, name and "￥"-prefixed rmbPrice.
 * A tap on tvBuyNow is reported through the base adapter's mOnItemClickListener with the tag
 * "detail".
 */
package com.example.lifelibrary.adapter

import android.content.Context
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.FindSendGoodsReceiveBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_gift_goods.view.*

/**
 * 送礼商品列表adapter
 * */
class GiftGoodsAdapter(mContext: Context, list: MutableList<FindSendGoodsReceiveBean.DataBean.GoodsRecommend>) : BaseRecyclerAdapter<FindSendGoodsReceiveBean.DataBean.GoodsRecommend>(mContext, list, R.layout.item_gift_goods) {
    override fun convert(holder: ViewHolder, t: FindSendGoodsReceiveBean.DataBean.GoodsRecommend, position: Int) {
        val itemView = holder.itemView
        GlideUtils.setValue(mContext,t.originalImg,itemView.findViewById(R.id.ivGiftImg))
        itemView.tvGiftName.text = t.goodsName
        itemView.tvPrice.text = "￥" +  showPrice(t.rmbPrice)
        // The callback receives only the tag and the position captured at bind time, not the item
        // itself, so the receiver must look the item up in the list by that index.
        itemView.tvBuyNow.setOnClickListener {
            mOnItemClickListener("detail",position)
        }
    }
}
