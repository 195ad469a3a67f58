/*
 * Lists lucky-draw goods: image, name, participant count, a struck-through list price and the
 * dream amount needed to join. Tapping a row opens LuckDrawDetailActivity with the goodsId and
 * type 1. The lower part of each row depends on status. Statuses -2 and 1 show a draw-progress
 * label and bar, while status 2 shows the ju and time views with text derived from second.
 */
package com.example.lifelibrary.adapter.dreamworld

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.ui.luckdraw.LuckDrawDetailActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils

class LuckyDrawAdapter(mContext: Context, list: List<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean>) : BaseRecyclerAdapter<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean>(mContext, list, R.layout.item_dream_lucky) {

    override fun convert(holder: ViewHolder, t: LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean, position: Int) {
        GlideUtils.setValue(mContext, t.originalImg, holder.itemView.findViewById<ImageView>(R.id.image))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = t.goodsName
        holder.itemView.findViewById<TextView>(R.id.can).text = "${t.participateNum}人参与"
        holder.itemView.findViewById<TextView>(R.id.linePrice).text = "￥${t.price}"
        holder.itemView.findViewById<TextView>(R.id.linePrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.itemView.findViewById<TextView>(R.id.price).text = "${t.participateDreamAmount}"

        holder.itemView.setOnClickListener{
            val bundle = Bundle()
            bundle.putInt("goodsId", t.goodsId)
            bundle.putInt("type", 1)
            (mContext as PermissionActivity).toActivity(LuckDrawDetailActivity::class.java , bundle)
        }

        // Each branch sets the visibility of all four views, because rows are recycled and a
        // reused row may switch between states. Any other status value changes none of them.
        when (t.status) {
            -2, 1 -> {
                holder.itemView.findViewById<TextView>(R.id.ju).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.time).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.pro).visibility = View.VISIBLE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                // Progress is a percentage of the draw threshold. Example:
                // totalParticipateDreamAmount 30 and lotteryDreamAmount 120 give 3000 / 120 = 25,
                // which is shown as "25%" and set as the bar's progress.
                val p = ((t.totalParticipateDreamAmount * 100) / t.lotteryDreamAmount).toInt()
                holder.itemView.findViewById<TextView>(R.id.pro).text = "开奖进度 ${p}%"
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = p
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.ju).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.time).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.pro).visibility = View.GONE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                // The text comes from ToolUtils.setTime applied to second after converting it to
                // Long.
                holder.itemView.findViewById<TextView>(R.id.time).text ="${ToolUtils.setTime(t.second.toLong()).toString()}"
            }
        }
    }
}
