/*
 * Binds each combo benefit record into an item_rights_center row: the banner, a line with the shop
 * name and combo name, the price and struck-through line price, an optional validity date and a
 * status button. BaseRecyclerAdapter calls convert for every row it shows. Tapping the button
 * passes the record's status code and the row position to mOnItemClickListener, so the screen
 * picks its action from the status.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.ComboBenefitsBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.item_rights_center.view.*

class ComboBenefitsAdapter(mContext: Context, list: MutableList<ComboBenefitsBean.DataBean.Records>) : BaseRecyclerAdapter<ComboBenefitsBean.DataBean.Records>(mContext, list, R.layout.item_rights_center) {
    override fun convert(holder: ViewHolder, t: ComboBenefitsBean.DataBean.Records, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(mContext, t.comboBanner, ivShopPic)
            // The shop name comes first so the colour span can cover exactly its characters. For
            // example, shop "ABC" and combo "Set" give "ABC | Set", and the span covers 0 to 3. If
            // shopName is null, Kotlin puts the text "null" into the string, and the span length
            // falls back to 0, so nothing is coloured.
            val string = SpannableString(t.shopName + " | " + t.comboName)
            val span = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font22))
            string.setSpan(span, 0, t.shopName?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvComboName.text = string
            tvTotalPrice.text = showPrice(t.price)
            // Types 1 and 2 show the unit label. Every other type, including null, shows the
            // ivDream icon instead.
            when (t.type) {
                1, 2 -> {
                    tvUnit.visibility = View.VISIBLE
                    ivDream.visibility = View.GONE
                }
                else -> {
                    tvUnit.visibility = View.GONE
                    ivDream.visibility = View.VISIBLE
                }
            }
            tvTag.text = t.tag
            tvLinePrice.text = "¥" + showPrice(t.linePrice)
            //中划线
            tvLinePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // A null or empty validity hides the date row. Both branches set visibility, because a
            // recycled row may still hold the last record's state.
            if (t.periodOfValidity.isNullOrEmpty()) {
                tvValidDate.visibility = View.GONE
            } else {
                tvValidDate.text = "有效期至：" + t.periodOfValidity
                tvValidDate.visibility = View.VISIBLE
            }

            // 按状态设置按钮文字和背景
            tvCheck.text = when (t.status) {
                // Statuses 1 to 3 share the main_5 background and differ only in their label, and
                // status 4 uses font21_5. Any other non-null status shows the button with empty
                // text and sets no background.
                1 -> {
                    tvCheck.setBackgroundResource(R.drawable.main_5)
                    "去使用"
                }
                2 -> {
                    tvCheck.setBackgroundResource(R.drawable.main_5)
                    "立即购买"
                }
                3 -> {
                    tvCheck.setBackgroundResource(R.drawable.main_5)
                    "查看"
                }
                4 -> {
                    tvCheck.setBackgroundResource(R.drawable.font21_5)
                    "已过期"
                }
                else -> ""
            }
            // The button is hidden only when status is null. In that case the listener below also
            // does nothing, because of the null check.
            tvCheck.visibility = if (t.status == null) View.GONE else View.VISIBLE
            tvCheck.setOnClickListener {
                // The status code is the first argument, so an expired row reports (4, position).
                t.status?.let { it1 -> mOnItemClickListener(it1, position) }
            }
        }
    }
}
