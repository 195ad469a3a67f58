/*
 * Fills each row of the ranked goods list from one DreamWordRankGoodsDtosBean. BaseRecyclerAdapter
 * inflates item_dream_rank and calls convert for each row. convert shows the image, name, a rank
 * number taken from the row position, a vote button styled by state and the vote count. It also
 * wires a tap that opens LuckDrawDetailActivity.
 */
package com.example.lifelibrary.adapter.dreamworld

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.ui.luckdraw.LuckDrawDetailActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils

class RankDrawAdapter(mContext: Context, list: List<LuckyRankGoodsListBean.DataBean.DreamWordRankGoodsDtosBean>) :
    BaseRecyclerAdapter<LuckyRankGoodsListBean.DataBean.DreamWordRankGoodsDtosBean>(
        mContext,
        list,
        R.layout.item_dream_rank
    ) {
    override fun convert(
        holder: ViewHolder,
        t: LuckyRankGoodsListBean.DataBean.DreamWordRankGoodsDtosBean,
        position: Int,
    ) {

        // 图片加载
        GlideUtils.setValue(
            mContext,
            t.originalImg,
            holder.itemView.findViewById<ImageView>(R.id.image)
        )
        holder.itemView.findViewById<TextView>(R.id.tvName)
            .setText(t.name)
        // Rank is the adapter position plus one, so it follows the list order as given: position 0
        // shows "1".
        holder.itemView.findViewById<TextView>(R.id.can)
            .setText((position+1).toString())
        // 点击事件
        holder.itemView.setOnClickListener {
            // Opens the same detail screen as LuckyDrawGoodsAdapter but with type 3. The cast
            // requires a PermissionActivity context.
            val bundle = Bundle()
            bundle.putInt("goodsId", t.goodsId)
            bundle.putInt("type",3)
            (mContext as PermissionActivity).toActivity(LuckDrawDetailActivity::class.java, bundle)
        }
        // State 0 gets the filled background with white text, and state 1 gets the gray border
        // with life_font1 text. Any other state leaves the button as the recycled row last set it.
        when (t.state) {
            //               未投票
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tou)
                    .setBackgroundResource(R.drawable.life_main_25)
                holder.itemView.findViewById<TextView>(R.id.tou).setTextColor(
                    mContext.getColor(
                        R.color.white
                    )
                )
                holder.itemView.findViewById<TextView>(R.id.tou).setText("立即投票")
            }
            //                    已投票
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tou)
                    .setBackgroundResource(R.drawable.gray_border_25)
                holder.itemView.findViewById<TextView>(R.id.tou).setTextColor(
                    mContext.getColor(
                        R.color.life_font1
                    )
                )
                holder.itemView.findViewById<TextView>(R.id.tou).setText("已投票")

            }
        }
        // Votes are concatenated into the label, e.g. votes 8 gives "已获票数：8票".
        holder.itemView.findViewById<TextView>(R.id.ju).setText("已获票数：" + t.votes + "票")


    }
}
