/*
 * Renders the outer level of a two-level combo detail list. Each category row shows its label and
 * hosts a vertical ComboTypeTwoAdapter list of that category's children.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_combo_type_one.view.*

class ComboTypeOneAdapter(context: Context, list: List<LifeComboDetailBean.ComboDetailsBean>) :
    BaseRecyclerAdapter<LifeComboDetailBean.ComboDetailsBean>(context, list, R.layout.item_combo_type_one) {

    override fun convert(holder: ViewHolder, t: LifeComboDetailBean.ComboDetailsBean, position: Int) {
        holder.itemView.apply {
            type.text = t.label
            // children must not be null, or !! throws. A fresh child adapter and layout manager
            // are built on every bind, so a recycled row shows the current category's items.
            val subAdapter = ComboTypeTwoAdapter(mContext, t.children!!)
            recycler.layoutManager = LinearLayoutManager(mContext)
            recycler.adapter = subAdapter
        }
    }
}
