/*
 * Renders each spec value as a tag whose look depends on isHaveSku: a value of 0 gets the blue_25
 * background and is never marked selected, and any other value gets the spec_select background
 * with its selected state taken from isSelect.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 商品规格适配器
 */
class SpecAdapter(mContext: Context, list: List<GoodsBean.FilterSpecBean.SpecBean>) :
    BaseRecyclerAdapter<GoodsBean.FilterSpecBean.SpecBean>(mContext, list, R.layout.item_spec) {
    override fun convert(
        holder: ViewHolder,
        t: GoodsBean.FilterSpecBean.SpecBean,
        position: Int
    ) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tvSpec)?.text = t.specItemName
            // Only a value of exactly 0 forces the unselected state; every other value goes to the
            // else branch.
            if (t?.isHaveSku==0){
                findViewById<TextView>(R.id.tvSpec)?.setBackgroundResource(R.drawable.blue_25)
                // Each branch sets the selected state explicitly, so a recycled view never keeps a
                // previous row's selection.
                findViewById<TextView>(R.id.tvSpec)?.setSelected(false)
            }else{
                findViewById<TextView>(R.id.tvSpec)?.setBackgroundResource(R.drawable.spec_select)
                // isSelect must be non-null for values that reach this branch, since !! throws
                // otherwise.
                findViewById<TextView>(R.id.tvSpec)?.setSelected(t.isSelect!!)
            }
        }
    }
}
