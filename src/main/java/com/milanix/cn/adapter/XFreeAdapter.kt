/*
 * Binds dream items with image, goodsName and dreamAmount, and sizes each row to four elevenths of
 * the screen width, with margins set by position.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView

import com.example.lifelibrary.bean.dreamworld.DreamItemListBean
import com.milanix.cn.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setdpNum

class XFreeAdapter(mContext: Context, list: List<DreamItemListBean.DataBean>) :
    BaseRecyclerAdapter<DreamItemListBean.DataBean>(mContext, list, R.layout.item_home_xfree) {
    /**
     * The screen width is read once, on the first convert, and reused for every row after that.
     */
    val width1:Int by lazy {
        ToolUtils.getScreenWidth(mContext).toInt()
    }
    override fun convert(holder: ViewHolder, t: DreamItemListBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.originalImg, findViewById<ImageFilterView>(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            findViewById<TextView>(R.id.tvPrice)?.text = "${t.dreamAmount}"

            val params = layoutParams as RecyclerView.LayoutParams
            // The division runs first, in integers: 1080 gives 98, times 4 is 392.
            params.width = width1/11*4
            // Position 0 gets a 12f start margin and position 4 a 12f end margin; other rows get 0
            // and 6f. Setting layoutParams back applies the changes.
            params.marginStart = if (position == 0) {
                setdpNum(mContext, 12f)
            } else {
                0
            }
            params.marginEnd = setdpNum(mContext, if (position == 4) 12f else 6f)
            layoutParams = params
        }
    }
}
