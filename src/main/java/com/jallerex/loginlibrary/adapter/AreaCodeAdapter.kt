/*
 * Shows each area-code entry as a list row with its name and its dialing code. If a view id is
 * missing from the row layout, that field is skipped.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.bean.AreaCodeBean

/**
 * 国际区号
 */
class AreaCodeAdapter(mContext: Context, list: List<AreaCodeBean>) :
    BaseRecyclerAdapter<AreaCodeBean>(mContext, list, R.layout.item_area_code) {
    override fun convert(holder: ViewHolder, t: AreaCodeBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName)?.text = t.name
        // The plus sign is added only for display, so code 86 shows as +86.
        holder.itemView.findViewById<TextView>(R.id.tvCode)?.text = "+${t.code}"
    }
}
