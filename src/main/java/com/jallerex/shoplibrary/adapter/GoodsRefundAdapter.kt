/*
 * Binds each refund record to an item_goods_order_refund row, showing the shop logo and name, a
 * status label, the goods photo, title, spec and quantity, and the paid versus refunded amounts.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.RefundBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class GoodsRefundAdapter(mContext: Context, list: MutableList<RefundBean.DataBean>) :
    BaseRecyclerAdapter<RefundBean.DataBean>(
        mContext, list, R.layout.item_goods_order_refund
    ) {
    override fun convert(holder: ViewHolder, t: RefundBean.DataBean, position: Int) {
        val itemView = holder.itemView
        GlideUtils.setValue(mContext, t.shopLogo, itemView.findViewById<ImageView>(R.id.ivShopLogo)!!)
        itemView.findViewById<TextView>(R.id.tvShopName)?.text = t.shopName
        // The status code is looked up in ShopUtils.refundStateMap. A null status throws here, and
        // a code missing from the map yields null text.
        itemView.findViewById<TextView>(R.id.tvState)?.text = ShopUtils.refundStateMap[t.status!!]

        GlideUtils.setValue(mContext, t.originalImg, itemView.findViewById<ImageFilterView>(R.id.ivPhoto)!!)
        itemView.findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
        itemView.findViewById<TextView>(R.id.tvSpec)?.text = t.specKeyName
        itemView.findViewById<TextView>(R.id.tvNum)?.text = "x${t.goodsNumber}"
        // Both amounts pass through showPrice and share one line, labelled as the actual paid
        // amount and the refund amount and separated by spaces.
        itemView.findViewById<TextView>(R.id.tvPrice)?.text =
            "实付金额：￥${t.totalPrice.showPrice()}    退款金额：￥${t.refundMoney.showPrice()}"
    }
}
