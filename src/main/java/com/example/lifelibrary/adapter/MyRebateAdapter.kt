/*
 * Binds one commission record to each row of the rebate list. The brokerage is shown with a
 * leading plus sign. The tip line depends on the mType passed to the constructor. The name and the
 * combo badge depend on the record's serviceTypeId.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.CommissionBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.showPrice

//我的返利
class MyRebateAdapter(mContext: Context, list: List<CommissionBean.DataBean.Records>,private val mType:Int) : BaseRecyclerAdapter<CommissionBean.DataBean.Records>(mContext, list, R.layout.item_rebate_detail) {
    override fun convert(holder: ViewHolder, t: CommissionBean.DataBean.Records, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvRebateValue).text="+${t.brokerage.showPrice()}"
            // With mType 1 the tip is a release hint picked by serviceTypeId, and any
            // serviceTypeId other than 1 gets the second text. With mType 2 the tip is updateTime.
            // Any other mType leaves tvTip as it was.
            when(mType){
                1->{//待到账
                    findViewById<TextView>(R.id.tvTip).text=
                        if (t.serviceTypeId==1) "预计到货+7天发放"
                        else  "预计券码核销后即时发放"
                }//待到账
                2->{//历史返利
                    findViewById<TextView>(R.id.tvTip).text=t.updateTime
                }//历史返利
            }
            //serviceTypeId 1商品 3套餐
            if (t.serviceTypeId==1){
                findViewById<ImageView>(R.id.ivCombo).visibility=View.GONE
                findViewById<TextView>(R.id.tvGoodsName).text=t.goodName
            }
            else if (t.serviceTypeId==3){
                findViewById<ImageView>(R.id.ivCombo).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvGoodsName).text=t.comName
            }
        }
    }
}
