/*
 * Lists an order's child coupon codes for refund selection, numbering them from 1 because position
 * is zero-based, and shows each item's check flag as the selected state.
 */
package com.example.lifelibrary.adapter

import android.content.Context

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.OrderDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_refund.view.*

/**
 * @ClassName      ReFondAdapter
 * @Description    退货退款
 */
class ReFondAdapter(context: Context, list: List<OrderDetailBean.DataBean.ChildrenBean>) : BaseRecyclerAdapter<OrderDetailBean.DataBean.ChildrenBean>(context, list, R.layout.item_refund) {
    override fun convert(holder: ViewHolder, t: OrderDetailBean.DataBean.ChildrenBean, position: Int) {
        holder.itemView.run {
            content.text = "券码${position+1}： " +t.couponCode
            check.isSelected = t.check
            // A tap only reports label "1" and the position; the checkmark changes only after the
            // host updates check and the row is bound again.
            setOnClickListener {
                mOnItemClickListener.invoke("1",position)
            }
        }
    }
}
