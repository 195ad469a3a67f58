/*
 * Lists an order's coupon codes and switches each row between two panels by couponCodeStatus.
 * Status 1 shows the plain code in linUse; any other status shows the code struck through in
 * useNo, with a status label. Taps on a whole row go to the base adapter's mOnItemClickListener.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.OrderDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.life_coupon_use.view.*

class OrderCouponUseAdapter(context: Context, list: List<OrderDetailBean.DataBean.ChildrenBean>) : BaseRecyclerAdapter<OrderDetailBean.DataBean.ChildrenBean>(
    context,
    list,
    R.layout.life_coupon_use
) {
    override fun convert(holder: ViewHolder, t: OrderDetailBean.DataBean.ChildrenBean, position: Int) {
        with(holder.itemView){
            if (t.couponCodeStatus == 1) {
                //未使用
                quanNum.text = "· ${t.couponCode}"
                useNo.visibility = View.GONE
                linUse.visibility = View.VISIBLE

            } else {
                //已使用、已退款或已失效
                useNo.visibility = View.VISIBLE
                linUse.visibility = View.GONE
                quanNum1.text = "· ${t.couponCode}"
                quanNum1.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                // Status 2 gives "已使用" and 3 gives "已退款"; any other value, such as 0 or 4, falls
                // to "已失效".
                use1.text = when (t.couponCodeStatus) {
                    2 -> "已使用"
                    3 -> "已退款"
                    else -> {
                        "已失效"
                    }
                }

            }

            setOnClickListener {
                // The first argument is always the fixed string "1", so a listener can tell rows
                // apart only by position.
                mOnItemClickListener.invoke("1",position)
            }
        }
    }
}
