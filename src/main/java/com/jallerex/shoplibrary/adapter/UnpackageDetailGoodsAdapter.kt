/*
 * Binds each package to the item_unpack_detail_goods layout, the same one the split-package
 * adapter uses, but fills in only the product image, through GlideUtils, and the goods name. This
 * adapter sets no other view and attaches no click listeners.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

/**
 * 订单明细未拆包详细商品的适配器
 */
class UnpackageDetailGoodsAdapter(mContext: Context, list: List<GoodsOrderDetailBean.PackageListBean>) :
    BaseRecyclerAdapter<GoodsOrderDetailBean.PackageListBean>(mContext, list, R.layout.item_unpack_detail_goods) {
    override fun convert(
        holder: ViewHolder,
        t: GoodsOrderDetailBean.PackageListBean,
        position: Int
    ) {
        holder.itemView.run {
            // ivPhoto must exist in the layout, since !! throws when findViewById returns null.
            GlideUtils.setValue(mContext,t.originalImg,findViewById<ImageFilterView>(R.id.ivPhoto)!!)
            findViewById<TextView>(R.id.tvTitle)?.text=t.goodsName
        }
    }
}
