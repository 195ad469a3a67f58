/*
 * Inner list adapter built by ComboTypeOneAdapter for one category. Each child row shows the
 * child's label and its price formatted by showPrice.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_combo_type_two.view.*

class ComboTypeTwoAdapter(
    context: Context,
    list: List<LifeComboDetailBean.ComboDetailsBean.ChildrenBean>
) : BaseRecyclerAdapter<LifeComboDetailBean.ComboDetailsBean.ChildrenBean>(context, list, R.layout.item_combo_type_two) {
    override fun convert(holder: ViewHolder, t: LifeComboDetailBean.ComboDetailsBean.ChildrenBean, position: Int) {
        holder.itemView.apply {
            type.text = t.label
            // The price is shown without a "¥" prefix, unlike the line price in
            // ComboBenefitsAdapter.
            ivPrice.text = showPrice(t.price).toString()
        }
    }
}
