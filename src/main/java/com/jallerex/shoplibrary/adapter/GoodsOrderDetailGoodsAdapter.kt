/*
 * Binds one goods row on the order detail screen, showing spec, quantity, unit and paid prices, a
 * struck-through cash cut-off price for type 1, and a refund button. Type 3 drops the ￥ sign from
 * both prices and shows the dream icons. Refund taps reach the item click listener as "refund"
 * only when isReturn is 0.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class GoodsOrderDetailGoodsAdapter(mContext: Context,list: MutableList<GoodsBean.DataBean>):
    BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_goods_order_detail_goods) {
    var orderStatus = -1 //订单状态
    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.originalImg, findViewById(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            //设置规格
            findViewById<TextView>(R.id.tvSpec)?.text = if (t.specKeyName != "") "规格：${t.specKeyName}" else "规格：无"
            findViewById<TextView>(R.id.tvSpec)?.isVisible = t.specKeyName != ""

            findViewById<TextView>(R.id.tvNum)?.text = "数量：${t.goodsNumber}"
            findViewById<TextView>(R.id.tvUnit)?.text = if (t.type == null || t.type != 3) "单价：￥" else "单价："
            findViewById<TextView>(R.id.tvPrice)?.text = showPrice(if (t.type == null || t.type != 3) t.goodsPrice else t.integral)
            findViewById<ImageView>(R.id.ivDream)?.isVisible = t.type == 3
            //实际支付
            findViewById<TextView>(R.id.tvPayPrice)?.text = if (t.type == null || t.type != 3) "￥"+ showPrice(t.realPayPrice) else showPrice(t.realPayPrice)
            findViewById<ImageView>(R.id.ivDream1)?.isVisible = t.type == 3

            //退款
            findViewById<TextView>(R.id.tvRefund)?.isVisible = if (t.type == null || t.type != 3) if (t.isReturn != null && t.isReturn == 1) false else true else false
            findViewById<TextView>(R.id.tvRefund)?.setOnClickListener {
                //已经退过款的商品，不能再退款
                if (t.isReturn != null && t.isReturn == 0) mOnItemClickListener("refund",holder.bindingAdapterPosition)
            }
            findViewById<TextView>(R.id.tvLinePrice).text = "￥" + showPrice(t.cashCutOffPrice)
            // Assigning flags replaces all existing paint flags with strike-through alone rather
            // than adding it to them.
            findViewById<TextView>(R.id.tvLinePrice).paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG)
            findViewById<TextView>(R.id.tvLinePrice)?.isVisible = t.type == 1
        }
    }
}
