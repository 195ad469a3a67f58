/*
 * Binds one promotion entry per row, either a shop goods item when mType is 0 or a combo for any
 * other mType, showing its commission rate, promotion badge, earnings text and price. Taps on
 * collect, share and delete are not handled here. Each is passed to mOnItemClickListener as a tag
 * string plus the row position, so the adapter's owner decides what to do.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.lifelibrary.R
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

/**
 * mType picks which bean fields fill the row and which price the gift ratio uses. mShowDel is
 * fixed for the adapter's lifetime, so every row shows or hides the delete icon alike.
 */
class GoodsPromotionGoodsAdapter(mContext: Context, list: MutableList<PromoteGoodsBean.DataBean>
    , private val mType: Int, private val mShowDel: Boolean) :
    BaseRecyclerAdapter<PromoteGoodsBean.DataBean>(mContext, list, R.layout.item_goods_promotion) {
    override fun convert(holder: ViewHolder, t: PromoteGoodsBean.DataBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvRebateRate).text = "总佣金比例 ${t.allBrokerageRate}%"
        // type 1: cash deduction, type 2: gift ratio
        holder.itemView.findViewById<TextView>(R.id.tvActiveType).text = when (t.type) {
            // Each branch sets the background, and the branch's value becomes the badge text. A
            // type other than 1 or 2 gets an empty text and keeps whatever background the recycled
            // view last had.
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tvActiveType)
                        .setBackgroundResource(R.drawable.main_promote_di)
                "已抵￥${showPrice(t.maxForCash)}"
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tvActiveType)
                        .setBackgroundResource(R.drawable.main_promote_song)
                "送${t.giveRatio(if (mType == 0) t.shopPrice?.toDouble() else t.price?.toDouble())}%"
            }
            else -> {
                ""
            }
        }


        // Each listener captures the position at bind time, so a tap reports the index from this
        // view's latest bind.
        holder.itemView.findViewById<LinearLayout>(R.id.llCollect).setOnClickListener {
            mOnItemClickListener(
                "collect", position)
        }

        holder.itemView.findViewById<TextView>(R.id.tvShare).setOnClickListener {
            mOnItemClickListener(
                "share", position)
        }
        // Collect and share are disabled when the item is off sale (isOnSale 0) or participation
        // is 2, and enabled otherwise. Both states are written on every bind because rows are
        // recycled.
        if (t.isOnSale == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.llCollect).isEnabled = false
            holder.itemView.findViewById<TextView>(R.id.tvShare).isEnabled = false
        } else {
            if (t.participation == 2) {
                holder.itemView.findViewById<LinearLayout>(R.id.llCollect).isEnabled = false
                holder.itemView.findViewById<TextView>(R.id.tvShare).isEnabled = false
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llCollect).isEnabled = true
                holder.itemView.findViewById<TextView>(R.id.tvShare).isEnabled = true
            }
        }
        if (mShowDel) {
            holder.itemView.findViewById<ImageView>(R.id.ivDel).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.ivDel).setOnClickListener {
                mOnItemClickListener(
                    "del", position)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivDel).visibility = View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tvShare).text = "赚${showPrice(t.talentedMoneyCommission?.toDouble())}元 + ${showPrice(t.gainCashExchange)}礼金"
        // The collect icon shows as selected only when isCollect is exactly 1.
        holder.itemView.findViewById<ImageView>(R.id.ivCollectStatus).isSelected =
            t.isCollect == 1
        if (mType == 0) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlLocation).visibility = View.GONE

            GlideUtils.setValue(mContext, t.originalImg, holder.itemView.findViewById<ImageView>(R.id.iv01)!!)
            holder.itemView.findViewById<TextView>(R.id.tvGoodsName).text = t.goodsName
            if (!t.shopPrice.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tvTotalPrice).text = "￥${showPrice(t.shopPrice?.toDouble())}"
            }
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlLocation).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvShopLocation).text = t.shopName
            holder.itemView.findViewById<TextView>(R.id.tvDistance).text = t.distance1

            GlideUtils.setValue(mContext, t.comboBanner, holder.itemView.findViewById<ImageView>(R.id.iv01)!!)
            holder.itemView.findViewById<TextView>(R.id.tvGoodsName).text = t.comboName
            if (!t.price.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tvTotalPrice).text =
                    "￥${showPrice(t.price?.toDouble())}"
            }
        }
    }
}
