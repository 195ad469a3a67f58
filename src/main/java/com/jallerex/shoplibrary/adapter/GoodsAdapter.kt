/*
 * Binds goods entries to item_goods rows and styles each row by its numeric type. Type 1 and type
 * 2 rows show the shop price after a unit label, plus a badge in tvVouch: type 1 shows a
 * cash-deduction amount and type 2 a give percentage. Rows of any other type show the integral
 * value as the price, with the ivVouch image visible. Type 3 rows hide the badge and the unit and
 * draw the title through ShopUtils. Every row then anchors the sales text vertically to tvPrice
 * for type 3 and to tvVouch otherwise.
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
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.XImageView

class GoodsAdapter(
    mContext: Context,
    list: MutableList<GoodsBean.DataBean>
) : BaseRecyclerAdapter<GoodsBean.DataBean>(mContext, list, R.layout.item_goods) {


    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.originalImg, findViewById<XImageView>(R.id.ivPhoto))
            findViewById<TextView>(R.id.tvTitle)?.text = t.goodsName
            findViewById<TextView>(R.id.tvSales)?.text = "${t.salesCount}人已买"
            if (t.type==1){
                findViewById<TextView>(R.id.tvUnit)?.visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvVouch)?.visibility=View.VISIBLE

                findViewById<TextView>(R.id.tvPrice)?.text=showPrice(t.shopPrice)
                // Copies the container's current constraints, moves tvPrice's start edge to the
                // end of tvUnit so the price follows the visible unit label, and applyTo writes
                // the set back onto the layout.
                val set1=ConstraintSet()
                set1.clone(findViewById<ConstraintLayout>(R.id.container_list))
                set1.clear(R.id.tvPrice,ConstraintSet.START)
                set1.connect(R.id.tvPrice,ConstraintSet.START,R.id.tvUnit,ConstraintSet.END)
                set1.applyTo(findViewById<ConstraintLayout>(R.id.container_list))
                //是否显示送
                findViewById<ImageView>(R.id.ivVouch)?.visibility=View.GONE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                // isSelected is set in both branches, false here and true for every other type, so
                // a reused row never keeps the other state.
                findViewById<TextView>(R.id.tvVouch)?.isSelected=false
                findViewById<TextView>(R.id.tvVouch)?.text="已抵￥"+showPrice(t.maxForCash)

                //商品名称看位置
                val params = findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams
                // The start margin of 10 is in pixels, as MarginLayoutParams takes them, and
                // reassigning layoutParams makes the title pick up the change.
                params.setMarginStart(10)
                findViewById<TextView>(R.id.tvTitle).layoutParams=params
            }else{
                //是否显示送
                findViewById<TextView>(R.id.tvPrice)?.text = showPrice(
                    if (t.type == 2) t.shopPrice else t.integral
                )
                // Only type 2 hides the image here; type 3 and any other type show the dream image
                // set just below.
                if (t.type == 2){
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.GONE
                } else{
                    findViewById<ImageView>(R.id.ivVouch)?.visibility = View.VISIBLE
                }

                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                findViewById<TextView>(R.id.tvVouch).setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                findViewById<TextView>(R.id.tvVouch)?.isSelected = true

                if (t.type == 2) {
                    findViewById<TextView>(R.id.tvVouch)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tvVouch)?.text="送" + t.giveRatio() + "%"

                    val set1=ConstraintSet()
                    set1.clone(findViewById<ConstraintLayout>(R.id.container_list))
                    set1.clear(R.id.tvPrice,ConstraintSet.START)
                    set1.connect(R.id.tvPrice,ConstraintSet.START,R.id.tvUnit,ConstraintSet.END)
                    set1.applyTo(findViewById<ConstraintLayout>(R.id.container_list))
                    //商品名称看位置
                    val params = findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams
                    params.setMarginStart(10)
                    findViewById<TextView>(R.id.tvTitle).layoutParams=params
                }else if (t.type == 3){//圆梦
                    findViewById<TextView>(R.id.tvVouch)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvUnit).visibility = View.GONE
                    // For type 3, ShopUtils sets tvTitle from the name and the dream_title_iv
                    // drawable; the title margin and price constraint used by types 1 and 2 are
                    // not applied.
                    ShopUtils.showDreamGoodsName(
                        mContext,findViewById<TextView>(R.id.tvTitle),
                        t.goodsName,R.drawable.dream_title_iv)

                }
            }
        // Type 3 centres the sales text on tvPrice, because tvVouch is GONE there, and every other
        // type centres it on tvVouch; type 2, for example, gives topToTop = bottomToBottom =
        // tvVouch.
        val params = findViewById<TextView>(R.id.tvSales).layoutParams as ConstraintLayout.LayoutParams
        params.topToTop=if (t.type==3) R.id.tvPrice else R.id.tvVouch
        params.bottomToBottom=if (t.type==3) R.id.tvPrice else R.id.tvVouch
        }
    }
}
