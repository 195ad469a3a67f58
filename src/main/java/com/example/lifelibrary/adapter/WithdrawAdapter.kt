/*
 * Binds withdrawal records to item_withdraw_detail rows through BaseRecyclerAdapter's convert. The
 * type passed once at construction decides the title and which of tvMoneyValue (amount with a 元
 * suffix) or tvCashValue shows the amount. Time and status are set for every row whatever the
 * type.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.showPrice

class WithdrawAdapter(mContext: Context, type: Int, list: MutableList<UserDistributionWithdrawBean.DataBean.Records>) :
    BaseRecyclerAdapter<UserDistributionWithdrawBean.DataBean.Records>(mContext, list, R.layout.item_withdraw_detail) {
    private val mType = type

    override fun convert(holder: ViewHolder, t: UserDistributionWithdrawBean.DataBean.Records, position: Int) {
        holder.itemView.run {
            // Only types 1 and 2 set the title and amount views; any other type leaves them as
            // they were inflated or last bound.
            when (mType) {
                1 -> {
                    findViewById<TextView>(R.id.tvName).text = "提现到微信零钱"
                    findViewById<TextView>(R.id.tvMoneyValue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvMoneyValue).text = "${showPrice(t.moneyAmount)}元"
                    findViewById<TextView>(R.id.tvCashValue).visibility = View.GONE
                }
                2 -> {
                    findViewById<TextView>(R.id.tvName).text = "提取到响买账户"
                    findViewById<TextView>(R.id.tvMoneyValue).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCashValue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCashValue).text = showPrice(t.moneyAmount).toString()
                }
            }

            findViewById<TextView>(R.id.tvTime).text = t.createTime
            // The when both recolors tvStatus as a side effect and yields its text: status 1 shows
            // 打款申请中, 2 shows 打款成功, and any other value shows 打款失败.
            findViewById<TextView>(R.id.tvStatus).text = when (t.status) {
                1 -> {
                    findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(mContext, R.color.font14))
                    "打款申请中"
                }
                2 -> {
                    findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(mContext, R.color.font15))
                    "打款成功"
                }
                else -> {
                    findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(mContext, R.color.font16))
                    "打款失败"
                }
            }
        }
    }

}
