/*
 * Binds serviceTeams items into item_near_recommend_shop_details rows. The name goes into
 * tv_team_barber, station into tv_team_barber_level, position into tv_team_year, and the header
 * image into ivImg.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_near_recommend_shop_details.view.*

class NearShopDetailsServiceTeamAdapter(
    context: Context,
    list: List<DetailForLocalLifeBean.DataBean.shopExt.serviceTeams>
) : BaseRecyclerAdapter<DetailForLocalLifeBean.DataBean.shopExt.serviceTeams>(
    context,
    list,
    R.layout.item_near_recommend_shop_details
) {
    var isDistance = true
    override fun convert(
        holder: ViewHolder,
        t: DetailForLocalLifeBean.DataBean.shopExt.serviceTeams,
        position: Int
    ) {
        with(holder.itemView) {
            tv_team_barber.text = t.name
            tv_team_barber_level.text = t.station
            // t.position is the item's own field, not the position parameter that convert receives
            // from the adapter.
            tv_team_year.text = t.position

            GlideUtils.setValue(mContext,t.header,holder.itemView.findViewById(R.id.ivImg))
        }
    }
}
