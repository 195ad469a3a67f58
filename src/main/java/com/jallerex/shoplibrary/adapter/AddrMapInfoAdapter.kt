/*
 * Shows each AMap search PoiItem in item_addr_add_map_info as its title above a line joining city
 * name, area name and snippet.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import com.amap.api.services.core.PoiItem
import com.jallerex.shoplibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class AddrMapInfoAdapter(mContext: Context, list: List<PoiItem>) :
    BaseRecyclerAdapter<PoiItem>(mContext, list, R.layout.item_addr_add_map_info) {

    override fun convert(holder: ViewHolder, t: PoiItem, position: Int) {
        with(holder.itemView) {
            this?.findViewById<TextView>(R.id.tvInfo)?.let {
                it.text = t.title
            }
            this?.findViewById<TextView>(R.id.tvDesc)?.let {
                // No separator is used, so "X", "Y" and "Z" give "XYZ". A null part prints as
                // "null" in the string template.
                it.text = "${t.cityName}${t.adName}${t.snippet}"
            }
        }
    }

}
