/*
 * Binds each product review to an item_goods_comment row with avatar, name, time, optional rating,
 * text and a nested image list. When the review has images, a GoodsCommentImgAdapter fills the
 * inner RecyclerView, and a tap opens the images through GlideUtils.showPhoto at the tapped index.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.CommentBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.StringUtils
import android.widget.RatingBar

class GoodsCommentAdapter(
    mContext: Context,
    list: MutableList<CommentBean.DataBean>
) : BaseRecyclerAdapter<CommentBean.DataBean>(mContext, list, R.layout.item_goods_comment) {


    override fun convert(holder: ViewHolder, t: CommentBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.headPic, findViewById<ImageFilterView>(R.id.ivFace))
            findViewById<TextView>(R.id.tvName)?.text = t.username
            findViewById<TextView>(R.id.tvTime)?.text = t.createTime
            // A null goodsRank leaves the RatingBar as it was; otherwise the rank is converted to
            // Float.
            t.goodsRank?.let {
                (findViewById<RatingBar>(R.id.rbRank))?.rating = it.toFloat()
            }

            findViewById<TextView>(R.id.tvContent)?.text = t.content

            val img = t.img
            //商品评价弄图片
            if (img != null) {
                val imgA = GoodsCommentImgAdapter(mContext, img)
                findViewById<RecyclerView>(R.id.recyclerImg).apply {
                    adapter = imgA
                }
                imgA.setOnItemClickListener { _, position ->
                    val arrayList = StringUtils.stringTolocalMedia(img)
                    // This requires mContext to be a PermissionActivity, or the cast throws
                    // ClassCastException; the image strings are converted to LocalMedia first.
                    GlideUtils.showPhoto(mContext as PermissionActivity, position, arrayList)
                }

            } else {
                // Clearing the adapter empties the inner list for reviews without images.
                findViewById<RecyclerView>(R.id.recyclerImg).adapter = null
            }
        }

    }


}
