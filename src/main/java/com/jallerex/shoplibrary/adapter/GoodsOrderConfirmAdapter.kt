/*
 * Binds one shop's block on the order confirmation screen. It loads the shop logo and name, then
 * hands the shop's goods list to a nested GoodsOrderConfirmGoodsAdapter inside an inner
 * RecyclerView. It also shows the buyer's note and reports taps on that note to the item click
 * listener with the tag "remark".
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsOrderConfirmBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class GoodsOrderConfirmAdapter(mContext: Context, list: MutableList<GoodsOrderConfirmBean.OrderBean>) :
    BaseRecyclerAdapter<GoodsOrderConfirmBean.OrderBean>(mContext, list, R.layout.item_goods_order_confirm) {
    var isExchange = 0 //是否是兑换订单
    var totalPrice = 0 //总价格

    override fun convert(holder: ViewHolder, t: GoodsOrderConfirmBean.OrderBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.shopLogo, findViewById(R.id.ivShopLogo))
            findViewById<TextView>(R.id.tvShopName)?.text = t.shopName
            //设置商品
            t.goodList?.apply {
                val mAdapter = GoodsOrderConfirmGoodsAdapter(mContext, this)
                findViewById<RecyclerView>(R.id.recyclerGoods).adapter = mAdapter
            }
            findViewById<TextView>(R.id.tvRemark)?.text = t.userNote
            //点击商品留言
            findViewById<TextView>(R.id.tvRemark)?.setOnClickListener {
                // bindingAdapterPosition is read when the tap happens rather than captured at bind
                // time, so the reported index follows any later inserts or removals in the list.
                mOnItemClickListener("remark",holder.bindingAdapterPosition)
            }

        }
    }
}
