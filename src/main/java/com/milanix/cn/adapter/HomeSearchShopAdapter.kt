/*
 * Binds shop search results into rows showing the shop logo loaded through GlideUtils and the shop
 * name. When a rank is present, the row also shows a star rating and the rank as text.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.milanix.cn.R
import com.milanix.cn.bean.NewSearchShopBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class HomeSearchShopAdapter(context: Context, list: List<NewSearchShopBean.DataBean.SearchShopInfo>) :
    BaseRecyclerAdapter<NewSearchShopBean.DataBean.SearchShopInfo>(
        context,
        list,
        R.layout.item_home_search_shop
    ) {
    override fun convert(
        holder: ViewHolder,
        t: NewSearchShopBean.DataBean.SearchShopInfo,
        position: Int
    ) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.shopLogo, findViewById<ImageView>(R.id.ivImg))
            findViewById<TextView>(R.id.tvName).text = t.shopName
            // When rank is null, neither the rating bar nor the evaluation text is written, so
            // both keep what a reused holder showed before.
            if (t.rank != null) {
                findViewById<RatingBar>(R.id.star).rating = t.rank
                // The same rank value drives both the star rating and its printed text.
                findViewById<TextView>(R.id.tvEvaluation).text = t.rank.toString()
            }
        }
    }
}
