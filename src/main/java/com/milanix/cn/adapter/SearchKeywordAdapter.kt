/*
 * Binds each search keyword to a row of item_home_search_keyword by putting its title in tvTitle;
 * no other field is used.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.TextView

import com.milanix.cn.R
import com.milanix.cn.bean.SearchKeywordBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class SearchKeywordAdapter(mContext: Context, list: MutableList<SearchKeywordBean.DataBean>) :
    BaseRecyclerAdapter<SearchKeywordBean.DataBean>(mContext, list, R.layout.item_home_search_keyword) {

    override fun convert(holder: ViewHolder, t: SearchKeywordBean.DataBean, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvTitle)?.text = t.title
        }
    }
}
