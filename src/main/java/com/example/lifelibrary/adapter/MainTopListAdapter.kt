/*
 * Binds a home-page combo to a top-list row: banner, combo name, shop name, distance, sales count
 * and a price area whose contents follow the combo's type. Type 1 shows the total price with an
 * amount-deducted badge, type 3 shows an integral price with the dream icon, and other types show
 * the price with a give badge and an added dream amount. Finally the sales text is re-anchored
 * vertically to whichever view stays visible for that type.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainComboList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_main_top.view.*

class MainTopListAdapter(
    context: Context,
    list: List<LifeMainComboList.DataBean>
) : BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_main_top) {
    var isDistance = true // 首页附近是否显示距离
    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        holder.itemView.let {
            GlideUtils.setValue(mContext, t.comboBanner, it.ivImg)
            it.tvName.text = t.comboName
            it.tvAddress.text = t.shopName

            // Distance is hidden when the stored nearby city code differs from the current city
            // code; otherwise the combo's own distance text is shown.
            if (SpUtils.getInstance().getString("nearCityCode", "").toString() != SpUtils.getInstance()
                    .getString("cityCode", "").toString()
            ) {
                it.tvDistance.visibility = View.GONE
            } else {
                it.tvDistance.text = (t.showDistance()).toString()
            }


            // Falls back to salesCount when sales is zero or less; for example, sales 0 with
            // salesCount 12 shows 已售12.
            if (t.sales > 0) {
                it.seleNum.text = "已售" + t.sales
            } else {
                it.seleNum.text = "已售" + t.salesCount
            }

            if (t.type == 1) {
                it.tvUnit?.visibility = View.VISIBLE
                // The large price shows totalPrice, while the badge reports price as the amount
                // already deducted.
                it.tvPrice?.text = showPrice(t.totalPrice)
                it.ivVouch?.visibility = View.GONE
                it.ivVouch?.setImageResource(R.drawable.vouch_img)
                it.llVouch?.visibility = View.VISIBLE
                it.llVouch?.isSelected = false
                it.tvVouch?.text = "已抵￥${showPrice(t.price)}"
                it.llGive?.visibility = View.GONE
            } else {
                // Each property here branches on type 3 separately, so type 2 and any other type
                // besides 1 get the price with a unit and no icon.
                it.tvUnit?.visibility = if (t.type == 3) View.GONE else View.VISIBLE
                it.tvPrice?.text = showPrice(if (t.type == 3) t.integral else t.price)
                it.ivVouch?.visibility = if (t.type == 3) View.VISIBLE else View.GONE
                it.ivVouch?.setImageResource(R.drawable.dream_img)
                if (t.type == 3) {
                    it.llVouch?.visibility = View.GONE
                    it.llGive?.visibility = View.GONE
                } else {
                    it.llVouch?.visibility = View.VISIBLE
                    it.llVouch?.isSelected = true
                    it.tvVouch?.text = "送${t.giveRatio()}%" + "(" + showPrice(t.givingForCash)
                    it.llGive?.visibility = View.VISIBLE
                    it.tvGivePrice?.text = "+${showPrice(t.givingDreamAmount)}"
                }
            }
            // Type 3 hides llVouch, so the sales text is constrained to tvPrice instead; other
            // types align its top and bottom with the badge.
            val layoutParams = it.seleNum.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = if (t.type == 3) R.id.tvPrice else R.id.llVouch
            layoutParams.bottomToBottom = if (t.type == 3) R.id.tvPrice else R.id.llVouch
        }
    }
}
