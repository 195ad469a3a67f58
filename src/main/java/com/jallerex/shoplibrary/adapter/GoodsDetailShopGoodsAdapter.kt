/*
 * Binds one goods item into a row of the detail page's shop-goods list. It sets the image, the
 * name and a price block whose layout depends on the item's type. Types 1 and 2 show a cash price
 * with tvUnit visible. Any other type shows the integral value, with the dream icon and no tvUnit.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

class GoodsDetailShopGoodsAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(
        mContext,
        list,
        R.layout.item_goods_detail_shopgoods
    ) {

    /**
     * Both branches below set the visibility and the image or selection of tvUnit, ivVouch and
     * tvVouch, and the text of tvPrice. A recycled row therefore keeps no price-block state from
     * an item of another type.
     */
    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.run {
            GlideUtils.setValue(mContext, t.originalImg, findViewById<ImageFilterView>(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            findViewById<TextView>(R.id.tvPrice)?.text =  showPrice(t.shopPrice)
            if (t.type == 1){
                findViewById<TextView>(R.id.tvUnit)?.visibility=View.VISIBLE
                // Type 1 shows the price before the cash deduction. With shopPrice 80 and
                // maxForCash 20, tvPrice shows showPrice(100) and tvVouch shows showPrice(80)
                // after its prefix. Both fields must be non-null here, because !! throws
                // otherwise.
                findViewById<TextView>(R.id.tvPrice)?.text =  showPrice(t.shopPrice!! + t.maxForCash!!)
                findViewById<ImageView>(R.id.ivVouch)?.visibility=View.GONE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                findViewById<TextView>(R.id.tvVouch)?.isSelected = false
                findViewById<TextView>(R.id.tvVouch)?.visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvVouch)?.text = "抵现后" + "￥" + showPrice(t.shopPrice)
            }else{
                findViewById<TextView>(R.id.tvUnit)?.visibility=if (t.type == 2) View.VISIBLE else View.GONE
                // Type 2 takes its price from shopPrice and every other non-1 type from integral.
                // Only type 2 keeps tvVouch, filled with giveRatio() as a percentage.
                findViewById<TextView>(R.id.tvPrice)?.text=  showPrice(if (t.type == 2) t.shopPrice else t.integral)
                findViewById<ImageView>(R.id.ivVouch)?.visibility=if (t.type == 2) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                findViewById<TextView>(R.id.tvVouch)?.isSelected = true
                if (t.type == 2){
                    findViewById<TextView>(R.id.tvVouch)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvVouch)?.text = "送${t.giveRatio()}%"
                }else{
                    findViewById<TextView>(R.id.tvVouch)?.visibility=View.GONE
                }
            }
        }
    }
}
