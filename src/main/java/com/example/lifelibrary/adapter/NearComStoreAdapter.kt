/*
 * Binds one combo card to each row. It makes the image square at about a third of the screen
 * width, loads the first banner URL, and then sets the price and badge views by the item's type.
 * Type 1 shows price plus maxForCash, with a deduction label holding price alone. Type 2 shows
 * price with a give-ratio label. Any other type shows integral with the dream icon and no label.
 * Both branches set the visibility of every price and badge view.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import android.widget.ImageView
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeMainBean
import com.google.android.material.imageview.ShapeableImageView
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils.setValue
import com.jallerex.yunlibrary.tools.showPrice

//同城 品店 列表
class NearComStoreAdapter (context: Context, list: List<LifeMainBean.DataBean.ComboListBean>) : BaseRecyclerAdapter<LifeMainBean.DataBean.ComboListBean>(context, list, R.layout.item_hot_combo_near) {
    override fun convert(holder: ViewHolder, t: LifeMainBean.DataBean.ComboListBean, position: Int) {
        // This uses integer arithmetic: on a 1080-pixel-wide screen it gives 1080 / 3 - 30 = 330,
        // and that value is used for both width and height.
        var boxItemWidth = (holder.itemView.context.resources.displayMetrics.widthPixels) / 3 - 30
        holder.itemView.apply {
            findViewById<ShapeableImageView>(R.id.ivImg).run { layoutParams = layoutParams.apply { width = boxItemWidth; height = boxItemWidth } }
            findViewById<ShapeableImageView>(R.id.ivImg).setPadding(8,8,8,8)
            if (!t.comboBanner.isNullOrEmpty()){
                // comboBanner may hold several comma-separated URLs, and only the first is loaded;
                // for example "a.jpg,b.jpg" loads a.jpg.
                if (t.comboBanner.indexOf(",")!= -1){
                    val split = t.comboBanner.split(",")
                    setValue(mContext, split[0],findViewById<ShapeableImageView>(R.id.ivImg))
                }else{
                    setValue(mContext, t.comboBanner,findViewById<ShapeableImageView>(R.id.ivImg))
                }

            } else {
                // Clearing the Glide request keeps a recycled image view from showing an earlier
                // item's banner when this item has none.
                Glide.with(mContext).clear(findViewById<ShapeableImageView>(R.id.ivImg))
            }
            findViewById<TextView>(R.id.tvTitle)?.text=t.comboName
            if (t.type ==1) {//品店
                findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
                // The large price is the sum while the label states price alone; for example,
                // price 80 and maxForCash 20 show 100, and the label shows 80.
                findViewById<TextView>(R.id.tvPrice)?.text =(t.price+t.maxForCash).showPrice()
                findViewById<ImageView>(R.id.ivVouch)?.visibility=View.GONE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.vouch_img)
                findViewById<TextView>(R.id.tvVouchdi).visibility=View.GONE
                findViewById<TextView>(R.id.tvVouch)?.isSelected = false
                findViewById<TextView>(R.id.tvVouch)?.visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvVouch)?.background=this.resources.getDrawable(R.drawable.near_di_bg)//梦想抵扣bg
                findViewById<TextView>(R.id.tvVouch)?.text="抵现后 ￥${t.price.showPrice()}"
            } else {
                // For types other than 1, only type 2 shows the unit and a price from price. Every
                // other type shows integral with the dream icon instead.
                findViewById<TextView>(R.id.tvUnit)?.visibility = if (t.type==2)View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvPrice)?.text = if (t.type==2)t.price.showPrice() else t.integral.showPrice()
                findViewById<ImageView>(R.id.ivVouch)?.visibility= if (t.type==2) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.ivVouch)?.setImageResource(R.drawable.dream_img)
                findViewById<TextView>(R.id.tvVouch)?.isSelected = true
                findViewById<TextView>(R.id.tvVouchdi).visibility=View.GONE
                findViewById<TextView>(R.id.tvVouch).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvVouch)?.background=this.resources.getDrawable(R.drawable.near_song_bg)
                // Only type 2 has the give label, built from giveRatio. Other types hide tvVouch
                // again after the line above made it visible.
                if (t.type==2){
                    findViewById<TextView>(R.id.tvVouch)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvVouch)?.text="送${t.giveRatio()}%"
                }else{
                    findViewById<TextView>(R.id.tvVouch)?.visibility=View.GONE
                }
            }
        }
    }
}
