/*
 * Fills each promoted-package row with its banner, package and shop names, formatted price,
 * distance text and sales count, plus a type-dependent tag.
 */
package com.example.lifelibrary.adapter

import android.content.Context

import com.example.lifelibrary.R
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_promote_recommend.view.*

/**
 * @ClassName      PromotionRecommAdapter
 * @Description    推广联盟
 */
class PromotionRecommAdapter(mContext: Context, list: MutableList<PromoteGoodsBean.DataBean>) : BaseRecyclerAdapter<PromoteGoodsBean.DataBean>(mContext, list, R.layout.item_promote_recommend) {
    override fun convert(holder: ViewHolder, t: PromoteGoodsBean.DataBean, position: Int) {
        holder.itemView.run {
            GlideUtils.setValue(mContext, t.comboBanner, iv01)

            tvGoodsName.text = t.comboName
            tvShopName.text = t.shopName
            // price is converted to Double before showPrice, so a null price passes null through.
            tvTotalPrice.text = "￥${showPrice(t.price?.toDouble())}"
            tvDistance.text = t.distance1
            tvSale.text = "已售" + t.sales
            // The tag's text and background both come from type: type 1 shows the maxForCash
            // amount, type 2 shows the percentage giveRatio returns for the price, and any other
            // type gets empty text with no background set.
            tvActiveType.text = when (t.type) {
                1 -> {
                    tvActiveType.setBackgroundResource(R.drawable.main_promote_di)
                    "已抵￥" + showPrice(t.maxForCash)
                }
                2 -> {
                    tvActiveType.setBackgroundResource(R.drawable.main_promote_song)
                    "送" + t.giveRatio(t.price?.toDouble()) + "%"
                }
                else -> ""
            }
        }
    }
}
