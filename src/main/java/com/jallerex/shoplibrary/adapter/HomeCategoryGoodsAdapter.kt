/*
 * Binds a goods cell for a category page, setting the image and name for every item, then the
 * price and labels chosen by the item's type. Type 3 shows an integral price with a "免费兑换" badge
 * and the dream icon. Type 2 shows a cash price with a giving row of ratio, cash and dream
 * amounts. Type 1 shows a cash price with a deduction badge. Each branch sets the visibility of
 * ivDream, tvActiveType and llGivePrize, so a recycled holder shows only the parts its type uses.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class HomeCategoryGoodsAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(
        mContext,
        list,
        R.layout.item_category_goods
    ) {

    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        val itemView = holder.itemView
        GlideUtils.setValue(mContext, t.originalImg, itemView.findViewById<ImageView>(R.id.iv01))
        itemView.findViewById<TextView>(R.id.tvGoodsName).text = t.goodsName
        // A type other than 1, 2 or 3 matches no branch, so price, badge and visibility keep
        // whatever the recycled holder last showed.
        when (t.type) {
            3 -> {
                // Type 3 is priced in integral with no currency sign, unlike the ￥ prices of types
                // 1 and 2.
                itemView.findViewById<TextView>(R.id.tvTotalPrice).text = showPrice(t.integral).toString()
                itemView.findViewById<TextView>(R.id.tvActiveType).text = "免费兑换"
                itemView.findViewById<TextView>(R.id.tvActiveType).setBackgroundResource(R.drawable.near_bottom_dui_bg)
                itemView.findViewById<ImageView>(R.id.ivDream).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvActiveType).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llGivePrize).visibility = View.GONE
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.tvTotalPrice).text = "￥${showPrice(t.shopPrice)}"
                // The ratio comes from the bean's giveRatio() and is shown after 送 with a % sign.
                itemView.findViewById<TextView>(R.id.tvGiveRatio).text = "送" + t.giveRatio() + "%"
                itemView.findViewById<TextView>(R.id.tvGiveCash).text = "(${showPrice(t.givingForCash)}"
                itemView.findViewById<TextView>(R.id.tvGiveDream).text = "+ ${showPrice(t.givingDreamAmount)}"
                itemView.findViewById<ImageView>(R.id.ivDream).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvActiveType).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.llGivePrize).visibility = View.VISIBLE
            }
            1 -> {
                itemView.findViewById<TextView>(R.id.tvTotalPrice).text = "￥${showPrice(t.shopPrice)}"
                itemView.findViewById<TextView>(R.id.tvActiveType).text = "已抵￥${showPrice(t.maxForCash)}"
                itemView.findViewById<TextView>(R.id.tvActiveType).setBackgroundResource(R.drawable.main_promote_di)
                itemView.findViewById<ImageView>(R.id.ivDream).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvActiveType).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llGivePrize).visibility = View.GONE
            }
        }
    }
}
