/*
 * Binds each ImgName to a row of the function list: the image resource goes into ivFun and the
 * name into tvFun. Row layout and list handling come from BaseRecyclerAdapter.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.utils.ImgName

/**
 * 底部功能弹窗的图标 + 名称
 */
class FunAdapter(context: Context, list: List<ImgName>) :
    BaseRecyclerAdapter<ImgName>(context, list, R.layout.item_fun) {
    override fun convert(holder: ViewHolder, t: ImgName, position: Int) {
        // The views are looked up again on every bind.
        holder.itemView.findViewById<ImageView>(R.id.ivFun).setImageResource(t.img)
        holder.itemView.findViewById<TextView>(R.id.tvFun).text = t.name
    }
}
