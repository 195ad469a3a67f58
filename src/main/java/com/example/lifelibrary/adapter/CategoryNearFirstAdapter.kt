/*
 * Lists top-level categories and highlights one of them, tracked by selectPos. convert styles the
 * row at selectPos as selected (white background, visible indicator, 18dp bold orange text) and
 * every other row as plain (backg background, hidden indicator, 17dp normal black text). Tapping a
 * row's background reports "select" with its position, moves selectPos there and redraws all rows
 * so the old and new highlights change together.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 分類
 */
class CategoryNearFirstAdapter(mContext: Context, list: List<LifeAllCategoryBean.DataBean>) :
    BaseRecyclerAdapter<LifeAllCategoryBean.DataBean>(mContext, list, R.layout.item_category_near_first) {
    /**
     * Index of the highlighted row; it starts at 0, so the first category shows as selected before
     * any tap.
     */
    var selectPos = 0

    override fun convert(holder: ViewHolder, t: LifeAllCategoryBean.DataBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvCategory)?.text = t.categoryName
        holder.itemView.findViewById<LinearLayout>(R.id.llCategoryBackg)
            ?.setBackgroundResource(if (selectPos == position) R.color.white else R.color.backg)
        holder.itemView.findViewById<View>(R.id.viewCategory)?.visibility =
            if (selectPos == position) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvCategory)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (selectPos == position) 18f else 17f)
        holder.itemView.findViewById<TextView>(R.id.tvCategory)
            ?.setTypeface(Typeface.defaultFromStyle(if (selectPos == position) Typeface.BOLD else Typeface.NORMAL))
        holder.itemView.findViewById<TextView>(R.id.tvCategory)
            ?.setTextColor(if (selectPos == position) Color.parseColor("#FE5E09") else Color.BLACK)
        holder.itemView.findViewById<LinearLayout>(R.id.llCategoryBackg)?.setOnClickListener {
            mOnItemClickListener("select", holder.bindingAdapterPosition)
            selectPos = position
            notifyDataSetChanged()
        }
    }
}
