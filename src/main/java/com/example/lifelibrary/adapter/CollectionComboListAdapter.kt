/*
 * Lists collected combos with image, name, price and a badge area whose content depends on the
 * combo's type. Each row has a check image that is shown only while isVisibility is on. Its
 * selected state mirrors the item's isCheck, and tapping it reports "check" with the bound
 * position. isVisibility applies to every row at once, which is why its setter redraws the whole
 * list.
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
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class CollectionComboListAdapter(context: Context, list: List<LifeMainComboList.DataBean>) :
    BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_collection_combo) {

    /**
     * Whether the check images are shown; false until isVisibility(true) is called.
     */
    private var isVisibility = false

    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        GlideUtils.setValue(mContext, t.comboBanner, holder.itemView.findViewById(R.id.ivImg))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = t.comboName
        holder.itemView.findViewById<ImageView>(R.id.check).visibility = if (isVisibility) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.check).isSelected = t.isCheck
        // Each branch sets the visibility of tvUnit, ivVouch, llVouch and llGive, so a recycled
        // row bound earlier for another type keeps no stale badges. Type 1 shows totalPrice with
        // the unit, hides ivVouch, and fills an unselected llVouch with "已抵￥" followed by the
        // formatted price, keeping llGive hidden.
        if (t.type==1){
            holder.itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.totalPrice)
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.isSelected=false
            holder.itemView.findViewById<TextView>(R.id.tvVouch)?.text = "已抵￥" + showPrice(t.price)
            holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.main_change_shop_di_bg)
        }else {
            holder.itemView.findViewById<TextView>(R.id.tvUnit)?.visibility =
                if (t.type == 3) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvPrice)?.text =
                showPrice(if (t.type == 3) t.integral else t.price)
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility =
                if (t.type == 3) View.VISIBLE else View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch)
                .setBackgroundResource(R.drawable.main_change_shop_song_bg)
            // Type 3 hides both the vouch and give areas. Any other type shows a selected llVouch
            // with the give ratio and givingForCash, plus llGive holding givingDreamAmount
            // prefixed with "+".
            if (t.type == 3) {
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.isSelected=true
                holder.itemView.findViewById<TextView>(R.id.tvVouch)?.text =
                    "送" + t.giveRatio() + "%" + "(" + showPrice(
                        t.givingForCash
                    )
                holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvGivePrice)?.text =
                    "+" + showPrice(t.givingDreamAmount)
            }
        }
        // Captures the position passed to convert, so the reported index is the one from bind
        // time.
        holder.itemView.findViewById<ImageView>(R.id.check).setOnClickListener {
            mOnItemClickListener("check", position)
        }
    }
    fun isVisibility(visibility: Boolean) {
        isVisibility = visibility
        notifyDataSetChanged()
    }
}
