/*
 * Binds each knowledge entry into an item_home_know row: its img URL is loaded into the photo view
 * through GlideUtils and its text goes on the info label.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.milanix.cn.R
import com.milanix.cn.bean.HomeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class HomeKnowAdapter(mContext: Context, list: List<HomeBean.KnowBean>) :
    BaseRecyclerAdapter<HomeBean.KnowBean>(mContext, list, R.layout.item_home_know) {

    override fun convert(holder: ViewHolder, t: HomeBean.KnowBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext,t.img,findViewById<ImageFilterView>(R.id.ivKnowPhoto))
            // The lookup is null-safe, so a layout without tvKnowInfo just skips the text.
            findViewById<TextView>(R.id.tvKnowInfo)?.text=t.text
        }
    }
}
