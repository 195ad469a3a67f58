/*
 * Binds each freight entry to an item_freight row, showing the shop name and, when present, the
 * freight description.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.FreightBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class FreightAdapter(
    mContext: Context,
    list: MutableList<FreightBean.DataBean>
):BaseRecyclerAdapter<FreightBean.DataBean>(mContext,list,R.layout.item_freight) {
    override fun convert(holder: ViewHolder, t: FreightBean.DataBean, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_freight_shop)?.text=t.shopName
            // A null description skips the assignment, so the TextView keeps whatever text it
            // already holds.
            if (t.freightDescription!=null){
                findViewById<TextView>(R.id.tv_freight_container)?.text=t.freightDescription
            }
        }
    }

}
