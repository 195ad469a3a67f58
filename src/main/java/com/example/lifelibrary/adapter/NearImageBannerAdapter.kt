/*
 * Binds each string in the list as an image address into a banner row's ivImg and reports image
 * taps by position. The host registers a callback through setOnImageClickListener, and each bind
 * wires the image's click to whatever callback is stored when the tap happens.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.widget.ImageView
import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class NearImageBannerAdapter(list: MutableList<String>, mContext: Context) :
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_near_image_banner) {
    private var onImageClick: ((Int) -> Unit)? = null

    fun setOnImageClickListener(onImageClick: (Int) -> Unit) {
        this.onImageClick = onImageClick
    }

    override fun convert(holder: ViewHolder, datas: String, position: Int) {
        with(holder.itemView) {
            // Inside with, context resolves to the item view's own context, not the adapter's
            // mContext.
            GlideUtils.setValue(context, datas, findViewById(R.id.ivImg))
            holder.itemView.findViewById<ImageView>(R.id.ivImg).setOnClickListener {
                // The position is the one captured at bind time; with no callback registered, a
                // tap does nothing.
                onImageClick?.invoke(position)
            }
        }
    }
}
