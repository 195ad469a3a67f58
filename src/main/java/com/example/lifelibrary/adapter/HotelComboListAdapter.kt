/*
 * Fills each hotel or store search row from a SearchStoreList.DataBean through
 * BaseRecyclerAdapter's convert callback. Each bind sets logo, rating label, feature text, average
 * price, names, area and sales, then picks a price layout for type 1, type 3 or any other type.
 * Distance visibility depends on two city codes read from SpUtils and on the public isDistance
 * flag. After the type branch, a null comboName hides the combo and price views, and the sales
 * label's vertical constraints are moved to match whichever price row is visible.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.SearchStoreList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_hotel_combo.view.*

class HotelComboListAdapter(context: Context, list: List<SearchStoreList.DataBean>) :
    BaseRecyclerAdapter<SearchStoreList.DataBean>(
        context, list, R.layout.item_hotel_combo
    ) {
    // Read on every bind rather than stored per item, and nothing in this class calls
    // notifyDataSetChanged, so a change only reaches rows as they are rebound.
    var isDistance = true
    override fun convert(holder: ViewHolder, t: SearchStoreList.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext,t?.shopLogo,ivImg)
            tvEvaluation.text=t?.shopRank.toString()
            // Ranks strictly above 4.8 get the first label, so 4.9 gets it while 4.8 itself gets
            // the second; the non-null assertion throws if shopRank is null.
            if (t?.shopRank!!.toDouble() > 4.8){
                tvlevel.text = "超棒"
            }else{
                tvlevel.text = "好"
            }

            // The GONE branch matters because rows are recycled, and a view that last showed an
            // item with a feature would otherwise keep that text.
            if (t?.shopExt != null){
                tvContent.text=t?.shopExt?.feature
                tvContent.visibility=View.VISIBLE
            }else{
                tvContent.visibility=View.GONE
            }
            tvNum.text=showPrice(t?.averagePriceForLocalLife)+"+消费"
            tvName.text=t?.shopName
            tv_show.text=t?.comboName
            tvAddress.text=t?.businessCircleName
            // distance is only shown while browsing the city the user is in
            if (SpUtils.getInstance().getString("nearCityCode","").toString() != SpUtils.getInstance().getString("cityCode","").toString()){
                tvDistance.visibility=View.GONE
            }else{
                // Matching city codes are not enough on their own, because isDistance can still
                // hide the distance.
                tvDistance.text=t?.showDistance().toString()
                tvDistance.visibility=if (isDistance) View.VISIBLE else View.GONE
            }

            if (t.sales > 0){
                seleNum.text = "已售" + t?.sales
            }else{
                seleNum.text = "已售" + t?.sales
            }
            // Type 1 shows price with its unit, puts a price-based text in an unselected voucher
            // row and hides the gift row.
            if (t?.type==1){
                tvUnit?.visibility = View.VISIBLE
                tv_di?.text = "抵"
                tvPrice?.text = showPrice(t?.price)
                ivVouch?.visibility = View.GONE
                ivVouch?.setImageResource(R.drawable.vouch_img)
                llVouch?.visibility = View.VISIBLE
                llVouch?.isSelected = false
                tvVouch?.text = "已抵￥${showPrice(t?.price)}"
                llGive?.visibility = View.GONE
            }else {
                tv_di?.text = "送"
                // Type 3 uses linePrice without a unit and shows the icon with both rows hidden;
                // for example, a type 2 item shows price with its unit, a selected voucher row
                // with giveRatio percent and givingForCash, and a gift row with givingDreamAmount.
                tvUnit?.visibility = if (t?.type==3) View.GONE else View.VISIBLE
                tvPrice?.text = showPrice(if (t?.type==3) t?.linePrice else t?.price)
                ivVouch?.visibility = if (t?.type==3) View.VISIBLE else View.GONE
                ivVouch?.setImageResource(R.drawable.dream_img)
                if (t?.type==3){
                    llVouch?.visibility = View.GONE
                    llGive?.visibility = View.GONE
                }else{
                    llVouch?.visibility = View.VISIBLE
                    llVouch?.isSelected = true
                    tvVouch?.text = "送" + t?.giveRatio() + "%(" + showPrice(t?.givingForCash)
                    llGive?.visibility = View.VISIBLE
                    tvGivePrice?.text = "+" + showPrice(t?.givingDreamAmount)
                }

            }
            // Runs after the type branch so a missing combo name overrides what it set; the else
            // branch leaves tvUnit, ivVouch and llVouch as the type branch left them.
            if (t?.comboName == null){
                tv_hui.visibility = View.GONE
                tvUnit.visibility = View.GONE
                tvPrice.visibility = View.GONE
                ivVouch.visibility = View.GONE
                tv_show.visibility = View.GONE
                tv_di.visibility = View.GONE
                llVouch.visibility = View.GONE
            }else{
                tv_hui.visibility = View.VISIBLE
                tvPrice.visibility = View.VISIBLE
                tv_show.visibility = View.VISIBLE
                tv_di.visibility = View.VISIBLE
            }

            // The layout params are changed in place, so the sales label centres on tvPrice for
            // type 3, where llVouch is gone, and on llVouch otherwise.
            val seleNumLayParams = seleNum.layoutParams as ConstraintLayout.LayoutParams
            seleNumLayParams.topToTop = if (t?.type==3) R.id.tvPrice else R.id.llVouch
            seleNumLayParams.bottomToBottom = if (t?.type==3) R.id.tvPrice else R.id.llVouch
        }

    }


}
