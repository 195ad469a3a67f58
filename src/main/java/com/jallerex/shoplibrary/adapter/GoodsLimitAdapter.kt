/*
 * Binds one Beyonds entry from the order-confirm data into a list row. The row shows the name, the
 * image, the maxTotalBuy purchase cap and a price. Type 3 shows the integral amount with the dream
 * icon drawn left of the price. Other types show totalPrice after a ¥ sign and no icon.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsOrderConfirmBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class GoodsLimitAdapter(mContext: Context, list: MutableList<GoodsOrderConfirmBean.Beyonds>) :
    BaseRecyclerAdapter<GoodsOrderConfirmBean.Beyonds>(
        mContext,
        list,
        R.layout.item_order_limit
    ) {

    override fun convert(holder: ViewHolder, t: GoodsOrderConfirmBean.Beyonds, position: Int) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_limit_Name).text = t.goodsName
            GlideUtils.setValue(mContext, t.originalImg, findViewById<ImageView>(R.id.ivImg))
            findViewById<TextView>(R.id.tv_limit_num).text = "限购"+ t.maxTotalBuy.toString() +"件"
            if (t.type == 3){
                findViewById<TextView>(R.id.tv_limit_price).setCompoundDrawablesWithIntrinsicBounds(R.drawable.dream_img, 0, 0, 0)
                findViewById<TextView>(R.id.tv_limit_price).text = showPrice(t.integral) .toString()
            }else {
                // Clearing the left drawable removes an icon left by an earlier type 3 item,
                // because rows are recycled.
                findViewById<TextView>(R.id.tv_limit_price).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                findViewById<TextView>(R.id.tv_limit_price).text = "￥" + t.totalPrice
            }
        }
    }
}
