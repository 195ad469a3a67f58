/*
 * Shows each string as an image address in an item_near_team row and forwards taps on that image,
 * by position, to a callback set through setOnImageClickListener. It mirrors
 * NearImageBannerAdapter except for the row layout.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.widget.ImageView
import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class NearTeamAdapter(list: MutableList<String>, mContext: Context) :
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_near_team) {
    private var onImageClick: ((Int) -> Unit)? = null

    fun setOnImageClickListener(onImageClick: (Int) -> Unit) {
        this.onImageClick = onImageClick
    }

    override fun convert(holder: ViewHolder, datas: String, position: Int) {
        with(holder.itemView) {
            GlideUtils.setValue(context, datas, findViewById(R.id.ivImg))
            holder.itemView.findViewById<ImageView>(R.id.ivImg).setOnClickListener {
                // The index passed is the one this row was bound with; with no callback
                // registered, the tap does nothing.
                onImageClick?.invoke(position)
            }
        }
    }
}
