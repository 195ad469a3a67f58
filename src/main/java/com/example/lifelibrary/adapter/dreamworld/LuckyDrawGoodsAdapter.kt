/*
 * Fills each row of the lucky-draw goods list from one DreamWordLuckyDrawGoodsDtosBean.
 * BaseRecyclerAdapter inflates item_dream_lucky_goods and calls convert for each bound row.
 * convert sets the image, name, participant count, struck-through list price and participation
 * amount, then wires a tap that opens LuckDrawDetailActivity. The item's status then decides
 * whether the row shows a draw-progress bar or a time text.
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

class LuckyDrawGoodsAdapter(
    mContext: Context,
    list: List<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean>,
) :
    BaseRecyclerAdapter<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean>(
        mContext,
        list,
        R.layout.item_dream_lucky_goods
    ) {
    override fun convert(
        holder: ViewHolder,
        t: LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean,
        position: Int,
    ) {
        GlideUtils.setValue(
            mContext,
            t.originalImg,
            holder.itemView.findViewById<ImageView>(R.id.image)
        )
        holder.itemView.findViewById<TextView>(R.id.tvName)
            .setText(t.goodsName)

        // Shows the participant count followed by a fixed suffix, e.g. participateNum 37 gives
        // "37人参与".
        holder.itemView.findViewById<TextView>(R.id.can)
            .setText(t.participateNum.toString()+"人参与")


        holder.itemView.findViewById<TextView>(R.id.linePrice)
            .setText("￥"+t.price.toString())
        // The flag is assigned, not added to the existing flags, so strike-through becomes the
        // only flag left on this view's paint.
        holder.itemView.findViewById<TextView>(R.id.linePrice).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG
        holder.itemView.findViewById<TextView>(R.id.price)
            .setText(t.participateDreamAmount.toString())

        // 点击事件
        holder.itemView.setOnClickListener {
            // The extras carry the goods id and type 1, while RankDrawAdapter sends type 3 to the
            // same screen. The cast below needs the adapter to be built with a PermissionActivity
            // as its context, or the tap throws ClassCastException.
            val bundle = Bundle()
            bundle.putInt("goodsId", t.goodsId)
            bundle.putInt("type",1)
            (mContext as PermissionActivity).toActivity(LuckDrawDetailActivity::class.java, bundle)
        }
        // Only statuses -2, 1 and 2 change visibility. Holders are recycled, so any other status
        // leaves ju, time, pro and progress_bar as the previously bound row set them.
        when (t.status) {
            -2, 1 -> {
                holder.itemView.findViewById<TextView>(R.id.ju).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.time).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.pro).visibility = View.VISIBLE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.VISIBLE
                // Percentage of the draw target reached, truncated to a whole number: a total of
                // 30 against a target of 120 gives 3000 / 120 = 25.
                val pro =
                    (t.totalParticipateDreamAmount * 100 / t.lotteryDreamAmount).toFloat().toInt()
                holder.itemView.findViewById<TextView>(R.id.pro).setText("开奖进度 $pro%")
                // The same value drives the label and the bar. A ProgressBar clamps progress to
                // its max, so an overshoot still shows a full bar while the label shows the raw
                // figure.
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).setProgress(pro)
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.ju).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.time).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.pro).visibility = View.GONE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

                // The second field is widened to Long and formatted by ToolUtils.setTime, and the
                // result's toString is shown.
                holder.itemView.findViewById<TextView>(R.id.time)
                    .setText(ToolUtils.setTime(t.second.toLong()).toString())
            }
        }
    }
}
