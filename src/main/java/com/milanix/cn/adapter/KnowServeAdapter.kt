/*
 * Binds each know item to a row of item_know_milanix, loading img into the ImageFilterView through
 * GlideUtils and putting text in tvKnowInfo.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.milanix.cn.R
import com.milanix.cn.bean.HomeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class KnowServeAdapter(mContext: Context, list: MutableList<HomeBean.KnowBean>) :
    BaseRecyclerAdapter<HomeBean.KnowBean>(mContext, list, R.layout.item_know_milanix) {

    override fun convert(holder: ViewHolder, t: HomeBean.KnowBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.img, findViewById<ImageFilterView>(R.id.ivKnowPhoto))
            findViewById<TextView>(R.id.tvKnowInfo)?.text = t.text
        }
    }
}
