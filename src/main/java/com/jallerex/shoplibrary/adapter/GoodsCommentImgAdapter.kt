/*
 * Loads each image string into an item_goods_comment_img cell through GlideUtils;
 * GoodsCommentAdapter uses it for the nested image list of a review.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.jallerex.shoplibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

class GoodsCommentImgAdapter(
    mContext: Context,
    list: MutableList<String>
) : BaseRecyclerAdapter<String>(mContext, list, R.layout.item_goods_comment_img) {
    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t, findViewById<ImageFilterView>(R.id.ivCommentPhoto))
        }
    }

}
