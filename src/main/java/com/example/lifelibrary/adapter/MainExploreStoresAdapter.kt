/*
 * Binds store search results to item_main_explore_store rows. Each row shows the logo, address,
 * hours, name, star rating, score, average price per person, sales and distance. Distance is
 * hidden when the two city codes kept in SpUtils differ. A store without comboName hides the combo
 * sub-layout and the badge row. Otherwise it shows the combo banner, name and price, plus a
 * deduction badge for type 1, or a giving badge with a giving-amount row for any other type.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.SearchStoreList
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice

//  本地生活搜索加载更多
class MainExploreStoresAdapter(
    context: Context, 
    list: List<SearchStoreList.DataBean>)
    : BaseRecyclerAdapter<SearchStoreList.DataBean>(context, list, R.layout.item_main_explore_store) {
    override fun convert(holder: ViewHolder, t: SearchStoreList.DataBean, position: Int) {
        holder.apply {
            GlideUtils.setValue(mContext, t.shopLogo, getView<ImageView>(R.id.ivImg)) //img
            setText(R.id.tv_address, t.shopAddress) // 地址
            // 营业时间
            setText(R.id.tvTime, "| 营业时间：" + t.businessHours)
            GlideUtils.setValue(mContext, t.shopLogo, getView<ImageView>(R.id.ivImg))
            setText(R.id.tvName, t.shopName) //店名
            // Both the star bar and the score text come from shopRank; for example, 4.5 fills four
            // and a half stars and shows "4.5分".
            getView<RatingBar>(R.id.star).rating = t.shopRank
            setText(R.id.tvEvaluation, "${t.shopRank}" + "分") //  评分
            // averagePriceForLocalLife is formatted through the showPrice extension and wrapped as
            // "￥…/人".
            setText(R.id.peoplePrice, "￥" + t.averagePriceForLocalLife.showPrice() + "/人") //  平均价 / 人
            setText(R.id.seleNum, "已售" + t.sales) //  已售
            setText(R.id.tvDistance, "${t.showDistance()}")
            // Compares the stored nearCityCode with cityCode as strings; a mismatch hides
            // tvDistance for this row.
            if (SpUtils.getInstance().getString("nearCityCode", "").toString() != SpUtils.getInstance().getString("cityCode", "").toString()) {
                setText(R.id.peoplePrice, "￥" + t.averagePriceForLocalLife.showPrice() + "/人") //  平均价 / 人
                setGone(R.id.tvDistance)
            }
            // A null comboName marks a store with no combo attached; it picks which half of the
            // row layout is used.
            if (t.comboName == null){
                setGone(R.id.comb_container) // 套餐子布局是否显示
                // 没有套餐则去掉抵现 赠送
                if (t.offlineType == 0
                    || t.offlineType == 1
                    || (t.offlineType == 2 && t.offlineGivingForCashProportion == 0
                ) || t.offlineGivingDreamAmountProportion == 0
                ) {
                    setGone(R.id.llVouch)
                } else {
                    setGone(R.id.llVouch)
                }
            } else{
                // 获取图片填充
                setVisible(R.id.comb_container) // 套餐子布局是否显示
                GlideUtils.setValue(mContext, t.comboBanner, getView<ImageView>(R.id.comb_iv))
                setText(R.id.tv_comb_name, t.comboName)
                setText(R.id.tv_comb_price, "￥" + t.price.showPrice())
                // The badge row is shown again here because the no-combo path hides it, and the
                // holder may be reused from such a row.
                setVisible(R.id.llVouch)
                if (t.type == 1) {
                    getView<LinearLayout>(R.id.llVouch)?.isSelected = false
                    // Type 1 shows only the vouchRatio() percentage and hides the giving-amount
                    // row.
                    getView<TextView>(R.id.tvVouch)?.text = "抵现" + t.vouchRatio() + "%"
                    getView<LinearLayout>(R.id.llGive)?.visibility = View.GONE
                    getView<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_good_di_bg) // 抵现
                } else if (t.type == 2) {
                    getView<LinearLayout>(R.id.llVouch)?.isSelected = true
                    getView<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio()}%(" +
                            "${t.givingForCash.showPrice()})"
                    getView<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_store_bg) // 送
                    getView<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                    getView<TextView>(R.id.tvGivePrice)?.text = "+${t.givingDreamAmount.showPrice()}"
                } else {
                    getView<LinearLayout>(R.id.llVouch)?.isSelected = true
                    getView<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio()}%(" +
                            "${t.givingForCash.showPrice()})"
                    getView<LinearLayout>(R.id.llVouch).setBackgroundResource(R.drawable.near_list_store_bg) // 送
                    getView<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                    getView<TextView>(R.id.tvGivePrice)?.text = "+${t.givingDreamAmount.showPrice()}"
                }
            }
        }
    }
}
