/*
 * Shows category tiles capped at ten rows. The tenth tile is a fixed "全部分类" entry with the bundled
 * shop_type_all image, so it does not use its list element's data. The other positions load the
 * element's image through GlideUtils and show its category name.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.milanix.cn.R
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class GoodsHomeTypeAdapter(mContext: Context, list: List<CategoryBean.DataBean>) :
    BaseRecyclerAdapter<CategoryBean.DataBean>(mContext, list, R.layout.item_goods_home_type) {
    /**
     * Reports ten rows however many elements the list holds, so positions 0 to 9 are bound.
     */
    override fun getItemCount(): Int {
        return 10
    }
    override fun convert(holder: ViewHolder, t: CategoryBean.DataBean, position: Int) {
        holder.itemView.apply {
            // Position 9 is the last of the ten rows, so it is always the fixed entry.
            if(position==9){
                findViewById<ImageFilterView>(R.id.ivTypePhoto).setImageResource(R.drawable.shop_type_all)
                findViewById<TextView>(R.id.tvTypeTitle)?.text="全部分类"
            }else{
                GlideUtils.setValue(mContext,t.image,findViewById<ImageFilterView>(R.id.ivTypePhoto))
                findViewById<TextView>(R.id.tvTypeTitle)?.text=t.categoryName
            }
        }
    }
}
