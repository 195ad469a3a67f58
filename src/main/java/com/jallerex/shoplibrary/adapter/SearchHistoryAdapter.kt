/*
 * Binds each search history string into tvTitle of item_goods_search_history; a row holds no other
 * state.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import com.jallerex.shoplibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class SearchHistoryAdapter constructor(mContext: Context, list: MutableList<String>):
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_goods_search_history) {
    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView!!.run {
            // The null-safe call skips the text when the layout has no tvTitle.
            t.let { findViewById<AppCompatTextView>(R.id.tvTitle)?.text=it }
        }
    }
}
