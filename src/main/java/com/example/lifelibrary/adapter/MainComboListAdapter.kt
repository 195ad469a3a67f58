/*
 * Binds each combo entry to an item_main_combo row. It fills the banner, the combo name, the shop
 * name and the distance, then switches the price area on t.type. Type 1 shows the total price with
 * a deduction badge. Type 3 shows integral with an image badge and hides both badge rows. Type 2
 * shows the price with a giving badge and a giving-amount row. Last, the sales view is vertically
 * anchored to whichever of tvPrice or llVouch stays visible for that type.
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
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.XImageView

// ---------- 本地生活 - 推荐 - 套餐列表 ----------
class MainComboListAdapter(context: Context, list: List<LifeMainComboList.DataBean>)
    : BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_main_combo) {
    var isDistance = true
    /**
     * Fills one reused row holder from entry t; the view ids come from item_main_combo.
     */
    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        holder.apply {
            GlideUtils.setValue(mContext, t.comboBanner, getView<XImageView>(R.id.ivImg))
            setText(R.id.tvName, t.comboName)
            setText(R.id.tvAddress, t.shopName)
            setText(R.id.tvDistance, "${t.showDistance()}")
            // Each type branch sets the visibility of tvUnit, ivVouch, llVouch and llGive itself,
            // because a reused holder otherwise keeps whatever the previous row's type left there.
            if (t.type == 1) {
                getView<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                getView<TextView>(R.id.tvPrice)?.text = showPrice(t.totalPrice)
                getView<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                getView<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                getView<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                // isSelected is false here and true in the type 2 branch, so any state-dependent
                // drawing inside llVouch can tell the deduction badge from the giving badge.
                getView<LinearLayout>(R.id.llVouch)?.isSelected = false
                // tvPrice above shows totalPrice, while this badge shows price as the amount after
                // deduction.
                getView<TextView>(R.id.tvVouch)?.text = "抵现后￥" + showPrice(t.price)
                getView<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                getView<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_good_di_bg) // 抵现
            } else if (t.type == 3) {
                getView<TextView>(R.id.tvUnit).visibility = View.GONE
                getView<TextView>(R.id.tvPrice).text = showPrice(t.integral) // 夺宝
                getView<ImageView>(R.id.ivVouch).visibility = View.VISIBLE
                getView<ImageView>(R.id.ivVouch).setImageResource(R.drawable.dream_img)
                getView<LinearLayout>(R.id.llVouch).visibility = View.GONE
                getView<LinearLayout>(R.id.llGive).visibility = View.GONE
            } else if (t.type == 2) {
                getView<TextView>(R.id.tvUnit).visibility = View.VISIBLE
                getView<TextView>(R.id.tvPrice).text = showPrice(t.price)
                getView<ImageView>(R.id.ivVouch).visibility = View.GONE
                getView<LinearLayout>(R.id.llVouch).visibility = View.VISIBLE
                getView<LinearLayout>(R.id.llVouch).isSelected = true
                // Shows giveRatio() as a percentage with givingForCash in brackets; the row below
                // adds givingDreamAmount prefixed with "+".
                getView<TextView>(R.id.tvVouch).text = "送${t.giveRatio()}%(${showPrice(t.givingForCash)})"
                getView<LinearLayout>(R.id.llGive).visibility = View.VISIBLE
                getView<TextView>(R.id.tvGivePrice).text = "+${showPrice(t.givingDreamAmount)}"
                getView<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_store_bg) // 送
            }
            (getView<TextView>(R.id.seleNum).layoutParams as ConstraintLayout.LayoutParams).let {
                // llVouch is GONE for type 3, so seleNum is centred on tvPrice instead. For
                // example, type 3 sets both top and bottom to tvPrice, and types 1 and 2 set both
                // to llVouch.
                it.topToTop = if (t.type == 3) R.id.tvPrice else R.id.llVouch
                it.bottomToBottom = if (t.type == 3) R.id.tvPrice else R.id.llVouch
            }
        }
    }
}
