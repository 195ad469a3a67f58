/*
 * Shows each spec group as a title above a nested flow-laid list of its values, built with
 * SpecAdapter. A tap on a value is passed to this adapter's own listener with the key "spec,<group
 * position>" and the value index. setSelect fires the same callback from code in the same format.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.utils.FlowLayoutManager

/**
 * 商品规格筛选适配器
 */
class SpecFilterAdapter(mContext: Context, list: List<GoodsBean.FilterSpecBean>) :
    BaseRecyclerAdapter<GoodsBean.FilterSpecBean>(mContext, list, R.layout.item_spec_filter) {
    override fun convert(
        holder: ViewHolder,
        t: GoodsBean.FilterSpecBean,
        position: Int
    ) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tvFilter)?.text=t.specName
            // When specList is null, the nested RecyclerView is not touched for this row.
            t.specList?.let {
                val specAdapter = SpecAdapter(mContext, it)
                findViewById<RecyclerView>(R.id.recyclerSpec)!!.layoutManager = FlowLayoutManager(true)
                findViewById<RecyclerView>(R.id.recyclerSpec)!!.adapter = specAdapter
                // bindingAdapterPosition is read at tap time, not bind time. Example: tapping the
                // second value in the first group sends ("spec,0", 1).
                specAdapter.setOnItemClickListener { any, i ->
                    mOnItemClickListener("spec,"+holder.bindingAdapterPosition.toString(),i)
                }
            }
        }
    }
    /**
     * Uses the same key format as a user tap: i is the group position and i1 is the index of the
     * value within that group.
     */
    fun setSelect(i:Int,i1:Int){
        mOnItemClickListener("spec,"+i.toString(),i1)
    }
    private val mDefaultSelecteds: MutableMap<Int, Int> = mutableMapOf()
}
