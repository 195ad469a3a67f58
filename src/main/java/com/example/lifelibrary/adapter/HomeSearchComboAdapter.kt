/*
 * Binds combo search results: banner image, combo and shop names, distance, a price block and a
 * divider. The price block has three layouts chosen by type. Type 1 shows totalPrice with a
 * deduction label built from price. Type 2 shows price with a giving ratio and givingDreamAmount.
 * Any other value shows integral with the voucher and give rows hidden. Whether distance appears
 * depends on two city codes read from SpUtils on every bind.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainComboList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice

class HomeSearchComboAdapter( context: Context, list: List<LifeMainComboList.DataBean>)
    : BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list
    , R.layout.item_home_search_combo) {
    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        if (!t.comboBanner.isNullOrEmpty()) {
            // several banners are comma separated; show the first one
            if (t.comboBanner.indexOf(",") != -1) {
                // For example "a.jpg,b.jpg" loads a.jpg, while a value that begins with a comma
                // gives an empty first entry.
                val list = t.comboBanner.split(",")
                GlideUtils.setValue(mContext, list[0], holder.itemView.findViewById(R.id.ivImg))
            } else {
                GlideUtils.setValue(mContext, t.comboBanner, holder.itemView.findViewById(R.id.ivImg))
            }
        } else {
            // With no banner, the ImageView is cleared. This cancels any pending load and drops
            // the image a recycled row was still showing.
            Glide.with(mContext).clear(holder.itemView.findViewById<View>(R.id.ivImg))
        }
        holder.itemView.findViewById<TextView>(R.id.tvName).text = t.comboName
        holder.itemView.findViewById<TextView>(R.id.tvAddress).text = t.shopName
        // Distance shows only when the stored nearCityCode equals cityCode. Both default to an
        // empty string, so when neither is stored they match and the distance shows.
        if (SpUtils.getInstance().getString("nearCityCode", "").toString() == SpUtils.getInstance().getString("cityCode", "").toString()) {
            holder.itemView.findViewById<TextView>(R.id.tvDistance).text = "${t.showDistance()}"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
        }
        // The voucher views' visibility, icon, selection and background are set in both branches,
        // so a recycled row that changes type does not keep its earlier layout.
        if (t.type == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.totalPrice)
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvVouch)?.text = "已抵￥${showPrice(t.price)}"
            holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.main_change_shop_di_bg)
        } else {
            // Outside type 1, type 2 shows price with the unit and no icon. Any other type shows
            // integral without the unit but with the dream_img icon.
            holder.itemView.findViewById<TextView>(R.id.tvUnit)?.visibility = if (t.type == 2) View.VISIBLE else View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(if (t.type == 2) t.price else t.integral)
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.visibility = if (t.type == 2) View.GONE else View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
            holder.itemView.findViewById<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.main_change_shop_song_bg)
            if (t.type == 2) {
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio()}%(${showPrice(t.givingForCash)}"
                holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvGivePrice)?.text = "+${showPrice(t.givingDreamAmount)}"
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
            }
        }
        // no divider under the last item
        holder.itemView.findViewById<View>(R.id.viewXian).visibility = if (mDatas.size - 1 == position) View.INVISIBLE else View.VISIBLE
    }

}
