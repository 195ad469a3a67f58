/*
 * Binds a searched shop to a store row: logo, name, star rating, per-person price, sales, business
 * circle and distance, followed by an offer area. Which offer area appears depends first on
 * whether the shop has a combo name, and then on its type or its offline settings. When the stored
 * nearby city code differs from the stored current city code, the distance and the separator after
 * the per-person price are dropped.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.SearchStoreList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_main_store.view.*

class MainStoreAdapter(
    context: Context,
    list: List<SearchStoreList.DataBean>
) : BaseRecyclerAdapter<SearchStoreList.DataBean>(context, list, R.layout.item_main_store) {
    override fun convert(holder: ViewHolder, t: SearchStoreList.DataBean, position: Int) {
        holder.itemView.let {
            GlideUtils.setValue(mContext, t.shopLogo, it.ivImg)
            it.tvName.text = t.shopName
            it.star.rating = t.shopRank
            it.tvEvaluation.text = "${t.shopRank}" + "分" + " | "
            it.peoplePrice.text =
                "￥" + showPrice(t.averagePriceForLocalLife) + "/人" + " | "
            it.seleNum.text = "已售" + t.sales
            it.tvAddress.text = t.businessCircleName
            it.tvDistance.text = (t.showDistance()).toString()

            if (SpUtils.getInstance().getString("nearCityCode", "").toString() != SpUtils.getInstance()
                    .getString("cityCode", "").toString()
            ) {
                // Overwrites the text set above so that it has no trailing separator, because the
                // distance that would follow it is hidden.
                it.peoplePrice.text =
                    "￥" + showPrice(t.averagePriceForLocalLife) + "/人"
                it.tvDistance?.visibility = View.GONE
            }

            it.tvQuanName.text=t.comboName
            // With no combo the row has no coupon, so the give and voucher areas are hidden and
            // only the whole-shop offline text can show.
            if(t.comboName == null){
                it.llGive?.visibility = View.GONE
               // The text shows only when offlineType is neither 0 nor 1, the dream-amount
               // proportion is non-zero and, for type 2, the cash proportion is also non-zero. For
               // example, type 2 with cash 5 and dream 10 shows both percentages, while type 2
               // with cash 0 hides the text.
               if (t.offlineType != 0 && t.offlineType != 1 && (t.offlineType != 2 || t.offlineGivingForCashProportion != 0) && t.offlineGivingDreamAmountProportion != 0){
                    it.tv_no?.visibility = View.VISIBLE
                    it.llVouch?.visibility = View.GONE
                    it.ivVouch?.visibility = View.GONE
                    it.tvPrice?.visibility = View.GONE
                    it.tvUnit?.visibility = View.GONE
                    it.tvQuanName?.visibility = View.GONE
                    it.hui?.visibility = View.GONE
                   it.tv_no?.text = "全场赠送"+t.offlineGivingForCashProportion+"%的抵现金以及"+t.offlineGivingDreamAmountProportion +"%的兑换金"
                }else{
                    it.tv_no?.visibility = View.GONE
                    it.llVouch?.visibility = View.GONE
                    it.ivVouch?.visibility = View.GONE
                    it.tvPrice?.visibility = View.GONE
                    it.tvUnit?.visibility = View.GONE
                    it.tvQuanName?.visibility = View.GONE
                    it.hui?.visibility = View.GONE
                }
            }else{
                it.llVouch?.visibility = View.VISIBLE
                it.tv_no?.visibility = View.GONE
                it.tvPrice?.visibility = View.VISIBLE
                it.tvUnit?.visibility = View.VISIBLE
                it.tvQuanName?.visibility = View.VISIBLE
                it.hui?.visibility = View.VISIBLE
                // Type 1 shows the price plus the cash deduction, with the voucher icon and an
                // unselected badge. Any other type shows the selected give-style badge with the
                // give ratio and the added dream amount.
                if(t.type==1){
                    it.tvPrice?.text = showPrice(t.price)+"+"+ showPrice(t.maxForCash)
                    it.ivVouch?.visibility = View.VISIBLE
                    it.llVouch?.isSelected = false
                    it.tvVouch?.text = "抵现"+t.vouchRatio()+"%"
                    it.llGive?.visibility = View.GONE
                    it.llVouch.setBackgroundResource(R.drawable.near_list_good_di_bg)
                }else{
                    it.tvPrice?.text = showPrice(t.price)
                    it.ivVouch?.visibility = View.GONE
                    it.llVouch?.isSelected=true
                    it.tvVouch?.text = "送"+t.giveRatio()+"%"+"("+ showPrice(t.givingForCash)
                    it.llVouch.setBackgroundResource(R.drawable.near_list_store_bg)
                    it.llGive?.visibility = View.VISIBLE
                    it.tvGivePrice?.text = "+"+ showPrice(t.givingDreamAmount)
                }
            }
        }
    }
}
