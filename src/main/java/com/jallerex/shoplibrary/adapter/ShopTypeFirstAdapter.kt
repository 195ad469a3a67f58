/*
 * Binds the left-hand first-level category list. Each row shows categoryName and is styled as
 * selected when its position equals pos.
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
 * 分类-首层左边列表
 */
class ShopTypeFirstAdapter constructor(
    mContext: Context,
    list: MutableList<CategoryBean.DataBean>
) : BaseRecyclerAdapter<CategoryBean.DataBean>(mContext, list, R.layout.item_shop_type_first) {

    //判断当前选中的条目
    var pos = -1

    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean, position: Int) {
        holder.itemView!!.run {
            t.let {
                findViewById<TextView>(R.id.tvCategory)?.text = it.categoryName
                findViewById<TextView>(R.id.tvCategory)?.apply {
                    // setBold gets true only for the selected row, so other rows go back to normal
                    // weight when they are reused.
                    setBold(pos == position)
                }
                // Both branches set the text colour and background, so a reused row never keeps
                // the selected look: the selected row is black on white, and the others use font2
                // on backg.
                if (pos == position) {
                    findViewById<TextView>(R.id.tvCategory)?.apply {
                        setTextColor(ContextCompat.getColor(mContext, R.color.black))
                        setBackgroundResource(R.color.white)
                    }
                } else {
                    findViewById<TextView>(R.id.tvCategory)?.apply {
                        setTextColor(ContextCompat.getColor(mContext, R.color.font2))
                        setBackgroundResource(R.color.backg)
                    }
                }
            }
        }
    }
}
