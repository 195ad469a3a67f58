/*
 * Binds goods search results into rows whose price and voucher area depend on the goods type. Type
 * 1 shows the total price with a "已抵" deduction label on the di background. Type 2 shows the shop
 * price with a "送" percentage label, the song background and an extra "+" giving amount. Any other
 * type shows the integral value and hides the voucher and giving areas. Each branch sets the
 * visibility of the areas it uses, because holders are reused across types.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.milanix.cn.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class HomeSearchGoodsAdapter(mContext: Context, list: List<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_home_search_goods) {
    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext,t.originalImg,findViewById<ImageFilterView>(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text=t.goodsName
            when {
                t.type == 1 -> {
                    findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.totalPrice)
                    findViewById<ImageView>(R.id.ivVouch)?.visibility=View.GONE
                    // isSelected is cleared here and set in the type 2 branch, so a reused row
                    // does not keep the other type's state.
                    findViewById<LinearLayout>(R.id.llVouch)?.isSelected=false
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE
                    // For type 1 the deduction label shows shopPrice, while the main price above
                    // shows totalPrice.
                    findViewById<TextView>(R.id.tvVouch)?.text = "已抵" + showPrice(t.shopPrice)
                    findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.main_change_shop_di_bg)
                }
                t.type == 2 -> {
                    findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.shopPrice)
                    findViewById<ImageView>(R.id.ivVouch)?.visibility=View.GONE
                    findViewById<LinearLayout>(R.id.llVouch)?.isSelected=true
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE
                    //giveRatio 转成百分之
                    findViewById<TextView>(R.id.tvVouch)?.text =
                        "送" + t.giveRatio() + "%" + "(" + showPrice(t.givingForCash)
                    // The giving area is shown only for type 2; the other two branches hide it.
                    findViewById<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvGivePrice)?.text="+"+showPrice(t.givingDreamAmount)
                    findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.main_change_shop_song_bg)
                }
                else -> {
                    // Every type other than 1 and 2, including an unexpected value, falls here and
                    // shows integral as the price.
                    findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.integral)
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                    // The icon image is set here, but its visibility is not changed in this
                    // branch.
                    findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                    findViewById<TextView>(R.id.tvVouch)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                }
            }
        }
    }
}
