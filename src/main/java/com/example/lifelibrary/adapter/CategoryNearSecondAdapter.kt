/*
 * Shows each child category of a top-level category as a row whose tvCategory view, found as a
 * Button, carries the category name; convert adds no click handling.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.widget.Button

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 分類
 */
class CategoryNearSecondAdapter(
    mContext: Context,
    list: List<LifeAllCategoryBean.DataBean.ChildrenBean>
) : BaseRecyclerAdapter<LifeAllCategoryBean.DataBean.ChildrenBean>(
    mContext,
    list,
    R.layout.item_category_near_second
) {
    override fun convert(holder: ViewHolder, t: LifeAllCategoryBean.DataBean.ChildrenBean, position: Int) {
        holder.itemView.findViewById<Button>(R.id.tvCategory)?.text = t.categoryName
    }
}
