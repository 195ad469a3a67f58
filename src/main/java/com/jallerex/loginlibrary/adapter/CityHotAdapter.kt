/*
 * Puts each string of the list unchanged into the tvHot text of an item_city_hot_city row, one row
 * per string, with no formatting or filtering.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 热门城市
 */
class CityHotAdapter(
    mContext: Context,
    list: List<String>
) : BaseRecyclerAdapter<String>(
    mContext,
    list,
    R.layout.item_city_hot_city
) {
    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView?.findViewById<TextView>(R.id.tvHot)?.text = t
    }
}
