/*
 * Shows each category as an icon with its name, loading the icon from the bean's image through
 * GlideUtils.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.example.lifelibrary.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class HomeCategoryAdapter(mContext: Context, list: MutableList<CategoryBean.DataBean>) : BaseRecyclerAdapter<CategoryBean.DataBean>(
    mContext, list, R.layout.life_item_banner) {
    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean, position: Int) {
        // The entry named exactly 全部分类 uses a bundled drawable instead of a remote image. The
        // match is on the display text, so any other spelling loads t.image instead.
        if (t.categoryName == "全部分类") {
            holder.itemView.findViewById<ImageView>(R.id.life_image).setImageResource(
                R.drawable.shop_type_all)
        } else {
            GlideUtils.setValue(
                mContext, t.image, holder.itemView.findViewById<ImageView>(R.id.life_image))
        }
        holder.itemView.findViewById<TextView>(R.id.life_type).text = t.categoryName


    }

}
