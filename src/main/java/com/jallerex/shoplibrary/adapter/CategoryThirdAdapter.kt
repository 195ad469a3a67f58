/*
 * Binds one third-level category cell by loading its image through GlideUtils into the photo view
 * and setting its name as text; the click listener for these cells is attached by
 * CategorySecondAdapter.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

/**
 * 商品分类(三级)
 */
class CategoryThirdAdapter (mContext: Context, list: MutableList<CategoryBean.DataBean.ChildrenBean.ChildrenBean_2>) : BaseRecyclerAdapter<CategoryBean.DataBean.ChildrenBean.ChildrenBean_2>(mContext, list,
    R.layout.item_category_third){


    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean.ChildrenBean.ChildrenBean_2, position: Int) {
        with(holder.itemView) {
            GlideUtils.setValue(mContext, t.image,findViewById<XImageView>(R.id.ivPhoto)!!)
            findViewById<TextView>(R.id.tvCategory)?.text = t.categoryName
        }
    }

}
