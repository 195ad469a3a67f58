/*
 * Shows the first-level category list with one highlighted row, chosen by selectPos, which starts
 * at the first row.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 商品分类(一级)
 */
class CategoryFirstAdapter (mContext: Context, list: MutableList<CategoryBean.DataBean>) : BaseRecyclerAdapter<CategoryBean.DataBean>(mContext, list, R.layout.item_category_first){

    var selectPos = 0

    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean, position: Int) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvCategory)?.text = t.categoryName

            // The selected row gets the backg color, a visible indicator and 15dp bold text; every
            // other row gets white, an invisible indicator and 14dp normal text.
            findViewById<LinearLayout>(R.id.llCategoryBackg)?.setBackgroundResource(if (selectPos == position) R.color.backg else R.color.white)
            findViewById<View>(R.id.viewCategory)?.visibility = if (selectPos == position) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.tvCategory)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (selectPos == position) 15f else 14f)
            findViewById<TextView>(R.id.tvCategory)?.typeface = Typeface.defaultFromStyle(if (selectPos == position) Typeface.BOLD else Typeface.NORMAL)

            // The click is reported before selectPos changes, and selectPos takes the position
            // captured at bind time; notifyDataSetChanged then rebinds every row so the old
            // highlight is cleared.
            findViewById<LinearLayout>(R.id.llCategoryBackg)?.setOnClickListener {
                mOnItemClickListener.invoke("select", holder.bindingAdapterPosition)
                selectPos = position
                notifyDataSetChanged()
            }
        }
    }

}
