/*
 * Binds each category entry into an item_home_category row, showing its name and an icon. An entry
 * whose name is exactly "全部分类" gets the bundled shop_type_all drawable, and every other entry has
 * its image URL loaded through GlideUtils.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.milanix.cn.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

/**
 * 生活分类列表
 */
class CategoryAdapter(mContext: Context, list: List<CategoryBean.DataBean>) :
    BaseRecyclerAdapter<CategoryBean.DataBean>(mContext, list, R.layout.item_home_category) {
    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean, position: Int) {
        holder.itemView.apply {
            // This is an exact string comparison, so a name that differs in any character goes to
            // the Glide branch.
            if (t.categoryName == "全部分类") {
                findViewById<ImageView>(R.id.life_image).setImageResource(R.drawable.shop_type_all)
            } else {
                GlideUtils.setValue(mContext, t.image, findViewById(R.id.life_image))
            }
            findViewById<TextView>(R.id.life_type).text = t.categoryName
        }
    }
}
