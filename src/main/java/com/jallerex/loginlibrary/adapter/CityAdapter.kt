/*
 * Binds each city entry to an item_city row: the name always, plus a sortLetters label shown only
 * on entries flagged as letter heads.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.bean.CityBean

/**
 * 城市
 */
class CityAdapter(
    mContext: Context,
    val list: List<CityBean.CitiesBean>
) : BaseRecyclerAdapter<CityBean.CitiesBean>(
    mContext,
    list,
    R.layout.item_city
) {

    override fun convert(holder: ViewHolder, t: CityBean.CitiesBean, position: Int) {
        holder.itemView?.findViewById<TextView>(R.id.tvCity)?.text = t.name
        // Both branches set visibility because a reused row would otherwise keep a label shown for
        // an earlier entry; isLetter must be non-null, since !! throws otherwise.
        if (t.isLetter!!){
            holder.itemView?.findViewById<TextView>(R.id.tvLetter1)?.text = t.sortLetters
            holder.itemView?.findViewById<TextView>(R.id.tvLetter1)?.visibility = View.VISIBLE
        }else{
            holder.itemView?.findViewById<TextView>(R.id.tvLetter1)?.visibility = View.GONE
        }
    }

}
