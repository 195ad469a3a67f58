/*
 * Binds recommendsProducts items into item_near_recommend_shop_details rows, showing only the
 * product name in tv_team_barber and the picture from picAddr. The layout is shared with
 * NearShopDetailsServiceTeamAdapter, so the level and year fields it carries are collapsed here.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_near_recommend_shop_details.view.*

class NearShopDetailsRecommendAdapter(
    context: Context,
    list: List<DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts>
) : BaseRecyclerAdapter<DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts>(
    context,
    list,
    R.layout.item_near_recommend_shop_details
) {
    var isDistance = true
    override fun convert(
        holder: ViewHolder,
        t: DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts,
        position: Int
    ) {
        with(holder.itemView) {
            tv_team_barber.text = t.name
            // GONE rather than INVISIBLE, so the hidden fields take no space and the row closes up
            // around the name.
            tv_team_barber_level.visibility = View.GONE
            tv_team_year.visibility = View.GONE

            GlideUtils.setValue(mContext,t.picAddr,holder.itemView.findViewById(R.id.ivImg))
        }
    }
}
