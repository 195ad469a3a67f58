/*
 * Fills each item_benefit_pkg row from a CrossComboBean record: it sets the banner, name and copy
 * count, a struck-through line price, a tvSellAll marker, and a price block. The text and icons of
 * the price block depend on the record's type. BaseRecyclerAdapter calls convert for each bound
 * position, so each branch sets tvTotalPrice, tvTag, tvUnit and ivDream explicitly rather than
 * relying on the recycled row's earlier state.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.CrossComboBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_benefit_pkg.view.*

/**
 * 跨界套餐adapter
 * */
class CrossComboListAdapter(mContext: Context, list: MutableList<CrossComboBean.DataBean.Records>) : BaseRecyclerAdapter<CrossComboBean.DataBean.Records>(mContext, list, R.layout.item_benefit_pkg) {
    override fun convert(holder: ViewHolder, t: CrossComboBean.DataBean.Records, position: Int) {
        val itemView = holder.itemView
        GlideUtils.setValue(mContext, t.comboBanner, itemView.findViewById(R.id.ivShopPic))
        itemView.tvGoodsName.text = t.comboName
        // A null copies value shows as "x 0".
        itemView.tvNumber.text = "x " + (t.copies ?: 0)
        // A null linePrice shows the literal "¥0" and skips showPrice.
        if (t.linePrice != null){
            itemView.tvLinePrice.text = "¥" + showPrice(t.linePrice!!.toDouble())
        }else{
            itemView.tvLinePrice.text = "¥0"
        }
        // This draws the line price with a strikethrough so it reads as the original price.
        itemView.tvLinePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // A null copiesStatus counts as 1, so tvSellAll is visible only when the status is exactly
        // 2.
        itemView.tvSellAll.visibility = if ((t.copiesStatus ?: 1) == 2) View.VISIBLE else View.GONE
        // Type values other than 1, 2 and 3 leave tvTotalPrice, tvTag, tvUnit and ivDream as the
        // previous bind of this row left them.
        when(t.type){
            1 -> {
                if (t.price != null && t.price!! > 0){
                    itemView.tvTotalPrice.text = showPrice(t.price)
                    // The tag shows the saving, linePrice minus price. For example, linePrice 100
                    // and price 80 pass 20.0 to showPrice. Without a linePrice the tag is empty.
                    itemView.tvTag.text = if (t.linePrice != null)"优惠￥"+ showPrice(t.linePrice!!.toDouble()-t.price!!) else ""
                }else{
                    itemView.tvTotalPrice.text = "0"
                    itemView.tvTag.text = "免费赠送"
                }
                itemView.tvUnit.visibility = View.VISIBLE
                itemView.ivDream.visibility = View.GONE
            }
            2 -> {
                if (t.price != null && t.price!! > 0){
                    itemView.tvTotalPrice.text = showPrice(t.price)
                    // The gift amount is givingForCash plus givingDreamAmount, with each null
                    // counted as 0.0. For example, 5.0 and 3.0 pass 8.0 to showPrice.
                    itemView.tvTag.text = "送" + showPrice((t.givingForCash ?: 0.0) + (t.givingDreamAmount ?: 0.0)) + "礼金"
                }else{
                    itemView.tvTotalPrice.text = "0"
                    itemView.tvTag.text = "免费赠送"
                }
                itemView.tvUnit.visibility = View.VISIBLE
                itemView.ivDream.visibility = View.GONE
            }
            // Type 3 is priced in integral rather than price, so it hides tvUnit and shows ivDream
            // in its place.
            3 -> {
                if (t.integral != null && t.integral!! > 0){
                    itemView.tvTotalPrice.text = showPrice(t.integral)
                    itemView.tvTag.text = "免费兑换"
                }else{
                    itemView.tvTotalPrice.text = "0"
                    itemView.tvTag.text = "免费赠送"
                }
                itemView.tvUnit.visibility = View.GONE
                itemView.ivDream.visibility = View.VISIBLE
            }
        }
    }
}
