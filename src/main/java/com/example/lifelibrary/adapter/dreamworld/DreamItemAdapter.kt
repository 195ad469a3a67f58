/*
 * Shows goods that can be redeemed with dream amount: image, name, price from dreamAmount and a
 * label built from exchangeAmount. Tapping a row opens LuckDrawDetailActivity through the context
 * cast to PermissionActivity.
 */
package com.example.lifelibrary.adapter.dreamworld

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.DreamItemListBean
import com.example.lifelibrary.ui.luckdraw.LuckDrawDetailActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils

class DreamItemAdapter(mContext: Context, list: List<DreamItemListBean.DataBean>) : BaseRecyclerAdapter<DreamItemListBean.DataBean>(mContext, list, R.layout.item_dream_item) {

    override fun convert(holder: ViewHolder, t: DreamItemListBean.DataBean, position: Int) {
        GlideUtils.setValue(mContext, t.originalImg, holder.itemView.findViewById<ImageView>(R.id.image))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = t.goodsName
        holder.itemView.findViewById<TextView>(R.id.tvPrice).text = t.dreamAmount.toString()
        holder.itemView.findViewById<TextView>(R.id.exchangeAmount).text = "月兑${t.exchangeAmount}"

        holder.itemView.setOnClickListener{
            // LuckyDrawAdapter opens the same screen with type 1, so type is the only bundle value
            // that differs between the two lists.
            val bundle = Bundle()
            bundle.putInt("goodsId", t.goodsId)
            bundle.putInt("type", 2)
            (mContext as PermissionActivity).toActivity(LuckDrawDetailActivity::class.java , bundle)
        }
    }
}
