/*
 * Binds each rebate record to an item_my_rebate row as an in-store payment rebate: fixed title and
 * tag, plus the record's order number, creation time, rebate amount, shop logo and shop name.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.DefaultPayDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_my_rebate.view.*

/**
 * Description : com.example.lifelibrary.adapter.RebateDetailAdapter 返点明细
 */
class RebateDetailAdapter(
    mContext: Context,
    list: MutableList<DefaultPayDetailBean.DataBean.Records>
) : BaseRecyclerAdapter<DefaultPayDetailBean.DataBean.Records>(
    mContext,
    list,
    R.layout.item_my_rebate
) {
    override fun convert(
        holder: ViewHolder,
        t: DefaultPayDetailBean.DataBean.Records,
        position: Int
    ) {
        holder.itemView.run {
            tvGoodsName.text = "到店买单"
            tvOrderNo.text = "订单号：${t.orderNo}"
            tvTip.text = t.createTime
            // The tag's background, text and color are set on every bind and never read from the
            // record, so every row carries the same tag.
            tvTag.setBackgroundResource(R.drawable.tag_daren)
            tvTag.text = "到店买单返利"
            tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.font10))
            // The amount uses the value's own string form after a plus sign, so a rebateAmount of
            // 5.5 shows as +5.5.
            tvRebateValue.text = "+${t.rebateAmount}"
            // viewLine and llShop are forced visible on every bind, so the shop block always shows
            // in this list.
            viewLine.visibility = View.VISIBLE
            llShop.visibility=View.VISIBLE
            GlideUtils.setValue(mContext, t.shopLogo, ivShopLogo)
            tvShopName.text = t.shopName
        }
    }
}
