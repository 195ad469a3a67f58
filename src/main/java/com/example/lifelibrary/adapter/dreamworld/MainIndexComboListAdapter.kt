/*
 * Fills each home-page combo row from one LifeMainComboList.DataBean. BaseRecyclerAdapter inflates
 * item_main_index_combo and calls convert for each row. convert sets the banner, name, distance
 * and sales, then the item's type picks one of three price layouts: type 1, type 3, or any other
 * value. Finally the sales label's vertical constraints are re-anchored to whichever price view
 * stays visible for that type.
 */
package com.example.lifelibrary.adapter.dreamworld

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainComboList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice

class MainIndexComboListAdapter(context: Context, list: List<LifeMainComboList.DataBean>) :
    BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_main_index_combo) {
    var isDistance = true
    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        t.let {
            GlideUtils.setValue(mContext,
                it.comboBanner, holder.itemView.findViewById(R.id.ivImg))
            holder.itemView.findViewById<TextView>(R.id.tvName).text = it.comboName
            // Distance is shown only when the stored nearCityCode equals cityCode. Both default to
            // an empty string, so they match when neither is stored. The else branch does not set
            // the view back to VISIBLE, so a recycled row hidden earlier stays hidden.
            if (SpUtils.getInstance().getString("nearCityCode", "").toString() != SpUtils.getInstance().getString("cityCode", "").toString()){
                holder.itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
            }else{
                holder.itemView.findViewById<TextView>(R.id.tvDistance).text = it.showDistance().toString()
            }
            // sales is used when it is positive; otherwise salesCount is shown, e.g. sales 0 and
            // salesCount 12 give "已售12".
            if (it.sales > 0){
                holder.itemView.findViewById<TextView>(R.id.seleNum).text = "已售${it.sales}"
            }else{
                holder.itemView.findViewById<TextView>(R.id.seleNum).text = "已售${it.salesCount}"
            }

            // Type 1 takes its price from totalPrice and shows the voucher box unselected with the
            // deducted price. The icon and the give box are hidden.
            if(it.type == 1){
                holder.itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(it.totalPrice)
                holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
                holder.itemView.findViewById<TextView>(R.id.tvVouch)?.text = "已抵￥${showPrice(it.price)}"
                holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_good_di_bg)
            }else{
                // Type 3 shows integral with the dream icon and no unit. Every other type that is
                // not 1 shows price with the unit and hides the icon.
                holder.itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = if(it.type == 3) View.GONE else  View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(if(it.type == 3) it.integral else it.price)
                holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = if(it.type == 3) View.VISIBLE else View.GONE
                holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_store_bg)
                // Type 3 hides both boxes. Other types show the selected voucher box with the give
                // ratio and cash amount, plus the give box with givingDreamAmount.
                if(it.type == 3){
                    holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                }else{
                    holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                    holder.itemView.findViewById<TextView>(R.id.tvVouch)?.text = "送${it.giveRatio()}%(${showPrice(it.givingForCash)}"
                    holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvGivePrice)?.text = "+${showPrice(it.givingDreamAmount)}"
                }
            }
            // The cast needs seleNum's parent to be a ConstraintLayout. Type 3 centres seleNum on
            // tvPrice because llVouch is GONE for that type; all other types centre it on llVouch.
            val layoutParams = holder.itemView.findViewById<TextView>(R.id.seleNum).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = if(it.type == 3) R.id.tvPrice else R.id.llVouch
            layoutParams.bottomToBottom = if(it.type == 3) R.id.tvPrice else R.id.llVouch
        }

    }
}
