/*
 * Binds one order row. It shows the shop header, the status text, a nested list of the order's
 * goods, the item count, the paid amount and up to two action buttons chosen by orderStatus. Every
 * click, including taps on nested goods, goes to the base class's mOnItemClickListener as a string
 * tag plus this row's position. Only the shop name, the second button of status 2 and the first
 * button of statuses 4 and 5 send their own tags. Every other click sends all.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsOrderBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class GoodsOrderAdapter(mContext: Context, list: MutableList<GoodsOrderBean.DataBean>) :
    BaseRecyclerAdapter<GoodsOrderBean.DataBean>(
        mContext,
        list,
        R.layout.item_goods_order
    ) {


    override fun convert(holder: ViewHolder, t: GoodsOrderBean.DataBean, position: Int) {
        holder.itemView.run {
            var price = ""
            GlideUtils.setValue(
                mContext,
                t.shopLogo,
                findViewById<ImageView>(R.id.ivShopLogo)
            )
            findViewById<TextView>(R.id.tvShopName)?.text = t.shopName
            // The text is looked up in ShopUtils.stateMap by orderStatus, and a status missing
            // from the map yields null text.
            findViewById<TextView>(R.id.tvState)?.text = ShopUtils.stateMap[t.orderStatus]
            // A new GoodsOrderGoodsAdapter is built on every bind. If goodsList is null, the inner
            // RecyclerView keeps the adapter it already had. Inner item clicks ignore the inner
            // position and are reported as all with the outer row position.
            t.goodsList?.let {
                val adapter = GoodsOrderGoodsAdapter(mContext, it)
                findViewById<RecyclerView>(R.id.recyclerGoods).apply {
                    setAdapter(adapter)
                }.let {
                    adapter.setOnItemClickListener { _, _ ->
                        mOnItemClickListener.invoke("all", position)
                    }
                }
            }
            // receiveId 大于 0 时实付显示为 0
            price = if (t.receiveId != null && t.receiveId!! > 0){
                "0"
            }else{
                showPrice(t.totalAmount)
            }
            findViewById<TextView>(R.id.tvZongNum)?.text =
                "共${t.shopNextGoodsNumber}件，"
            // With isExchange 1, the ¥ sign is dropped and ivDream is shown instead. A receiveId
            // of 3 makes the amount 0 whatever totalAmount holds; otherwise it is
            // showPrice(totalAmount).
            findViewById<TextView>(R.id.tvZongPrices)?.text =
                "实付 ${if (t.isExchange == 1) "" else "¥"}$price"
            findViewById<ImageView>(R.id.ivDream)?.visibility =
                if (t.isExchange == 1) View.VISIBLE else View.GONE
            // The whole shop container reports all, while a tap on the shop name reports shop.
            findViewById<ConstraintLayout>(R.id.contair_shop).setOnClickListener {
                mOnItemClickListener.invoke("all", position)
            }
            findViewById<TextView>(R.id.tvShopName)?.setOnClickListener {
                mOnItemClickListener.invoke("shop", position)
            }

            // Statuses 1 and 3 set tvInto01 to INVISIBLE rather than GONE, so it still takes its
            // space and tvInto02 keeps its place. Each listed status sets both buttons' visibility
            // and click handlers again, because rows are recycled.
            when (t.orderStatus) {
                0 -> {
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto01)?.text = "取消订单"
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "立即付款"
                    findViewById<TextView>(R.id.tvInto01)?.setOnClickListener {
                        mOnItemClickListener.invoke("all", position)
                    }
                    findViewById<TextView>(R.id.tvInto02)?.setOnClickListener {
                        mOnItemClickListener.invoke("all", position)
                    }
                }
                1 -> {
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "查看详情"
                    findViewById<TextView>(R.id.tvInto02)?.setOnClickListener {
                        mOnItemClickListener.invoke("all", position)
                    }
                }
                2 -> {
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto01)?.text = "查看物流"
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "确认收货"
                    findViewById<TextView>(R.id.tvInto01)?.setOnClickListener {
                        mOnItemClickListener.invoke("all", position)
                    }
                    // The tag here is the button's own label text, as with the status 4 and 5
                    // delete button below. Any change to those labels also changes what the
                    // listener receives.
                    findViewById<TextView>(R.id.tvInto02).setOnClickListener {
                        mOnItemClickListener.invoke("确认收货", position)
                    }
                }
                3 -> {
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "去评价"
                    findViewById<TextView>(R.id.tvInto02)?.setOnClickListener {
                        mOnItemClickListener.invoke("all", position)
                    }
                }
                4,
                5 -> {
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto01)?.text = "删除订单"
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "查看详情"
                    findViewById<TextView>(R.id.tvInto01).setOnClickListener {
                        mOnItemClickListener.invoke("删除订单", position)
                    }
                    findViewById<TextView>(R.id.tvInto02)?.setOnClickListener {
                        mOnItemClickListener.invoke("all", position)
                    }
                }
                else -> {}
            }
        }
    }
}
