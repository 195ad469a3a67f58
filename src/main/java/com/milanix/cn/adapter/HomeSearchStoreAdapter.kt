/*
 * Binds each store search result to one list row: logo, name, rating, per-person price, sales,
 * area and distance, then one of three layouts picked from comboName, the offline settings and
 * type. BaseRecyclerAdapter inflates item_home_search_store and calls convert with each row's bean
 * and position. Rows are reused, so every branch sets the visibility of each view it toggles
 * rather than relying on layout defaults. That way a row never keeps the state left by an earlier
 * store.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.example.lifelibrary.bean.SearchStoreList
import com.milanix.cn.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class HomeSearchStoreAdapter(context: Context, list: List<SearchStoreList.DataBean>) :
    BaseRecyclerAdapter<SearchStoreList.DataBean>(context, list, R.layout.item_home_search_store) {

    override fun convert(holder: ViewHolder, t: SearchStoreList.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.shopLogo, findViewById(R.id.ivImg))
            findViewById<TextView>(R.id.tvName).text = t.shopName
            // A missing shopRank falls back to 0f, so the stars are empty and tvEvaluation shows
            // "0.0"; a rank of 4.5f shows "4.5".
            val rank = t.shopRank ?: 0f
            findViewById<RatingBar>(R.id.star).rating = rank
            findViewById<TextView>(R.id.tvEvaluation).text = "$rank"
            findViewById<TextView>(R.id.peoplePrice).text = "￥${showPrice(t.averagePriceForLocalLife)}/人"
            findViewById<TextView>(R.id.seleNum).text = "已售${t.sales}"
            findViewById<TextView>(R.id.tvAddress).text = t.businessCircleName
            findViewById<TextView>(R.id.tvDistance).text = t.showDistance().toString()
            findViewById<TextView>(R.id.tvQuanName).text = t.comboName
            // With no comboName there is no package to show, so the distance, both separators and
            // llGive are hidden, and at most the store-wide giving note in tv_no appears.
            if (t.comboName == null) {
                findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvDistance)?.visibility =View.GONE
                findViewById<View>(R.id.view_line)?.visibility =View.GONE
                findViewById<TextView>(R.id.line)?.visibility = View.GONE
                // 按线下买单类型和赠送比例决定是否显示全场赠送说明
                if (t.offlineType != 0 && t.offlineType != 1 && (t.offlineType != 2 || t.offlineGivingForCashProportion != 0) &&
                    t.offlineGivingDreamAmountProportion != 0
                    ) {
                    // This branch needs offlineType to be neither 0 nor 1, not 2 with a zero cash
                    // proportion, and a non-zero dream proportion. For example, type 3 with
                    // proportions 5 and 10 hides the voucher views and shows tv_no with 5% and
                    // 10%.
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_no)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvPrice)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvUnit)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvQuanName)?.visibility = View.GONE
                    findViewById<TextView>(R.id.hui)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_no)?.text =
                        "全场赠送${t.offlineGivingForCashProportion}%的抵现金以及${t.offlineGivingDreamAmountProportion}%的兑换金"

                }else{
                    // Every other combination hides tv_no as well, so the row shows neither a
                    // voucher block nor a note.
                    findViewById<TextView>(R.id.tv_no)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvPrice)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvUnit)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvQuanName)?.visibility = View.GONE
                    findViewById<TextView>(R.id.hui)?.visibility = View.GONE
                }
            } else {
                // A store with a package turns back on the views the empty-package branch hides,
                // since this holder may last have shown such a store.
                findViewById<TextView>(R.id.tvDistance)?.visibility = View.VISIBLE
                findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.line)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPrice)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvQuanName)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.hui)?.visibility = View.VISIBLE
                // Type 1 shows price plus maxForCash as the headline. With price 80 and maxForCash
                // 20, showPrice gets 100, and tvVouch gives the 20 as the amount already offset.
                if (t.type == 1) {
                    findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.price+t.maxForCash)
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                    // isSelected is false here and true in the other branch, so each type leaves
                    // llVouch in a known selection state on reused rows, together with the
                    // background set below.
                    findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
                    findViewById<TextView>(R.id.tvVouch)?.text = "已抵${showPrice(t.maxForCash)}"
                    findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llVouch)
                        .setBackgroundResource(R.drawable.main_change_shop_di_bg)
                } else {
                    // Any type other than 1 shows the plain price and a giving block: tvVouch
                    // carries giveRatio() and givingForCash, and llGive is shown with
                    // givingDreamAmount after a "+".
                    findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.price)
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                    findViewById<TextView>(R.id.tvVouch)?.text =
                        "送${t.giveRatio()}%(${showPrice(t.givingForCash)}"
                    findViewById<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvGivePrice)?.text =
                        "+${showPrice(t.givingDreamAmount)}"
                    findViewById<LinearLayout>(R.id.llVouch)
                        .setBackgroundResource(R.drawable.main_change_shop_song_bg)
                }
            }


        }
    }
}
