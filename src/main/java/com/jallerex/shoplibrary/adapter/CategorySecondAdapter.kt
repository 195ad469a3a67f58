/*
 * Shows each second-level category as a title over a nested list of its third-level children, and
 * passes clicks in that nested list upward.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 商品分类(二级)
 */
class CategorySecondAdapter (mContext: Context, list: MutableList<CategoryBean.DataBean.ChildrenBean>) : BaseRecyclerAdapter<CategoryBean.DataBean.ChildrenBean>(mContext, list,
    R.layout.item_category_second){


    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean.ChildrenBean, position: Int) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvCategory)?.text = t.categoryName
            // The nested list is cleared first so that a recycled row whose item has no children
            // does not keep the previous item's nested list.
            findViewById<RecyclerView>(R.id.recyclerThird)?.adapter = null
            t.children?.let {
                val adapter = CategoryThirdAdapter(mContext, it)
                findViewById<RecyclerView>(R.id.recyclerThird)!!.adapter = adapter
                // The key carries this row's binding position after the comma, and the position
                // argument is the third-level index, so the receiver can find both levels.
                adapter.setOnItemClickListener { _, i ->
                    mOnItemClickListener.invoke("third,${holder.bindingAdapterPosition}", i)
                }
            }
        }
    }

}
