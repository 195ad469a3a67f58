/*
 * Lists collected shops with logo, name, rating, average price per person, sales count and
 * business circle, and hides the distance field. A check image appears only while isVisibility is
 * on and mirrors the item's isCheck. Tapping it reports "check" with the position given to
 * convert.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.CollectionShopBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

/**
 * 店铺
 */
class CollectionNearStoreAdapter(context: Context, list: List<CollectionShopBean.DataBean>) :
BaseRecyclerAdapter<CollectionShopBean.DataBean>(context, list, R.layout.item_collection_store) {
private var isVisibility = false


override fun convert(holder: ViewHolder, t: CollectionShopBean.DataBean, position: Int) {
    GlideUtils.setValue(mContext, t.shopLogo, holder.itemView.findViewById(R.id.ivImg))
    holder.itemView.findViewById<TextView>(R.id.tvName).text = t.shopName
    // A null rank falls back to a full 5 rating and the text "5.0". Otherwise the same rank drives
    // both the stars and the label; for example, a rank of 4.5 sets rating 4.5 and the text "4.5".
    if (t.rank != null) {
        holder.itemView.findViewById<RatingBar>(R.id.star).rating = t.rank!!
        holder.itemView.findViewById<TextView>(R.id.tvEvaluation).text = "${t.rank}"
    } else {
        holder.itemView.findViewById<RatingBar>(R.id.star).rating = 5f
        holder.itemView.findViewById<TextView>(R.id.tvEvaluation).text = "5.0"
    }
    holder.itemView.findViewById<TextView>(R.id.peoplePrice).text =
        "￥" + showPrice(t.averagePriceForLocalLife) + "/人"
    holder.itemView.findViewById<TextView>(R.id.seleNum).text = "已售" + t.salesCount
    holder.itemView.findViewById<TextView>(R.id.tvAddress).text = t.businessCircleName
    // The distance view is hidden on every bind, so rows in this list never show one.
    holder.itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
    holder.itemView.findViewById<ImageView>(R.id.check).visibility =
        if (isVisibility) View.VISIBLE else View.GONE
    holder.itemView.findViewById<ImageView>(R.id.check).isSelected = t.isCheck
    holder.itemView.findViewById<ImageView>(R.id.check).setOnClickListener {
       mOnItemClickListener("check", position)
    }
}

/**
 * Shows or hides the check images on all rows at once. The full refresh is needed because each row
 * reads the flag only when convert runs.
 */
fun isVisibility(visibility: Boolean) {
    isVisibility = visibility
    notifyDataSetChanged()
}
}
