/*
 * Renders one editable review form per goods item and writes the user's input back into that item.
 * The rating listener, the text watcher and the image adapter each store into the bound DataBean
 * (goodsRank, content, commentImg), so the list passed in holds the current state of every form.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.adapter.ImgAddAdapter
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.setEdit

class GoodsCommentAddAdapter(
    mContext: Context,
    list: MutableList<GoodsBean.DataBean>
) : BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_goods_comment_add) {

    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {

            GlideUtils.setValue(mContext, t.originalImg, findViewById<ImageFilterView>(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            findViewById<TextView>(R.id.tvSpec)?.text = t.specKeyName
            (findViewById<RatingBar>(R.id.rbRank))?.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    t.goodsRank = rating
                }
            (findViewById<EditText>(R.id.etContent))?.setEdit {
                // Each edit stores the text and updates the counter as length/200; for example, 37
                // characters shows 37/200.
                t.content = it.toString()
                findViewById<TextView>(R.id.tvNum)?.text = "${it.toString().length}/200"
            }

            // ImgAddAdapter receives 4 and the item's commentImg cast to ArrayList<LocalMedia>,
            // and the cast throws if commentImg holds another list type.
            val imgAdapter = ImgAddAdapter(mContext, 4, t.commentImg as ArrayList<LocalMedia>)
            findViewById<RecyclerView>(R.id.recyclerImg)?.adapter = imgAdapter
            // The callback's first argument is cast to the image list and replaces commentImg.
            imgAdapter.setOnItemClickListener { any, position ->
                t.commentImg = any as ArrayList<LocalMedia>
            }
        }
    }

}
