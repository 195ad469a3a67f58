/*
 * Shows one wallet entry per row with note, time and a signed amount; exponent-form amounts are
 * rewritten as plain decimals and other text is shown as received.
 */
package com.milanix.cn.adapter

import android.content.Context
import android.widget.TextView

import com.milanix.cn.R
import com.milanix.cn.bean.WalletDetailBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

import java.text.DecimalFormat
import java.util.regex.Pattern

class WalletDetailAdapter(mContext: Context, list: MutableList<WalletDetailBean.DataBean>) :
    BaseRecyclerAdapter<WalletDetailBean.DataBean>(mContext, list, R.layout.item_wallet_detail) {

    override fun convert(holder: ViewHolder, t: WalletDetailBean.DataBean, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvTitle).text = t.note
            findViewById<TextView>(R.id.tvTime).text = t.createTime

            // For example, "1.23456E3" parses to 1234.56 and, with at most four decimals, shows as
            // "1234.56"; the !! holds because a null amount never matches.
            if (isScientificNotation(t.amount)) {
                val amount = t.amount!!.toDouble()

                val decimalFormat = DecimalFormat("#.####")
                findViewById<TextView>(R.id.tvPrice).text = "${
                    when (t.way) {
                        1 -> "+"
                        else -> "-"
                    }
                }${decimalFormat.format(amount)}"
            } else {
                // way 1 gives "+" and any other way gives "-", so "12.50" with way 2 shows
                // "-12.50".
                findViewById<TextView>(R.id.tvPrice).text = "${
                    when (t.way) {
                        1 -> "+"
                        else -> "-"
                    }
                }${t.amount}"
            }


        }
    }

    /**
     * 断字符串是否为科学计数法形式
     *
     */
    fun isScientificNotation(numberStr: String?): Boolean {
        // The whole string must match: a signed mantissa, e or E, then a signed integer exponent;
        // null is tested as "" and returns false.
        val pattern =
            Pattern.compile("([-+]?[0-9]*\\.?[0-9]+)[eE]([-+]?[0-9]+)")
        val matcher = pattern.matcher(numberStr ?: "")
        return matcher.matches()
    }
}
