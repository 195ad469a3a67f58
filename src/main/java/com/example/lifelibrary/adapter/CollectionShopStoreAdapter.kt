/*
 * Lists collected shops in a shorter row than CollectionNearStoreAdapter, with logo, name and
 * rating only. A check image is shown per row only while isVisibility is on, and its selected
 * state follows the item's isCheck. Tapping it reports "check" with the position given to convert.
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

/**
 * 店铺
 */
class CollectionShopStoreAdapter(context: Context, list: List<CollectionShopBean.DataBean>) :
    BaseRecyclerAdapter<CollectionShopBean.DataBean>(context, list, R.layout.item_collection_shop_store) {
    private var isVisibility = false
    override fun convert(holder: ViewHolder, t: CollectionShopBean.DataBean, position: Int) {
        GlideUtils.setValue(mContext, t.shopLogo, holder.itemView.findViewById(R.id.ivImg))
        holder.itemView.findViewById<TextView>(R.id.tvName).text=t.shopName
        // A missing rank shows a rating of 5 and "5.0"; a present rank feeds both the stars and
        // its text label.
        if (t.rank != null) {
            holder.itemView.findViewById<RatingBar>(R.id.star).rating = t.rank!!
            holder.itemView.findViewById<TextView>(R.id.tvEvaluation).text = "${t.rank}"
        } else {
            holder.itemView.findViewById<RatingBar>(R.id.star).rating = 5f
            holder.itemView.findViewById<TextView>(R.id.tvEvaluation).text = "5.0"
        }
        holder.itemView.findViewById<ImageView>(R.id.check).visibility = if (isVisibility) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.check).isSelected=t.isCheck
        holder.itemView.findViewById<ImageView>(R.id.check).setOnClickListener {
            mOnItemClickListener("check", position)
        }
    }
    /**
     * Changing the flag redraws all rows, since each row reads it only when convert runs.
     */
    fun isVisibility(visibility: Boolean) {
        isVisibility = visibility
        notifyDataSetChanged()
    }
}
