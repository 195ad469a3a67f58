/*
 * Binds each AddrBean.DataBean to the item_addr layout. Taps on edit, the default icon and delete
 * are reported to the base adapter's mOnItemClickListener as "edit", "default" or "del" together
 * with the row position. An address counts as default only when isDefault equals 1, and that one
 * test drives the label, the icon state and the text prefix.
 */
package com.jallerex.shoplibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.StringUtils

class AddrAdapter(mContext: Context, list: List<AddrBean.DataBean>) :
    BaseRecyclerAdapter<AddrBean.DataBean>(mContext, list, R.layout.item_addr) {

    override fun convert(holder: ViewHolder, t: AddrBean.DataBean, position: Int) {
        with(holder.itemView) {
            this?.findViewById<TextView>(R.id.tvName)?.let {
                it.text = t.consignee
            }
            this?.findViewById<TextView>(R.id.tvMobile)?.let {
                it.text=StringUtils.showPhone(t.mobile)
            }
            this?.findViewById<TextView>(R.id.tvDefault)?.let {
                // INVISIBLE rather than GONE keeps the label's space in the layout for non-default
                // rows.
                it.visibility = if (t.isDefault==1) View.VISIBLE else View.INVISIBLE
            }
            this?.findViewById<ImageView>(R.id.ivDefault)?.let {
                it.isSelected = t.isDefault == 1
            }
            this?.findViewById<TextView>(R.id.tvAddr)?.let {
                // The run of spaces is added only for default addresses, the same case in which
                // tvDefault is shown. The parts are joined with no separator, so province "A",
                // city "B", district "C" and detail "D" give "ABCD".
                it.text = (if (t.isDefault==1) "            " else "")+
                        "${t.province}${t.city}${t.district}${t.detailAddress}"
            }
            this?.findViewById<TextView>(R.id.tvEdit)?.let {
                it.setOnClickListener {
                    // bindingAdapterPosition is read when the tap happens rather than captured at
                    // bind time, so it follows items that have moved. It is
                    // RecyclerView.NO_POSITION when the row is no longer bound.
                    mOnItemClickListener.invoke("edit",holder.bindingAdapterPosition)
                }
            }
            // The same ivDefault view found above gets its click here; its selected state is
            // already set from isDefault.
            this?.findViewById<ImageView>(R.id.ivDefault)?.let {
                it.setOnClickListener {
                    mOnItemClickListener.invoke("default",holder.bindingAdapterPosition)
                }
            }
            this?.findViewById<TextView>(R.id.tvDel)?.let {
                it.setOnClickListener {
                    mOnItemClickListener.invoke("del",holder.bindingAdapterPosition)
                }
            }
        }
    }

}
