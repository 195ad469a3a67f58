/*
 * Binds each hot-combo entry into an item_hot_combo tile. The tile has a square, rounded banner
 * about a third of the screen wide, the combo name, and a price with a badge that depend on type.
 * Type 1 shows the price and a "已抵" cash-deduction note. Type 2 shows the price, the unit and a
 * "送" give-ratio badge. All other types show the integral value with the dream icon.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_hot_combo.view.*

class ComboStoreAdapter(
    context: Context,
    list: List<LifeMainBean.DataBean.ComboListBean>
) : BaseRecyclerAdapter<LifeMainBean.DataBean.ComboListBean>(
    context,
    list,
    R.layout.item_hot_combo
) {
    override fun convert(holder: ViewHolder, t: LifeMainBean.DataBean.ComboListBean, position: Int) {
        with(holder.itemView) {
            // This is the tile side in pixels. On a 1080-pixel-wide screen it is 1080 / 3 - 30 =
            // 330, and it is applied to both width and height to make the image square.
            val width = context.resources.displayMetrics.widthPixels / 3 - 30
            ivImg.layoutParams = ivImg.layoutParams.apply { this.width = width; height = width }
            // The padding values are raw pixels, not dp.
            ivImg.setPadding(8, 8, 8, 8)
            if (!t.comboBanner.isNullOrEmpty()) {
                // 多张图片以逗号分隔时只显示第一张
                val fIndexOf = t.comboBanner.indexOf(",");
                if (fIndexOf != -1) {
                    val split = t.comboBanner.split(",")
                    Glide.with(mContext).load(split[0])
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(20))).into(ivImg!!)
                } else {
                    Glide.with(mContext).load(t.comboBanner)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(20))).into(ivImg!!)
                }
            } else {
                // Clearing cancels any pending load and empties the recycled view, so it does not
                // show another row's banner.
                Glide.with(mContext).clear(ivImg)
            }
            tvTitle?.text = t.comboName
            // For type 1, the voucher icon is hidden and the note shows maxForCash after "已抵￥".
            // isSelected is reset to false in case an earlier bind changed it.
            if (t.type == 1) {
                tvUnit?.isVisible = true
                tvPrice?.text = showPrice(t.price)
                ivVouch?.isVisible = false
                ivVouch?.setImageResource(R.drawable.vouch_img)
                tvVouchdi?.isSelected = false
                tvVouchdi.isVisible = true
                tvVouchdi?.text = "已抵￥" + showPrice(t.maxForCash)
            } else {
                tvUnit?.isVisible = t.type == 2
                // Only type 2 shows the unit and the money price. Other types show
                // showPrice(integral) with the dream icon visible.
                tvPrice?.text = if (t.type == 2) showPrice(t.price) else showPrice(t.integral)
                ivVouch?.isVisible = t.type != 2
                ivVouch?.setImageResource(R.drawable.dream_img)
                if (t.type == 2) {
                    tvVouchdi.background = resources.getDrawable(R.drawable.main_change_shop_song_bg)
                    tvVouchdi.isVisible = true
                    // The badge reads "送", then the value of the bean's giveRatio(), then a
                    // percent sign.
                    tvVouchdi?.text = "送" + t.giveRatio() + "%"
                } else {
                    tvVouchdi.isVisible = false
                }

            }


        }

    }
}
