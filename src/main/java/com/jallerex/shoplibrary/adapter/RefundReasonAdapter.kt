/*
 * Shows refund reason strings as a list and marks one row as chosen by comparing each row's
 * position with pos.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.jallerex.shoplibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 售后申请-适配器
 */
class RefundReasonAdapter(mContext: Context, list: MutableList<String>):
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_order_refund_reason) {

    /**
     * A value of -1 selects no row. convert reads it only while binding, so rows reflect a new
     * value once they are rebound.
     */
    var pos =-1

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView!!.run {
            t.let {
                findViewById<TextView>(R.id.tvTitle)?.text=it//标题
                findViewById<ImageView>(R.id.ivSelect)?.isSelected=pos==position//是否选
            }
        }
    }

}
