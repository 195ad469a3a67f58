/*
 * Binds one nearby combo to each row of the brand list on its own layout, with the same type
 * branches as NearDetailAdapter. It adds a sold count and sets the badge background in both
 * visible-badge branches. After the type branch, it re-anchors the sold count vertically to
 * whichever of tvPrice or llVouch stays visible.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainComboList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils.setValue
import com.jallerex.yunlibrary.tools.showPrice

//附近列表adapter
class NearDetailIntoBrandAdapter (context: Context, list: List<LifeMainComboList.DataBean>) : BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_brand_into_near_detail) {
    public var isDistance = true
    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        holder.itemView.apply {
            setValue(mContext, t.comboBanner,findViewById<ImageView>(R.id.ivImg))
            findViewById<TextView>(R.id.tvName).text=t.comboName
            findViewById<TextView>(R.id.tvAddress).text=t.shopName
            findViewById<TextView>(R.id.tvDistance).text=t.showDistance().toString()
            // sales is shown when it is positive, and otherwise salesCount is shown; for example,
            // sales 0 and salesCount 12 give a sold count of 12.
            if (t.sales>0) findViewById<TextView>(R.id.seleNum).text="已售${t.sales}" else  findViewById<TextView>(R.id.seleNum).text="已售${t.salesCount}"
            if (t.type ==1) {//品店
                findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPrice)?.text = t.price.showPrice()
                findViewById<ImageView>(R.id.ivVouch)?.visibility=View.GONE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                findViewById<LinearLayout>(R.id.llVouch)?.visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
                // Both visible-badge branches set their own background, so whenever llVouch is
                // shown a recycled row has the background for its own type.
                findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_good_di_bg)//梦想抵扣bg
                findViewById<TextView>(R.id.tvVouch)?.text="已抵￥${t.maxForCash.showPrice()}"
                findViewById<LinearLayout>(R.id.llGive)?.visibility=View.GONE
            } else {
                // Type 3 drops the unit and shows integral with the dream icon. Every other non-1
                // type keeps the unit and shows price without the icon.
                findViewById<TextView>(R.id.tvUnit)?.visibility = if (t.type==3)View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tvPrice)?.text = if (t.type==3) t.integral.showPrice() else t.price.showPrice()
                findViewById<ImageView>(R.id.ivVouch)?.visibility= if (t.type==3) View.VISIBLE else View.GONE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                // Type 3 hides both badge rows, which is why the sold count is re-anchored to
                // tvPrice below.
                if (t.type==3){
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility=View.GONE
                    findViewById<LinearLayout>(R.id.llGive)?.visibility=View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                    findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_store_bg)
                    // The give badge joins giveRatio as a percentage with givingForCash, and
                    // llGive shows givingDreamAmount with a plus sign.
                    findViewById<TextView>(R.id.tvVouch)?.text="送"+t.giveRatio()+"%("+t.givingForCash.showPrice()
                    findViewById<LinearLayout>(R.id.llGive)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvGivePrice)?.text="+"+t.givingDreamAmount.showPrice()
                }

            }

            // The cast needs seleNum's parent in item_brand_into_near_detail to be a
            // ConstraintLayout, or it throws ClassCastException.
            val layoutParams = findViewById<TextView>(R.id.seleNum).layoutParams as ConstraintLayout.LayoutParams
            // Type 3 hides llVouch, so seleNum is centred on tvPrice; every other type keeps
            // llVouch visible and aligns seleNum to it. The top and bottom anchors are set to the
            // same view to keep seleNum vertically centred on it.
            layoutParams.topToTop = if (t.type ==3) R.id.tvPrice else R.id.llVouch
            layoutParams.bottomToBottom = if (t.type ==3) R.id.tvPrice else R.id.llVouch
        }
    }
}
