/*
 * Binds each logistics entry to an item_goods_order_logistic row, filling its text, time and icon.
 * The top connector is hidden on the first row and the bottom connector on the last.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsOrderLogisticsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class GoodsOrderLogisticsAdapter(
    mContext: Context, list: MutableList<GoodsOrderLogisticsBean.LogisticsBean>
) : BaseRecyclerAdapter<GoodsOrderLogisticsBean.LogisticsBean>(
    mContext, list, R.layout.item_goods_order_logistic
) {
    override fun convert(
        holder: ViewHolder, t: GoodsOrderLogisticsBean.LogisticsBean, position: Int
    ) {
        val itemView = holder.itemView
        // Visibility is set on every bind, not only at the edges, because recycled rows would
        // otherwise keep an earlier hidden state. A one-item list hides both connectors.
        itemView.findViewById<View>(R.id.viewTop)?.visibility =
            if (position == 0) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<View>(R.id.viewBottom)?.visibility =
            if (position == mDatas.size - 1) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvName)?.text = t.context
        // The time view is removed from layout when ftime is null or empty.
        itemView.findViewById<TextView>(R.id.tvTime)?.visibility =
            if (t.ftime.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvTime)?.text = t.ftime
        GlideUtils.setValue(mContext, t.icon, itemView.findViewById<ImageView>(R.id.ivImg)!!)
    }
}
