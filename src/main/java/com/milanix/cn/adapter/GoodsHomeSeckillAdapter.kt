/*
 * Binds flash-sale goods into fixed-width cards in a horizontal RecyclerView. Each card shows
 * either a price plus cash amount with a deduction label, or a price with a struck-through shop
 * price and a give label, depending on the item's type. Every bound view is set in both branches
 * because recycled holders keep values from their previous item. The card width and margins are
 * recomputed per position on each bind.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.milanix.cn.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.tools.ToolUtils

/**
 * 首页秒杀商品
 **/
class GoodsHomeSeckillAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_home_goods) {
    /**
     * The screen width is read once on first use and reused for every card.
     */
    val width1 by lazy { ToolUtils.getScreenWidth(mContext).toInt() }
    override fun convert(
        holder: ViewHolder,
        t: GoodsBean.DataBean,
        position: Int
    ) {
        holder.itemView.run {
            GlideUtils.setValue(mContext, t.originalImg, findViewById<ImageView>(R.id.ivPhoto)!!)
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            // A null type falls into the else branch, the same as any value other than 1.
            if (t.type != null && t.type == 1) {
                findViewById<TextView>(R.id.tvOldPrice)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvPrice)?.text = "${showPrice(t.price)}+${showPrice(t.maxForCash)}"
                findViewById<ImageView>(R.id.ivVouch)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVouch)?.isSelected = false
                findViewById<TextView>(R.id.tvVouch)?.text = "抵现${t.vouchRatio(t.price)}%"
            } else {
                findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.price)
                findViewById<TextView>(R.id.tvOldPrice)?.visibility = View.VISIBLE
                // Assigning replaces the text's whole paint flag set rather than adding the
                // strike-through flag to it.
                findViewById<TextView>(R.id.tvOldPrice)!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中间横线
                findViewById<TextView>(R.id.tvOldPrice)?.text = "￥" + showPrice(t.shopPrice)
                findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvVouch)?.isSelected = true
                findViewById<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio(t.price)}%"
            }
            val layoutParams = layoutParams as RecyclerView.LayoutParams
            // The division runs first and truncates. On a 1080 px wide screen this gives 1080 / 11
            // = 98, times 4 = 392 px, about 4/11 of the width.
            layoutParams.width = width1 / 11 * 4
            // Only the first card gets a 12dp leading margin. The card at position 4 gets a 12dp
            // trailing margin and every other card gets 6dp.
            layoutParams.marginStart = if (position == 0) mContext.setdpNum(12F) else 0
            layoutParams.marginEnd = mContext.setdpNum(if (position == 4) 12F else 6F)
            // The params are assigned back so the changed width and margins take effect.
            this.layoutParams = layoutParams
        }
    }
}
