/*
 * Shows saved goods rows with image, title, sales count and a price layout chosen by type, plus a
 * check mark that appears only in selection mode. Pressing the check mark only reports the key
 * "check" and the row position through mOnItemClickListener. The caller must flip isCheck and
 * refresh the list itself. isVisibility switches selection mode for every row at once.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lifelibrary.R
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_goods_collection.view.*

//商品收藏适配器
class LifeGoodsCollectionAdapter(mContext: Context, list: MutableList<GoodsBean.DataBean>) :
    BaseRecyclerAdapter<GoodsBean.DataBean>(
        mContext, list,
        R.layout.item_goods_collection
    ) {
    // One flag shared by all rows.
    private var isVisibility:Boolean = false

    override fun convert(holder: ViewHolder, t: GoodsBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext,t?.originalImg,ivPhoto!!)
            tvTitle?.text=t?.goodsName
            check.visibility=if (isVisibility) View.VISIBLE else View.GONE
            // Selection comes from the item's isCheck, so a null value shows as unchecked.
            check.isSelected=t?.isCheck == true
            tvSales?.text=t?.salesCount.toString() + "人已买"
            // Type 1 shows totalPrice with its unit and an unselected voucher text built from
            // shopPrice.
            if (t?.type == 1){
                tvUnit?.visibility=View.VISIBLE
                tvPrice?.text=showPrice(t?.totalPrice)
                ivVouch?.visibility=View.GONE
                ivVouch?.setImageResource(R.drawable.vouch_img)
                tvVouch?.visibility=View.VISIBLE
                tvVouch?.isSelected=false
                tvVouch?.text="抵现后￥${showPrice(t?.shopPrice)}"
                tvVouch?.setBackgroundResource(R.drawable.main_change_shop_di_bg)
            }else{
                // Type 3 shows integral with no unit and shows the icon with the voucher text
                // hidden; other types show shopPrice with its unit and a selected voucher giving
                // giveRatio percent.
                tvUnit?.visibility=if (t?.type==3) View.GONE else View.VISIBLE
                tvPrice?.text=showPrice(if (t?.type==3) t?.integral else t?.shopPrice)
                ivVouch?.visibility=if (t?.type==3) View.VISIBLE else View.GONE
                ivVouch?.setImageResource(R.drawable.dream_img)
                tvVouch?.setBackgroundResource(R.drawable.main_change_shop_di_bg)
                if (t?.type == 3){
                    tvVouch?.visibility=View.GONE
                }else{
                    tvVouch?.visibility=View.VISIBLE
                    tvVouch?.isSelected=true
                    tvVouch?.text="送" + t?.giveRatio() + "%"
                }
            }
            // These are tvSales's params, and they centre it on tvPrice for type 3 because tvVouch
            // is gone then.
            val llVouchLayParams = tvSales.layoutParams as ConstraintLayout.LayoutParams
            llVouchLayParams.topToTop = if (t?.type == 3) R.id.tvPrice else R.id.tvVouch
            llVouchLayParams.bottomToBottom = if (t?.type == 3) R.id.tvPrice else R.id.tvVouch
        }

       // The listener is replaced on every bind and carries the position the row was bound at.
       holder.itemView.check.setOnClickListener {
            mOnItemClickListener.invoke("check",position)
       }
    }
    fun isVisibility(visibility:Boolean){
        isVisibility=visibility
        // Rebinds every row so the check visibility set during binding picks up the new flag.
        notifyDataSetChanged()
    }
}
