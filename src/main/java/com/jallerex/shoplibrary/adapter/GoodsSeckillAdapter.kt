/*
 * Binds each goods entry to an item_goods_seckill_lb row, showing its photo, its title, a
 * sold-percentage progress bar with the remaining share, and price and ratio labels that depend on
 * the goods type.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.ProgressView

class GoodsSeckillAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(
        mContext, list, R.layout.item_goods_seckill_lb
    ) {
    override  fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        val itemView = holder.itemView
        GlideUtils.setValue(mContext, t.originalImg, itemView.findViewById<ImageFilterView>(R.id.ivPhoto)!!)
        itemView.findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
        // Sold percentage of the total stock (sold + remaining)
        val soldPercent = CalcUtils.retain(t.sales!! * 100.0 / (t.inventoryCount!! + t.sales!!))
        // With 30 sold and 70 in stock the sold share is 30, so the bar gets 30 and the label
        // reads about 70 remaining. Both counts must be non-null or the !! calls above throw.
        val progressView = itemView.findViewById<ProgressView>(R.id.progressV)
        // toInt truncates any fractional percentage before it reaches the progress view.
        progressView.update(soldPercent.toInt())
        itemView.findViewById<TextView>(R.id.tvProgress)?.text = "剩余${100.0 - soldPercent}%"
        // Type 1 shows the price plus maxForCash, shows the vouch icon and gives the vouch label
        // vouchRatio unselected. Any other type shows the price alone, hides the icon and gives
        // the label giveRatio selected. Each branch sets every one of these views, so recycled
        // rows never keep the other branch's state.
        if (t.type == 1) {
            itemView.findViewById<TextView>(R.id.tvPrice)?.text =
                "${t.price.showPrice()}+${t.maxForCash.showPrice()}"
            itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvVouch)?.isSelected = false
            itemView.findViewById<TextView>(R.id.tvVouch)?.text = "抵现${t.vouchRatio()}%"
        } else {
            itemView.findViewById<TextView>(R.id.tvPrice)?.text = t.price.showPrice()
            itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvVouch)?.isSelected = true
            itemView.findViewById<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio()}%"
        }
    }
}
