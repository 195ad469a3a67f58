/*
 * Shows menu cells built from LifeBanner items, each with a drawable icon, a name and an optional
 * red count badge.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeBanner
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.life_item_mine_banner.view.*

class LifeMineBannerAdapter(mContext: Context, list: MutableList<LifeBanner>) : BaseRecyclerAdapter<LifeBanner>(mContext, list, R.layout.life_item_mine_banner) {
    override fun convert(holder: ViewHolder, t: LifeBanner, position: Int) {
        // bannerImg is used as a drawable resource id, and the assertion throws if it is null.
        holder.itemView.life_image.setImageResource(t.bannerImg!!)
        holder.itemView.life_type.text=t.bannerName
        // A null or zero count hides the badge; 5 shows "5" on the round background, while 100 or
        // more shows the capped text on the long background.
        if (t.num != null && t.num != 0){
            holder.itemView.tvNum.visibility = View.VISIBLE
            if (t?.num!! > 99){
                holder.itemView.tvNum.text = "99+"
                holder.itemView.tvNum.background = mContext.getDrawable(R.drawable.red_circle_long)
            }else {
                holder.itemView.tvNum.text = t.num.toString()
                holder.itemView.tvNum.background = mContext.getDrawable(R.drawable.red_circle)
            }
        }else{
            holder.itemView.tvNum.visibility = View.GONE
        }
    }
}
