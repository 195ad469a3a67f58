/*
 * Shows category cells, each with an icon and a name, and the constructor's type value can cap how
 * many cells appear.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.life_item_banner.view.*

class LifeBannerAdapter(mContext: Context, val type: Int, list: List<LifeAllCategoryBean.DataBean>) : BaseRecyclerAdapter<LifeAllCategoryBean.DataBean>(mContext, list, R.layout.life_item_banner) {
    override fun convert(holder: ViewHolder, t: LifeAllCategoryBean.DataBean, position: Int) {
        holder.itemView.apply {
            // The entry whose name equals this fixed label uses a bundled drawable instead of
            // loading categoryIcon.
            if (t?.categoryName.equals("全部分类")){
                life_image.setImageResource(R.drawable.shop_type_all)
            }else {
                GlideUtils.setValue(mContext,t?.categoryIcon,life_image)
            }
            life_type.text=t?.categoryName
        }
    }

    // type 0 shows at most five categories
    override fun getItemCount(): Int {
        // With 8 categories, type 0 shows only the first 5, while any other type shows all 8.
        if (mDatas.size>5 && type==0){
            return 5
        }
        return mDatas.size
    }
}
