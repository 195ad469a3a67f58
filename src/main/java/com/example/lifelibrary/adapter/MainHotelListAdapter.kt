/*
 * Binds hotel room combo entries to item_main_hotel rows. When shopComboExt is present, its
 * smoking flag, breakfast code, bedSize, houseType and stayNum each drive one label. A label with
 * an unset or unmatched value is hidden; without shopComboExt all five labels are hidden. The
 * sales text falls back to salesCount when sales is not positive. The price area switches on type
 * as in the combo list, with type 3 showing integral instead of a price. The sales view is then
 * anchored to the price or the badge row.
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

// ---------- 本地生活 - 宾馆推荐 ----------
class MainHotelListAdapter(context: Context, list: List<LifeMainComboList.DataBean>)
    : BaseRecyclerAdapter<LifeMainComboList.DataBean>(context, list, R.layout.item_main_hotel) {
    var isDistance = true
    override fun convert(holder: ViewHolder, t: LifeMainComboList.DataBean, position: Int) {
        holder.apply {
            GlideUtils.setValue(mContext, t.comboBanner, getView<ImageView>(R.id.ivImg))
            setText(R.id.tvName, t.comboName)

            // Every label is explicitly shown or hidden in both branches, so a reused holder never
            // keeps the previous row's room details.
            if (t.shopComboExt != null) {
                setVisible(R.id.tvSmoke)
                // Only isNotSmoking == 1 reads as no-smoking; any other value, including 0, shows
                // the smoking-allowed text.
                setText(R.id.tvSmoke, if (t.shopComboExt.isNotSmoking == 1) "禁烟" else "不禁烟")
                setVisible(R.id.tvAddress)
                // tvAddress holds the breakfast label here: 1 means breakfast, 2 means none, and
                // any other code hides the view.
                if (t.shopComboExt.isBreakfast == 1) {
                    setText(R.id.tvAddress, "有早餐")
                } else if (t.shopComboExt.isBreakfast == 2) {
                    setText(R.id.tvAddress, "无早餐")
                } else {
                    setGone(R.id.tvAddress)
                }
                if (t.shopComboExt.bedSize != null) {
                    setVisible(R.id.tvArea)
                    // bedSize is shown with an area unit, so 25 becomes "25平米".
                    setText(R.id.tvArea, "${t.shopComboExt.bedSize}平米")
                } else {
                    setGone(R.id.tvArea)
                }
                setVisible(R.id.tvType)
                // houseType codes 1, 2 and 3 map to three room-type labels; any other code hides
                // tvType.
                if (t.shopComboExt.houseType == 1) {
                    setText(R.id.tvType, "大床房")
                } else if (t.shopComboExt.houseType == 2) {
                    setText(R.id.tvType, "双人床")
                } else if (t.shopComboExt.houseType == 3) {
                    setText(R.id.tvType, "双床")
                } else {
                    setGone(R.id.tvType)
                }
                // A stayNum of zero or less hides the label; 2 shows "2人入住".
                if (t.shopComboExt.stayNum > 0) {
                    setVisible(R.id.tvPeople)
                    setText(R.id.tvPeople, "${t.shopComboExt.stayNum}人入住")
                } else {
                    setGone(R.id.tvPeople)
                }
            } else {
                setGone(R.id.tvPeople)
                setGone(R.id.tvType)
                setGone(R.id.tvArea)
                setGone(R.id.tvAddress)
                setGone(R.id.tvSmoke)
            }
            //销售数量
            if(t.sales > 0) {
                setText(R.id.seleNum, "已售" + t.sales)
            } else {
                setText(R.id.seleNum, "已售" +t.salesCount)
            }

            if (t.type == 1) {
                getView<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                getView<TextView>(R.id.tvPrice)?.text = showPrice(t.totalPrice) // 总价
                getView<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                getView<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                getView<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                getView<LinearLayout>(R.id.llVouch)
                    .setBackgroundResource(R.drawable.near_list_good_di_bg) // 抵现
                getView<TextView>(R.id.tvVouch)?.text = "抵现后￥" + showPrice(t.price)
                getView<LinearLayout>(R.id.llGive)?.visibility = View.GONE
            } else {
                // This branch covers type 3 and every type other than 1. Type 3 hides the unit,
                // shows integral and shows the dream image; other types keep the unit and show
                // price.
                getView<TextView>(R.id.tvUnit)?.visibility = if (t.type == 3) View.GONE else View.VISIBLE
                getView<TextView>(R.id.tvPrice)?.text = showPrice(if (t.type == 3) t.integral else t.price) // 总价 夺宝
                getView<ImageView>(R.id.ivVouch)?.visibility = if (t.type == 3) View.VISIBLE else View.GONE
                // The image is set whatever the type, but the visibility line above only shows it
                // for type 3.
                getView<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                if (t.type == 3) {
                    getView<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                    getView<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                } else {
                    // For non-type-3 entries, the badge is the selected giving style with
                    // giveRatio() percent and givingForCash in brackets, and the giving row shows
                    // givingDreamAmount.
                    getView<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                    getView<LinearLayout>(R.id.llVouch)?.isSelected = true
                    getView<LinearLayout>(R.id.llVouch)
                        .setBackgroundResource(R.drawable.near_list_store_bg) // 赠送
                    getView<TextView>(R.id.tvVouch)?.text =
                        "送${t.giveRatio()}%(${showPrice(t.givingForCash)})"
                    getView<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                    getView<TextView>(R.id.tvGivePrice)?.text = "+${showPrice(t.givingDreamAmount)}"
                }
            }
            (getView<TextView>(R.id.seleNum).layoutParams as ConstraintLayout.LayoutParams).let {
                // llVouch is GONE for type 3, so seleNum is centred vertically on tvPrice; every
                // other type anchors to llVouch.
                it.topToTop = if (t.type == 3) R.id.tvPrice else R.id.llVouch
                it.bottomToBottom = if (t.type == 3) R.id.tvPrice else R.id.llVouch
            }
        }
    }
}
