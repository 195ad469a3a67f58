/*
 * Binds one goods row of an order list entry: image, name, optional spec, quantity, unit price and
 * amount paid, switching to integral and dream icons for type 3. Unlike the detail row, it reads
 * goodsUnitPrice and hides the spec for null or empty text. It shows the struck-through cash
 * cut-off price only for type 1 with a positive amount.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class GoodsOrderGoodsAdapter(mContext: Context,list: MutableList<GoodsBean.DataBean>):
    BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_goods_order_goods) {
    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.originalImg, findViewById(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            if (t.specKeyName.isNullOrEmpty()){
                findViewById<TextView>(R.id.tvSpec).isVisible = false
            }else{
                findViewById<TextView>(R.id.tvSpec).isVisible = true
                findViewById<TextView>(R.id.tvSpec)?.text = "规格：${t.specKeyName}"
            }
            findViewById<TextView>(R.id.tvNum)?.text = "数量：${t.goodsNumber}"
            findViewById<TextView>(R.id.tvUnit)?.isVisible = t.type == null || t.type != 3
            findViewById<TextView>(R.id.tvPrice)?.text = showPrice(if (t.type == null || t.type != 3) t.goodsUnitPrice else t.integral)
            findViewById<ImageView>(R.id.ivDream)?.isVisible = t.type == 3

            // Only type 3 drops the ￥ prefix, so null or any other type still prints it before
            // realPayPrice.
            findViewById<TextView>(R.id.tvPayUnit)?.text = if (t.type == null || t.type != 3) "￥" else ""
            findViewById<TextView>(R.id.tvPayPrice)?.text = showPrice(t.realPayPrice)
            findViewById<ImageView>(R.id.ivDream1)?.isVisible = t.type == 3

            // A null cashCutOffPrice counts as 0.00 and hides the label. For example, type 1 with
            // 12.5 shows "￥" plus showPrice(12.5) struck through.
            if (t.type != null && t.type == 1 && (t.cashCutOffPrice ?: 0.00) > 0.00){
                findViewById<TextView>(R.id.tvCashCutOffPrice).paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG)
                findViewById<TextView>(R.id.tvCashCutOffPrice).text = "￥" + showPrice(t.cashCutOffPrice)
                findViewById<TextView>(R.id.tvCashCutOffPrice).isVisible = true
            }else{
                findViewById<TextView>(R.id.tvCashCutOffPrice).isVisible = false
            }
            // The last row's divider is made invisible rather than gone, so that row keeps the
            // same height as the others.
            findViewById<View>(R.id.viewXian)?.isInvisible = position == mDatas.size -1
        }
    }
}
