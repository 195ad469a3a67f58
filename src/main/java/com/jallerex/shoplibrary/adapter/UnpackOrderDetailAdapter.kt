/*
 * Binds each package of an order detail to a goods card. The card shows the product and shop
 * images loaded through GlideUtils, title, quantity, spec, unit price, package label, latest
 * courier status and tracking line. The type field decides how the paid price, the struck-through
 * line price and the ivDream/ivDream1 images show. Taps on the logistics header, the shop name and
 * the whole card report "logistics", "shop" or "all" with the row position to the listener
 * inherited from BaseRecyclerAdapter.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

/**
 * 订单明细里购物订单拆包的适配器
 */
class UnpackOrderDetailAdapter(mContext: Context, list: List<GoodsOrderDetailBean.PackageListBean>) :
    BaseRecyclerAdapter<GoodsOrderDetailBean.PackageListBean>(mContext, list, R.layout.item_unpack_detail_goods) {
    override fun convert(
        holder: ViewHolder,
        t: GoodsOrderDetailBean.PackageListBean,
        position: Int
    ) {
        holder.itemView.run {
            // The layout must contain both ivPhoto and shop_iv, because !! throws if either lookup
            // returns null.
            GlideUtils.setValue(mContext,t.originalImg,findViewById<ImageFilterView>(R.id.ivPhoto)!!)
            GlideUtils.setValue(mContext,t.shopLogo,findViewById<ImageView>(R.id.shop_iv)!!)
            findViewById<TextView>(R.id.tvTitle)?.text=t.goodsName
            findViewById<TextView>(R.id.tvNum)?.text = "数量："+t.goodsNumber
            findViewById<TextView>(R.id.tvSpec)?.text="规格："+ t.specName
            // The spec line is hidden when specName is null or empty, even though its text was set
            // just above.
            findViewById<TextView>(R.id.tvSpec).visibility = if (!t.specName.isNullOrEmpty()) View.VISIBLE else View
                .GONE

            findViewById<TextView>(R.id.tvPrice)?.text="单价：￥" + t.goodsPrice
            // Assigning flags sets them to STRIKE_THRU_TEXT_FLAG alone instead of adding it to the
            // existing flags.
            findViewById<TextView>(R.id.tvLinePrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tv_pack_name)?.text="包裹"+t.packageN
            // Any shippingCode other than the empty string takes the first branch, which shows the
            // context of the first courier entry; the safe calls give null there if lastCourier,
            // its data or its first entry is missing.
            findViewById<TextView>(R.id.tv_logistics_info)?.text= if (t.shippingCode != "")"最新进度："+t.lastCourier?.data?.firstOrNull()?.context else
                "最新进度：暂无物流信息"
            // Example: shippingName "Express" and shippingCode "12345" give "Express:12345".
            findViewById<TextView>(R.id.tv_pack_danhao)?.text=t.shippingName + ":" + t.shippingCode
            findViewById<TextView>(R.id.shop_name_local)?.text=t.shopName
            // Types 1 to 3 each set the pay price text and the line price visibility; the else
            // branch only hides the two dream images.
            when(t.type){
                // Type 3 shows realAmt without a currency sign, shows both dream images and hides
                // the line price.
                3->{
                    findViewById<ImageView>(R.id.ivDream).visibility=View.VISIBLE
                    findViewById<ImageView>(R.id.ivDream1).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvLinePrice).visibility=View.GONE
                    findViewById<TextView>(R.id.tvPayPrice)?.text=t.realAmt
                    findViewById<TextView>(R.id.tvLinePrice)?.visibility=View.GONE
                }
                2->{
                    findViewById<TextView>(R.id.tvPayPrice)?.text="￥"+t.realAmt
                    findViewById<TextView>(R.id.tvLinePrice)?.visibility=View.GONE
                    findViewById<ImageView>(R.id.ivDream).visibility=View.GONE
                    findViewById<ImageView>(R.id.ivDream1).visibility=View.GONE
                }
                // Type 1 shows realAmt as the paid price and payAmt as the struck-through line
                // price. Example: realAmt 80 and payAmt 100 show ￥80 beside ￥100 crossed out.
                1->{
                    findViewById<TextView>(R.id.tvPayPrice)?.text="￥"+t.realAmt
                    findViewById<TextView>(R.id.tvLinePrice)?.text="￥"+t.payAmt
                    findViewById<TextView>(R.id.tvLinePrice)?.visibility=View.VISIBLE
                    findViewById<ImageView>(R.id.ivDream).visibility=View.GONE
                    findViewById<ImageView>(R.id.ivDream1).visibility=View.GONE
                }
                else->{
                    findViewById<ImageView>(R.id.ivDream).visibility=View.GONE
                    findViewById<ImageView>(R.id.ivDream1).visibility=View.GONE
                }
            }
            // The listeners are attached again on every bind and capture the position passed to
            // that bind.
            findViewById<ConstraintLayout>(R.id.con_top_logistic).setOnClickListener {
                mOnItemClickListener("logistics",position)
            }

            findViewById<TextView>(R.id.shop_name_local).setOnClickListener {
                mOnItemClickListener("shop",position)
            }
            // con_container covers the whole card; the distinct keys let the host tell the three
            // tap targets apart.
            findViewById<ConstraintLayout>(R.id.con_container).setOnClickListener {
                mOnItemClickListener("all",position)
            }
        }
    }
}
