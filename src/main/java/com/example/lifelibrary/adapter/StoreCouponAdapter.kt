/*
 * Binds each shop coupon to a row: a fixed label, the price formatted by showPrice, the use
 * condition, and a validity range. isReceive chooses between a claimed look, with the ivState
 * image shown, and an unclaimed look, with the image hidden. A tap on tvGain is passed to the base
 * adapter's mOnItemClickListener with the tag "领取" and the row position, whatever the claimed
 * state.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.showPrice

/**
 * @describe 店铺优惠券的adapter
 */
class StoreCouponAdapter(context: Context, list: List<DetailForLocalLifeBean.DataBean.ShopBean>) :
        BaseRecyclerAdapter<DetailForLocalLifeBean.DataBean.ShopBean>(context, list, R.layout.item_coupon_get) {
    override fun convert(holder: ViewHolder, t: DetailForLocalLifeBean.DataBean.ShopBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.type).text = "店铺优惠券"
        holder.itemView.findViewById<TextView>(R.id.tvPrice).text = showPrice(t.money)
        holder.itemView.findViewById<TextView>(R.id.tvCondition).text = t.useCondition
        // The range is built by joining strings, so useStartTime A and useEndTime B show as
        // 有效期A-B.
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = "有效期" + t.useStartTime + "-" + t.useEndTime

        //是否已领取
        if (t.isReceive == 1) {
            // Only isReceive == 1 counts as claimed, and any other value goes to the unclaimed
            // branch. Each branch sets the color, text and image visibility, so recycled rows hold
            // no leftover state.
            holder.itemView.findViewById<TextView>(R.id.tvGain).setTextColor(mContext.resources.getColor(R.color.life_coupon_receive))
            holder.itemView.findViewById<TextView>(R.id.tvGain).text = "已领取"
            holder.itemView.findViewById<ImageView>(R.id.ivState).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvGain).setTextColor(mContext.resources.getColor(R.color.life_redcolor))
            holder.itemView.findViewById<TextView>(R.id.tvGain).text = "立即领取"
            holder.itemView.findViewById<ImageView>(R.id.ivState).visibility = View.GONE
        }


        holder.itemView.findViewById<TextView>(R.id.tvGain).setOnClickListener {
            // The position captured here is the one from this bind, and the listener tells what
            // was tapped from the "领取" tag.
            mOnItemClickListener.invoke("领取", position)
        }
    }
}
