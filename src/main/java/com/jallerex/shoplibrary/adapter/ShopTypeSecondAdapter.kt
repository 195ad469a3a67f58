/*
 * Binds each second-level category row to its name and highlights the row whose index equals pos
 * in bold black, leaving the other rows plain in the font2 colour; pos is read at bind time, so a
 * row picks up a new value only when it is bound again.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.setBold

/**
 * 分类的适配器（二级）
 */
class ShopTypeSecondAdapter(mContext: Context, list: List<CategoryBean.DataBean.ChildrenBean>) :
    BaseRecyclerAdapter<CategoryBean.DataBean.ChildrenBean>(mContext, list, R.layout.item_shop_type_second) {
    /**
     * Index of the highlighted row; the initial -1 matches no adapter position, so no row is
     * highlighted until the host sets it.
     */
    var pos = -1
    override fun convert(
        holder: ViewHolder,
        t: CategoryBean.DataBean.ChildrenBean,
        position: Int
    ) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tvCategory)?.text = t.categoryName
            // Example: with pos = 2, the third row gets bold text and black colour, and every
            // other row gets normal weight and font2.
            findViewById<TextView>(R.id.tvCategory)?.setBold(pos==position)
            findViewById<TextView>(R.id.tvCategory)?.setTextColor(ContextCompat.getColor(mContext, if(pos==position){
                R.color.black} else{R.color.font2}))
        }
    }
}
