/*
 * Binds goods into fixed-width cards: each card's width comes from the screen width and its photo
 * size from the display width. A price passes through showPrice and then changTVsize, which
 * shrinks the digits from the decimal point on. The goods type picks the layout. Type 1 shows the
 * shop price with a "已抵" deduction label. Type 2 shows the shop price with a "送" percentage label
 * on a swapped background. Any other type shows the integral value and hides the label.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.milanix.cn.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.tools.showPrice

class HomeGoodsAdapter(mContext: Context, list: List<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_home_goods) {
    /**
     * Computed on first access and reused for every later bind, so a change in screen width after
     * that is not picked up.
     */
    val width1: Int by lazy {
        ToolUtils.getScreenWidth(mContext).toInt()
    }

    /**
     * Shrinks everything from the first "." to the end to 60% size. For example, "12.50" keeps
     * "12" at full size and renders ".50" smaller. A string without "." comes back unstyled.
     */
    fun changTVsize(spannableString: String): SpannableString {
        val string = SpannableString(spannableString)
        if (spannableString.contains(".")) {
            string.setSpan(
                RelativeSizeSpan(0.6f),
                spannableString.indexOf("."),
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return string
    }

    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {
            // Uses integer division: on a 1080 px wide display this gives 360 - 30 = 330, used as
            // both the width and the height in pixels.
            val size =
                (context.resources.displayMetrics.widthPixels / 3) - 30//设置Item图片宽高，平均分三个长度
            findViewById<ImageView>(R.id.ivPhoto).setLayoutParams(
                ViewGroup.LayoutParams(
                    size,
                    size
                )
            ) //设置动态控件宽高
            // The padding and the corner radius below are raw pixel values, not dp.
            findViewById<ImageView>(R.id.ivPhoto).setPadding(8, 8, 8, 8)
            Glide.with(mContext)
                .load(t.originalImg)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                .into(findViewById(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            // Reset to visible on every bind because the else branch hides it and holders are
            // reused across goods types.
            findViewById<TextView>(R.id.tvVouch1)?.visibility = View.VISIBLE
            when {
                t.type == 1 -> {
                    findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                    // toString drops the span from the first call, so the second call applies the
                    // 60% span again to the same text.
                    val string = changTVsize(showPrice(t.shopPrice))
                    findViewById<TextView>(R.id.tvPrice)?.text = changTVsize(string.toString())
                    findViewById<TextView>(R.id.tvVouch1)?.text =
                        "已抵" + showPrice(t.maxForCash)
                    // The deduction icon is hidden for type 1 even though its image is set on the
                    // next line.
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.ivVouch)
                        ?.setImageResource(R.drawable.vouch_img) //已抵图标
                }
                // Inside this branch t.type is 2, so each inline check below takes its type 2
                // side: the unit is shown, the shop price is used and the icon is hidden.
                t.type == 2 -> {
                    findViewById<TextView>(R.id.tvVouch1)?.text =
                        "送" + t.giveRatio() + "%"
                    findViewById<TextView>(R.id.tvVouch1)?.background =
                        resources.getDrawable(R.drawable.main_change_shop_song_bg)
                    findViewById<TextView>(R.id.tvUnit)?.visibility =
                        if (t.type == 2) View.VISIBLE else View.GONE
                    val string = changTVsize(showPrice(if (t.type == 2) t.shopPrice else t.integral))
                    findViewById<TextView>(R.id.tvPrice)?.text = changTVsize(string.toString())
                    findViewById<ImageView>(R.id.ivVouch)?.visibility =
                        if (t.type == 2) View.GONE else View.VISIBLE
                    findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                }
                else -> {
                    // Here t.type is never 2, so the unit is hidden, the integral value becomes
                    // the price, the dream_img icon is visible and the label is hidden.
                    findViewById<TextView>(R.id.tvUnit)?.visibility =
                        if (t.type == 2) View.VISIBLE else View.GONE
                    val string = changTVsize(showPrice(if (t.type == 2) t.shopPrice else t.integral))
                    findViewById<TextView>(R.id.tvPrice)?.text = changTVsize(string.toString())
                    findViewById<ImageView>(R.id.ivVouch)?.visibility =
                        if (t.type == 2) View.GONE else View.VISIBLE
                    findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                    findViewById<TextView>(R.id.tvVouch1).visibility = View.GONE
                }
            }
            // The cast needs the item view to carry RecyclerView.LayoutParams and throws
            // otherwise.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Integer math truncates before multiplying: with width1 = 1080, 1080 / 11 = 98 and 98
            // * 4 = 392 pixels per card.
            params.width = width1 / 11 * 4

            // The last item passes 12 through setdpNum and every other item passes 6, so the list
            // ends with a larger trailing gap.
            params.marginEnd =
                setdpNum(
                    mContext,
                    if (position == mDatas.size-1) {
                        12F
                    } else {
                        6F
                    }
                )
            // Assigned back so that the view picks up the changed width and margin.
            holder.itemView.layoutParams = params
        }

    }

}
