/*
 * Lists exchange records with the product image, name, creation time and the dreamAmount spent.
 * Tapping a record opens DreamExchangeDetailActivity for it. The adapter's context is cast to
 * PermissionActivity to start that screen.
 */
package com.example.lifelibrary.adapter.dreamworld

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.ExchangeGoodsListBean
import com.example.lifelibrary.ui.dreamworld.fragment.DreamExchangeDetailActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils

class DreamExchangeAdapter(mContext: Context, list: List<ExchangeGoodsListBean.DataBean>) : BaseRecyclerAdapter<ExchangeGoodsListBean.DataBean>(mContext, list, R.layout.item_exchange) {

    override fun convert(holder: ViewHolder, t: ExchangeGoodsListBean.DataBean, position: Int) {
        GlideUtils.setValue(mContext, t.originalImg, holder.itemView.findViewById<ImageView>(R.id.image))
        holder.itemView.findViewById<TextView>(R.id.good_name).text = t.goodsName
        holder.itemView.findViewById<TextView>(R.id.time).text = t.createTime
        holder.itemView.findViewById<TextView>(R.id.money).text = "消耗：${t.dreamAmount}兑换金"

        holder.itemView.setOnClickListener{
            val bundle = Bundle()
            // The record's ids value is passed under the key orderId.
            bundle.putInt("orderId", t.ids)
            (mContext as PermissionActivity).toActivity(DreamExchangeDetailActivity::class.java, bundle)
        }
        // This runs after the name was set above, so for type 2 records a fixed label replaces
        // goodsName. Every other type keeps goodsName, and recycled rows are reset because the
        // name is always set first.
        if (t.type == 2) holder.itemView.findViewById<TextView>(R.id.good_name).text = "梦响抽奖"
    }
}
