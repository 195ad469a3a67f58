/*
 * Draws a list of category tabs with one highlighted selection, which starts at position 0.
 * convert sets each row's icon and name, styles the row by comparing its position with selectPos,
 * and installs a click handler. A click on a different row moves selectPos and reports the new
 * position to the base adapter's listener with the tag "select". It then rebinds all rows so the
 * old and new selections restyle.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class HomeCategoryFirstAdapter(mContext: Context, list: MutableList<CategoryBean.DataBean.ChildrenBean>) :
    BaseRecyclerAdapter<CategoryBean.DataBean.ChildrenBean>(
        mContext,
        list,
        R.layout.item_first_category
    ) {

    /**
     * Position of the highlighted row, changed only by a click on a row other than the current
     * one.
     */
    private var selectPos = 0

    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean.ChildrenBean, position: Int) {
        val itemView = holder.itemView
        // The entry named 为你推荐 always uses a bundled drawable. Other entries load their image, or
        // hide the icon when it is null or empty.
        if (t.categoryName == "为你推荐") {
            itemView.findViewById<ImageView>(R.id.life_image).setImageResource(R.drawable.recommen_to_you)
            itemView.findViewById<ImageView>(R.id.life_image).visibility = View.VISIBLE
        } else {
            if (t.image.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(R.id.life_image).visibility = View.GONE
            } else {
                GlideUtils.setValue(mContext, t.image, itemView.findViewById<ImageView>(R.id.life_image))
                itemView.findViewById<ImageView>(R.id.life_image).visibility = View.VISIBLE
            }
        }
        itemView.findViewById<TextView>(R.id.life_type).text = t.categoryName
        //选中项高亮
        if (selectPos == position) {
            // Row 0 gets a drawable with a rounded top-left corner instead of a flat colour, in
            // both the selected and unselected styles.
            itemView.findViewById<RelativeLayout>(R.id.llCategoryBackg).setBackgroundResource(if (position == 0) R.drawable.white_lefttop_10 else R.color.white)
            itemView.findViewById<TextView>(R.id.life_type).setTextColor(ContextCompat.getColor(mContext, R.color.mainColor))
            itemView.findViewById<TextView>(R.id.life_type).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            itemView.findViewById<TextView>(R.id.life_type).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            itemView.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.llCategoryBackg).setBackgroundResource(if (position == 0) R.drawable.backg_lefttop_10 else R.color.backg)
            itemView.findViewById<TextView>(R.id.life_type).setTextColor(ContextCompat.getColor(mContext, R.color.font33))
            itemView.findViewById<TextView>(R.id.life_type).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            itemView.findViewById<TextView>(R.id.life_type).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            itemView.findViewById<View>(R.id.view_line).visibility = View.GONE
        }

        itemView.findViewById<RelativeLayout>(R.id.llCategoryBackg).setOnClickListener {
            // A click on the row that is already selected does nothing. selectPos takes the
            // position captured at bind time, while the listener receives bindingAdapterPosition.
            if (position != selectPos){
                selectPos = position
                mOnItemClickListener("select",holder.bindingAdapterPosition)
                // A full refresh is needed because both the previously selected row and the new
                // one must restyle.
                notifyDataSetChanged()
            }
        }
    }
}
