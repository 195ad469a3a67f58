/*
 * Shows each string of the list as the text of one search row, with no click handling in the
 * binding.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.life_item_search.view.*

class LifeSearchAdapter(mContext: Context, list: MutableList<String>) : BaseRecyclerAdapter<String>(mContext, list, R.layout.life_item_search) {
    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.text_search.text=t
    }
}
