/*
 * Binds each combo entry of the home page's nearby list to a row showing its banner, name, shop
 * name and distance, then a price and a tag chosen by the entry's type. Type 1 shows the price
 * with an amount-deducted tag, type 2 shows the price with a give-ratio tag, and type 3 shows an
 * integral amount with no unit or tag.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainComboList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_main_near_bottom_list.view.*

class MainNearBottomListAdapter(
    context: Context,
    list: List<LifeMainComboList.DataBean>
) : BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_main_near_bottom_list) {
    var isDistance = true // 首页附近是否显示距离
    override fun convert(
        holder: ViewHolder,
        t: LifeMainComboList.DataBean,
        position: Int
    ) {
        holder.itemView.let {
            GlideUtils.setValue(mContext,t.comboBanner,it.ivImg)
            it.tvName.text = t.comboName
            it.tvDistance.text = (t.showDistance()).toString()  // 使用 toString() 转换
            it.shop_name.text = t.shopName
            // Types 1 and 2 each set their own tag background, so a reused row switches between
            // the deduct style and the give style.
            if(t.type==1){
                it.tvUnit?.visibility = View.VISIBLE
                it.tvPrice?.text = showPrice(t.price)
                it.tv_no.visibility = View.VISIBLE
                it.tv_no.text = "已抵"+ showPrice(t.maxForCash)
                it.tv_no.setBackgroundResource(R.drawable.main_bottom_list_di_bg)
            }else if(t.type==3){
                // Type 3 is priced in integral, so the currency unit and the tag are both hidden.
                it.tvUnit.visibility = View.GONE
                it.tvPrice.text = showPrice(t.integral)
                it.tv_no.visibility = View.GONE
            }else if(t.type==2){
                it.tvUnit.visibility = View.VISIBLE
                it.tvPrice.text = showPrice(t.price)
                it.tv_no.visibility = View.VISIBLE
                it.tv_no.setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                it.tv_no.text = "送" +t.giveRatio()+"%"
            }
        }
    }
}
