/*
 * Fills item_near_recommend rows, the same layout NearRecommendAdapter uses, from serviceTeams
 * items. Each row gets the member's name, a one-based rank label, the station text in the
 * tvAddress slot, and the header image address.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_near_recommend.view.*

class NearServiceTeamAdapter(
    context: Context,
    list: List<DetailForLocalLifeBean.DataBean.shopExt.serviceTeams>
) : BaseRecyclerAdapter<DetailForLocalLifeBean.DataBean.shopExt.serviceTeams>(
    context,
    list,
    R.layout.item_near_recommend
) {
    var isDistance = true
    override fun convert(
        holder: ViewHolder,
        t: DetailForLocalLifeBean.DataBean.shopExt.serviceTeams,
        position: Int
    ) {
        with(holder.itemView) {
            tvName.text = t.name
            sort_food.text = "Top." + (position + 1)
            // Unlike the recommend rows, tvAddress is overwritten on every bind here, with station
            // rather than an address.
            tvAddress.text = t.station

            GlideUtils.setValue(mContext,t.header,holder.itemView.findViewById(R.id.ivImg))
        }
    }
}
