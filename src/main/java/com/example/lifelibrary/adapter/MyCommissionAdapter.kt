/*
 * Binds a commission record to a rebate row: deal label, order number, a tip line, an equity tag
 * and the commission amount. The adapter-wide mStatus decides whether the tip is a payout estimate
 * or the record's update time. The adapter-wide mType picks which of three brokerage fields is
 * shown for every row.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.UserDistributionDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_my_rebate.view.*

class MyCommissionAdapter(
    mContext: Context,
    list: MutableList<UserDistributionDetailBean.DataBean.Records>,
    private val mType: Int,
    private val mStatus: Int
) : BaseRecyclerAdapter<UserDistributionDetailBean.DataBean.Records>(
    mContext, list, R.layout.item_my_rebate
) {
    override fun convert(
        holder: ViewHolder,
        t: UserDistributionDetailBean.DataBean.Records,
        position: Int
    ) {
        holder.itemView.let {
            // A dealType of 1 is goods and 2 is a group order; any other value is labelled as
            // pay-at-store.
            it.tvGoodsName.text = when(t.dealType) {
                1 -> "购买商品"
                2 -> "购买团单"
                else -> "到店买单"
            }

            it.tvOrderNo.text = "订单号：${t.orderNo}"

            // In status 1 the tip says when the commission is expected: for goods, seven days
            // after delivery, and for other deals, right after the coupon code is redeemed.
            it.tvTip.text = if (mStatus == 1) {
                when(t.dealType) {
                    1 -> "预计到货+7天发放"
                    else -> "预计券码核销后即时发放"
                }
            } else {
               t.updateTime
            }

            // Only enjoyEquity values 1 and 2 restyle the tag, each with its own background, label
            // and text color.
            when(t.enjoyEquity) {
                1 -> {
                    it.tvTag.setBackgroundResource(R.drawable.tag_tuanzhang)
                    it.tvTag.text = "团长权益"
                    it.tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                }
                2 -> {
                    it.tvTag.setBackgroundResource(R.drawable.tag_daren)
                    it.tvTag.text = "达人权益"
                    it.tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.font10))
                }
            }

            // An mType of 2 shows moneyCommissionBrokerage; any value other than 1 or 2 falls
            // through to the exchange amount.
            it.tvRebateValue.text = when(mType) {
                1 -> "+${showPrice(t.cashCommissionBrokerage)}" // 抵现金
                2 -> "+${showPrice(t.moneyCommissionBrokerage)}"
                else -> "+${showPrice(t.exchangeCommissionBrokerage)}" // 兑换金
            }
        }
    }
}
