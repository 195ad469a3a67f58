/*
 * Binds one recommended product per row of item_goods. convert loads the image, title and sales
 * count, then branches on the bean's type to choose the price source, the voucher icon and label,
 * and where tvPrice and tvTitle sit. Types 1 and 2 re-anchor tvPrice after tvUnit with a
 * ConstraintSet, and type 3 anchors it to the dream-start icon. The sales label is then aligned to
 * whichever of tvPrice or tvVouch applies to that type. Rows are recycled, so each branch sets
 * visibility and resources itself.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.XImageView

/**
 * 推荐商品适配器
 */
class RecommendGoodsAdapter constructor(
    mContext: Context,
    list: MutableList<PromoteGoodsBean.DataBean>
) : BaseRecyclerAdapter<PromoteGoodsBean.DataBean>(mContext, list, R.layout.item_goods) {

    override fun convert(holder: ViewHolder, t: PromoteGoodsBean.DataBean, position: Int) {
        holder.itemView.run {
            t.let {
                GlideUtils.setValue(mContext, it.originalImg, findViewById<XImageView>(R.id.ivPhoto)!!)//图片
                findViewById<TextView>(R.id.tvTitle)?.text = it.goodsName//商品名字

                findViewById<TextView>(R.id.tvSales)?.text = "${it.salesCount}人已买" //销量
                //根据type来显示不同的价格、销量、单位、抵消多少元的券...
                if (t.type == 1) {
                    findViewById<ImageView>(R.id.iv_dream_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE//卖多少元词条
                    findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE//赠送多少%U券
                    if (!t.shopPrice.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.shopPrice!!.toDouble())
                    } else {
                        findViewById<TextView>(R.id.tvPrice)?.text = ""
                    }
                    // The ConstraintSet copies the container's current constraints, drops
                    // tvPrice's start link and ties it to tvUnit's end, so the price follows the
                    // unit label; applyTo writes the result back to the same container.
                    val ct = ConstraintSet()
                    ct.clone(findViewById(R.id.container_list) as ConstraintLayout)
                    ct.clear(R.id.tvPrice, ConstraintSet.START)
                    ct.connect(R.id.tvPrice, ConstraintSet.START, R.id.tvUnit, ConstraintSet.END)
                    ct.applyTo(findViewById(R.id.container_list) as ConstraintLayout)

                    // The voucher icon is hidden for this type, though its image is still set. The
                    // label uses the unselected state and shows maxForCash, e.g. a maxForCash of
                    // 20 gives 已抵￥ followed by showPrice(20).
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                    findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                    findViewById<TextView>(R.id.tvVouch)?.isSelected = false
                    findViewById<TextView>(R.id.tvVouch)?.text = "已抵￥${showPrice(t.maxForCash)}"
                    (findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams).run {
                        marginStart = 10
                        findViewById<TextView>(R.id.tvTitle).layoutParams = this
                    }

                } else {
                    findViewById<TextView>(R.id.tvPrice)?.text =
                        showPrice(if (t.type == 2) t.shopPrice?.toDoubleOrNull() else t.integral)
                    findViewById<ImageView>(R.id.ivVouch)?.visibility =
                        if (t.type == 2) View.GONE else View.VISIBLE
                    findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                    findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                    findViewById<TextView>(R.id.tvVouch)?.isSelected = true
                    if (t.type == 2) {//优惠商品
                        findViewById<ImageView>(R.id.iv_dream_start).visibility = View.GONE
                        findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE//赠送多少%U券
                        findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE//卖多少元词条
                        //对券的处理
                        if (!t.shopPrice.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tvVouch)?.text =
                                "送${t.giveRatio(t.shopPrice?.toDouble())}%"
                        }
                        // Same re-anchoring as type 1, so tvPrice follows tvUnit.
                        val ct = ConstraintSet()
                        ct.clone(findViewById(R.id.container_list) as ConstraintLayout)
                        ct.clear(R.id.tvPrice, ConstraintSet.START)
                        ct.connect(R.id.tvPrice, ConstraintSet.START, R.id.tvUnit, ConstraintSet.END)
                        ct.applyTo(findViewById(R.id.container_list) as ConstraintLayout)
                        (findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams).run {
                            marginStart = 10
                            findViewById<TextView>(R.id.tvTitle).layoutParams = this
                        }
                    } else {
                        if (t.type == 3) {//梦想召唤商品
                            findViewById<TextView>(R.id.tvVouch)?.visibility = View.GONE//赠送多少%U券
                            findViewById<ImageView>(R.id.iv_dream_start).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvUnit).visibility = View.GONE
                            //这里不需要对券做处理
                            findViewById<TextView>(R.id.tvTitle).isSingleLine=true
                            // connect replaces tvPrice's start link with the start edge of
                            // iv_dream_start, so the price's start lines up with the icon's start.
                            val ct = ConstraintSet()
                            ct.clone(findViewById(R.id.container_list) as ConstraintLayout)
                            ct.connect(R.id.tvPrice, ConstraintSet.START, R.id.iv_dream_start, ConstraintSet.START)
                            ct.applyTo(findViewById(R.id.container_list) as ConstraintLayout)
                        }
                    }
                }
                // The sales label is centred vertically on tvPrice for type 3, where tvVouch is
                // gone, and on tvVouch for every other type.
                val lp: ConstraintLayout.LayoutParams =
                    findViewById<TextView>(R.id.tvSales).layoutParams as ConstraintLayout.LayoutParams
                lp.topToTop = if (t.type == 3) R.id.tvPrice else R.id.tvVouch
                lp.bottomToBottom = if (t.type == 3) R.id.tvPrice else R.id.tvVouch
            }
        }
    }
}
