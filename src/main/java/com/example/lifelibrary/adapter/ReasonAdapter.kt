/*
 * Uses the same child items and layout as the refund list but shows the bare couponCode with no
 * numbering, and selection again follows each item's check flag.
 */
package com.example.lifelibrary.adapter

import android.content.Context

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.OrderDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_refund.view.*

class ReasonAdapter(context: Context, list: List<OrderDetailBean.DataBean.ChildrenBean>) : BaseRecyclerAdapter<OrderDetailBean.DataBean.ChildrenBean>(context, list, R.layout.item_refund) {
    override fun convert(holder: ViewHolder, t: OrderDetailBean.DataBean.ChildrenBean, position: Int) {
        holder.itemView.run {
            // If couponCode is null, toString gives the text "null" instead of throwing.
            content.text = t.couponCode.toString()
            check.isSelected = t.check
            // Taps report label "1" and the position, just as in the refund list.
            setOnClickListener {
                mOnItemClickListener.invoke("1",position)
            }
        }
    }
}
