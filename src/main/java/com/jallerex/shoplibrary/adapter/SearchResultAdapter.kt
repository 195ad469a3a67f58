/*
 * Binds search result products into search_result_item. convert sets the image, title and sales,
 * then branches on type to pick the price field, voucher icon, label background and label text. It
 * changes only visibility, images, backgrounds and text, not the layout constraints. It ends by
 * aligning the sales label with tvPrice or tvVouch. Rows are reused, so each branch sets the views
 * it touches.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.XImageView

/**
 * 搜索页面商品适配器
 */
class SearchResultAdapter constructor(
    mContext: Context,
    list: MutableList<GoodsBean.DataBean>
) : BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.search_result_item) {

    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {

        holder.itemView!!.run {
            t.let {
                GlideUtils.setValue(mContext, it.originalImg, findViewById<XImageView>(R.id.ivPhoto)!!)//图片
                findViewById<TextView>(R.id.tvTitle)?.text = it.goodsName//商品名字

                findViewById<TextView>(R.id.tvSales)?.text = "${it.salesCount}人已买" //销量
                //根据type来显示不同的价格、销量、单位、抵消多少元的券...
                if (t.type == 1) {
                    findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE//卖多少元词条
                    findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE//赠送多少%U券
                    // Type 1 prices the row from totalPrice and labels the voucher with shopPrice
                    // as the amount after the cash offset; the voucher icon is hidden and the
                    // label is unselected.
                    findViewById<TextView>(R.id.tvPrice)?.text = showPrice(t.totalPrice)
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                    findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_change_shop_di_bg)
                    findViewById<TextView>(R.id.tvVouch)?.isSelected = false
                    findViewById<TextView>(R.id.tvVouch)?.text = "抵现后￥${showPrice(t.shopPrice)}"
                } else {
                    // For any type other than 1, tvUnit shows only for type 2. Type 2 takes
                    // shopPrice and any other type takes integral. The dream-image icon shows for
                    // every such type except type 2.
                    findViewById<TextView>(R.id.tvUnit)?.visibility =
                        if (t.type == 2) View.VISIBLE else View.GONE//卖多少元词条
                    findViewById<TextView>(R.id.tvPrice)?.text =
                        showPrice(if (t.type == 2) t.shopPrice else t.integral)
                    findViewById<ImageView>(R.id.ivVouch)?.visibility =
                        if (t.type == 2) View.GONE else View.VISIBLE
                    findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                    findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_change_shop_song_bg)
                    findViewById<TextView>(R.id.tvVouch)?.isSelected = true

                    // Type 2 shows the ratio from giveRatio() with no argument. Type 3 hides the
                    // label. Any other type leaves its visibility as the reused row had it.
                    if (t.type == 2) {//优惠商品
                        findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio()}%"
                    }else{
                        if(t.type==3){//梦想召唤商品
                            findViewById<TextView>(R.id.tvVouch)?.visibility = View.GONE
                        }
                    }
                }
                // Type 3 has no voucher label, so the sales text is centred on tvPrice; other
                // types centre it on tvVouch.
                val lp: ConstraintLayout.LayoutParams =
                    findViewById<TextView>(R.id.tvSales).layoutParams as ConstraintLayout.LayoutParams
                lp.topToTop = if (t.type == 3) R.id.tvPrice else R.id.tvVouch
                lp.bottomToBottom = if (t.type == 3) R.id.tvPrice else R.id.tvVouch
            }
        }
    }
}
