/*
 * Binds one goods row inside a shop's block on the order confirmation screen, with type choosing
 * among three layouts. Type 1 shows goodsPrice plus maxForCash and a "可用抵现金" voucher strip. Type 3
 * shows integral with the ivVouch badge and hides the strip. Any other value, null included, shows
 * goodsPrice with a strip listing the giving amounts. The divider under the last row is hidden.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class GoodsOrderConfirmGoodsAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_goods_order_confirm_goods) {
    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.originalImg, findViewById(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            findViewById<TextView>(R.id.tvSpec)?.text = t.specKeyName
            findViewById<TextView>(R.id.tvNum)?.text = "X" + t.goodsNumber.toString() //购买数量
            // Every type except 1 lands here, null included. For example, type 3 hides tvUnit and
            // prints integral, while type 2 keeps the unit and prints goodsPrice.
            if (t.type == null || t.type != 1){
                findViewById<TextView>(R.id.tvUnit)?.isVisible = t.type == null || t.type != 3
                findViewById<TextView>(R.id.tvPrice)?.text =
                    showPrice(if (t.type == null || t.type != 3) t.goodsPrice else t.integral)
                findViewById<ImageView>(R.id.ivVouch)?.isVisible = t.type == 3
                // The ivVouch image and the llVouch background are set on every bind because a
                // recycled row may arrive from the other branch, which uses different drawables.
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                findViewById<LinearLayout>(R.id.llVouch)?.setBackgroundResource(R.drawable.main_change_shop_song_bg)
                //判断是否是梦想商品
                if (t.type == null || t.type != 3){
                    findViewById<LinearLayout>(R.id.llVouch)?.isVisible = true
                    findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                    findViewById<TextView>(R.id.tvVouch)?.text =
                        "送抵现金${showPrice(t.givingForCash)} | 兑换金${showPrice(t.givingDreamAmount)}"
                    findViewById<LinearLayout>(R.id.llGive)?.isVisible = false
                    findViewById<TextView>(R.id.tvGivePrice)?.text =
                        "+${showPrice(t.givingDreamAmount)}"
                }else{
                    findViewById<LinearLayout>(R.id.llVouch)?.isVisible = false
                }
            }else{
                findViewById<TextView>(R.id.tvUnit)?.isVisible = true
                findViewById<TextView>(R.id.tvPrice)?.text =
                    showPrice(t.goodsPrice!! + t.maxForCash!!)
                findViewById<ImageView>(R.id.ivVouch)?.isVisible = false
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                findViewById<LinearLayout>(R.id.llVouch)?.isVisible = true
                findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
                findViewById<TextView>(R.id.tvVouch)?.text = "可用抵现金${showPrice(t.maxForCash)}"
                findViewById<LinearLayout>(R.id.llVouch)?.setBackgroundResource(R.drawable.main_change_shop_di_bg)
                findViewById<LinearLayout>(R.id.llGive)?.isVisible = false
            }
            // isInvisible hides the divider but keeps its space, so row heights stay equal. With 3
            // items, only position 2 loses the divider.
            findViewById<View>(R.id.viewXian)?.isInvisible = (position == mDatas.size - 1)
        }
    }
}
