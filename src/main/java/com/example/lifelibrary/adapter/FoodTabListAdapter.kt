/*
 * Fills each item_food_shop row from a SearchStoreList DataBean: logo, name, rating, business
 * circle, distance, average price per person, and a combo price block. The combo block has three
 * layouts, chosen by type 1, type 3, or any other type. When comboName is null, most of that block
 * is then hidden regardless of type. Last, seleNum is anchored vertically to whichever view still
 * carries the price for that type. Every view is found with findViewById on each bind, and
 * visibility is set in both directions so recycled rows do not keep a previous store's layout.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.SearchStoreList.DataBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice

/**
 * 美食列表adapter
 * */
class FoodTabListAdapter(context: Context, list: List<DataBean>) : BaseRecyclerAdapter<DataBean>(context, list, R.layout.item_food_shop) {
    var isDistance = true
    override fun convert(holder: ViewHolder, t: DataBean, position: Int) {
        val view = holder.itemView
        GlideUtils.setValue(mContext!!, t.shopLogo, view.findViewById(R.id.ivImg))
        view.findViewById<TextView>(R.id.tvName).text = t.shopName
        // shopRank feeds both the star rating and the numeric tvEvaluation text.
        view.findViewById<RatingBar>(R.id.star).rating = t.shopRank!!
        view.findViewById<TextView>(R.id.tvEvaluation).text = t.shopRank.toString()
        view.findViewById<TextView>(R.id.tvAddress).text = t.businessCircleName
        // Distance is shown only when the saved nearCityCode equals the saved cityCode. Otherwise
        // tvDistance is hidden.
        if (SpUtils.getInstance().getString("nearCityCode","").toString() != SpUtils.getInstance().getString("cityCode","").toString()){
            view.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
        }else{
            view.findViewById<TextView>(R.id.tvDistance).text = t.showDistance().toString()
        }
        view.findViewById<TextView>(R.id.combName).text = t.comboName
        view.findViewById<TextView>(R.id.tvPeoplePrice).text = showPrice(t.averagePriceForLocalLife) + "/人"
        // seleNum is always hidden here, yet its constraints are still adjusted at the end of
        // convert.
        view.findViewById<TextView>(R.id.seleNum).visibility = View.GONE
        // Type 1 is a voucher. llVouch is shown unselected with the "已抵￥" amount, and llGive is
        // hidden. ivVouch gets vouch_img even though it is hidden, because the other branch sets
        // dream_img.
        if(t.type == 1){
            view.findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.price)
            view.findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
            view.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.llVouch)?.isSelected = false
            view.findViewById<TextView>(R.id.tvVouch)?.text = "已抵￥" + showPrice(t.price)
            view.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
        }else{
            // Type 3 hides the unit, shows the ivVouch icon and hides both llVouch and llGive. Any
            // other type, for example 2, shows the unit, hides the icon, selects llVouch and fills
            // the give-away texts.
            view.findViewById<TextView>(R.id.tvUnit)?.visibility = if(t.type == 3) View.GONE else View.VISIBLE
            view.findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.price)
            view.findViewById<ImageView>(R.id.ivVouch)?.visibility = if(t.type == 3) View.VISIBLE else View.GONE
            view.findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
            if(t.type == 3){
                view.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.GONE
            }else{
                view.findViewById<LinearLayout>(R.id.llVouch)?.visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.llVouch)?.isSelected = true
                // The text combines giveRatio() as a percentage with showPrice(givingForCash)
                // inside an opening parenthesis.
                view.findViewById<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio()}%(${showPrice(t.givingForCash)}"
                view.findViewById<LinearLayout>(R.id.llGive)?.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvGivePrice)?.text = "+" + showPrice(t.givingDreamAmount)
            }
        }
        // Without a combo name, the price block and combo title are hidden for every type. The
        // else branch restores only tv_hui, tvPrice, combName and tv_di, so tvUnit, ivVouch and
        // llVouch keep what the type branch set.
        if (t.comboName == null){
            view.findViewById<TextView>(R.id.tv_hui).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvUnit).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvPrice).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivVouch).visibility = View.GONE
            view.findViewById<TextView>(R.id.combName).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_di).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.llVouch).visibility = View.GONE
        }else{
            view.findViewById<TextView>(R.id.tv_hui).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.combName).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_di).visibility = View.VISIBLE
        }
        // For type 3, llVouch is hidden, so seleNum is centred on tvPrice instead. Other types
        // centre it on llVouch.
        val params = view.findViewById<TextView>(R.id.seleNum).layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = if(t.type == 3) R.id.tvPrice else R.id.llVouch
        params.bottomToBottom = if(t.type == 3) R.id.tvPrice else R.id.llVouch
    }
}
