/*
 * Binds one nearby combo to each row with its image, name, shop name and distance, then sets the
 * price and badge views by the item's type. Type 1 shows price with a deduction badge holding
 * maxForCash. Type 3 shows integral with the dream icon and hides both badge rows. Any other type
 * shows price with a give badge and a row holding givingDreamAmount.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainComboList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils.setValue
import com.jallerex.yunlibrary.tools.showPrice

//附近列表adapter
class NearDetailAdapter (context: Context, list: List<LifeMainComboList.DataBean>) : BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_main_near_detail) {
    public var isDistance = true
    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        holder.itemView.apply {
            setValue(mContext, t.comboBanner,findViewById<ImageView>(R.id.ivImg))
            findViewById<TextView>(R.id.tvName).text=t.comboName
            findViewById<TextView>(R.id.tvAddress).text=t.shopName
            findViewById<TextView>(R.id.tvDistance).text=t.showDistance().toString()
            // The type 1 branch sets every price and badge view itself, so a recycled row takes on
            // nothing of the dream or give display.
            if (t.type ==1) {//品店
                findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPrice)?.text = t.price.showPrice()
                findViewById<ImageView>(R.id.ivVouch)?.visibility=View.GONE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                findViewById<LinearLayout>(R.id.llVouch)?.visibility=View.VISIBLE
                // The badge's selected flag is false here and true in the give branch, the only
                // state besides text and visibility that separates the two badges in this branch.
                findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
                findViewById<TextView>(R.id.tvVouch)?.text="已抵￥${t.maxForCash.showPrice()}"
                findViewById<LinearLayout>(R.id.llGive)?.visibility=View.GONE
            } else {
                // Type 3 drops the unit and shows integral with the dream icon. Every other non-1
                // type keeps the unit and shows price without the icon.
                findViewById<TextView>(R.id.tvUnit)?.visibility = if (t.type==3)View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tvPrice)?.text = if (t.type==3) t.integral.showPrice() else t.price.showPrice()
                findViewById<ImageView>(R.id.ivVouch)?.visibility= if (t.type==3) View.VISIBLE else View.GONE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_store_bg)
                if (t.type==3){
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility=View.GONE
                    findViewById<LinearLayout>(R.id.llGive)?.visibility=View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                    // The give badge joins giveRatio as a percentage with givingForCash, and the
                    // llGive row below shows givingDreamAmount with a plus sign.
                    findViewById<TextView>(R.id.tvVouch)?.text="送"+t.giveRatio()+"%("+t.givingForCash.showPrice()
                    findViewById<LinearLayout>(R.id.llGive)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvGivePrice)?.text="+"+t.givingDreamAmount.showPrice()
                }

            }
        }
    }
}
