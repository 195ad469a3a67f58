/*
 * Binds each combo review into an item_list_evaluate row: the avatar, name, time, a star bar with
 * its numeric score and the review text. Each row also holds a nested three-column grid of the
 * review's images. Tapping an image opens GlideUtils' photo viewer with that review's full image
 * list.
 */
package com.example.lifelibrary.adapter

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.StringUtils
import kotlinx.android.synthetic.main.item_list_evaluate.view.*

class ComboEvaluateAdapter(context: Context, list: List<ComboEvasluateBean.DataBean>) :
    BaseRecyclerAdapter<ComboEvasluateBean.DataBean>(
        context,
        list,
        R.layout.item_list_evaluate
    ) {
    override fun convert(holder: ViewHolder, t: ComboEvasluateBean.DataBean, position: Int) {
        GlideUtils.setValue(mContext, t.headPic, holder.itemView.ivHead)
        holder.itemView.tvName.text = t.username
        holder.itemView.tvTime.text = t.createTime
        // goodsRank drives both the star bar and the number shown next to it.
        holder.itemView.star.rating = t.goodsRank.toFloat()
        holder.itemView.tvEvaluation.text = t.goodsRank.toString()
        holder.itemView.tvContent.text = t.content
        holder.itemView.tvNum.text = "浏览100次"
        // A new image adapter and grid layout manager are built on every bind, so a recycled row
        // always shows the current review's images.
        val mAdapter = NearTeamAdapter(t.img, mContext)
        mAdapter.setOnImageClickListener {
            // mContext is cast to Activity here, so this adapter needs an Activity context. it is
            // the value NearTeamAdapter reports for the tapped image.
            GlideUtils.showPhoto(
                mContext as Activity?,
                it,
                StringUtils.stringTolocalMedia(t.img)
            )
        }
        holder.itemView.listImg.adapter = mAdapter
        holder.itemView.listImg.layoutManager = GridLayoutManager(mContext, 3)
    }
}
