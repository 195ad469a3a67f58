/*
 * Fills item_near_recommend rows from recommendsProducts items. Each bind writes the name, a rank
 * label built from the row position, a label chosen from isSignboard, and the picture address.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_near_recommend.view.*

class NearRecommendAdapter(
    context: Context,
    list: List<DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts>
) : BaseRecyclerAdapter<DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts>(
    context,
    list,
    R.layout.item_near_recommend
) {
    var isDistance = true
    override fun convert(
        holder: ViewHolder,
        t: DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts,
        position: Int
    ) {
        with(holder.itemView) {
            tvName.text = t.name
            // Ranks are one-based: position 0 shows "Top.1" and position 4 shows "Top.5".
            sort_food.text = "Top." + (position + 1)
            // The literal is on the left, so a null isSignboard compares false instead of
            // throwing; only "1" and "0" change the label.
            if ("1" == t.isSignboard) {
                tvAddress.text = "招牌"
            } else if ("0" == t.isSignboard) {
                tvAddress.text = "非招牌"
            }

            GlideUtils.setValue(mContext,t.picAddr,holder.itemView.findViewById(R.id.ivImg))
        }
    }
}
