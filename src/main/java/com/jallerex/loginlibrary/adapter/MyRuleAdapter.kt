/*
 * Fills one item_my_rule row per Rule by copying its rule text into tvRule; here a null itemView
 * throws instead of being skipped.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.utils.Rule

/**
 * 规则
 */
class MyRuleAdapter(mContext:Context,list: MutableList<Rule>):BaseRecyclerAdapter<Rule>(mContext,list,R.layout.item_my_rule) {
    override fun convert(holder: ViewHolder, t: Rule, position: Int) {
        holder.itemView!!.findViewById<TextView>(R.id.tvRule)?.text = t.rule
    }

}
