/*
 * Decides, for each edit to a text field holding a money-like amount, whether the typed text is
 * kept, replaced or dropped, where returning "" rejects the edit and returning source accepts it.
 * The rules run in a fixed order: a lone dot becomes "0." or is refused if a dot remains, the
 * existing text is capped at 12 characters, at most two decimals are allowed, and leading zeros
 * are restricted.
 */
package com.fenvolia.train.commonres.utils.filters

import android.text.InputFilter
import android.text.Spanned
import android.util.Log

class DotTwoFilter : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        Log.e("DotTwoFilter", "source: $source")
        Log.e("DotTwoFilter", "start: $start")
        Log.e("DotTwoFilter", "end: $end")
        Log.e("DotTwoFilter", "dest: $dest")
        Log.e("DotTwoFilter", "dstart: $dstart")
        Log.e("DotTwoFilter", "dend: $dend")
        //- 输入框为空时输入小数点，自动补成 "0."
        if (source == ".") {
            if (dest.toString().isEmpty()) {
                return "0."
            }
            // The replaced span is removed first, so selecting the existing dot and typing "." is
            // allowed. For "1.5" with range 1..2 the rest is "15", which has no dot.
            if (dest.toString().removeRange(dstart, dend).contains(".")) {
                return ""
            }
        }
        //- 总长度最多 12 位
        if (dest.toString().length >= 12) {
            return ""
        }
        //- 小数部分最多跟两位数字
        if (dest.toString().contains(".")) {
            val indexOfDot = dest.toString().indexOf(".", 0)
            val subStr = dest.toString().substring(indexOfDot)
            // subStr includes the dot, so a length of 3 means two decimals are already there. For
            // "12.34" the dot is at index 2 and subStr is ".34".
            if (subStr.length == 3) {
                // For "12.34" (length 5), an edit at index 1 or 2 lands before the decimals and is
                // kept. An edit at index 3 or later goes to the else branch and is refused.
                return if (dstart < dest.toString().length - 2 && dstart > 0) {
                    if (!dest.toString().startsWith("0")) {
                        source
                    } else {
                        ""
                    }
                } else {
                    if (dstart == 0 && source != "0") {
                        source
                    } else {
                        ""
                    }
                }
            }
        }
        //- 若第一位是 0，则后面仅能输入小数点
        if (dest.toString() == "0" && source != ".") {
            return if (dstart == 0 && source != "0") {
                source
            } else {
                ""
            }
        }
        //- 已有内容时不能在开头插入 0
        if (source == "0" && dest.toString().isNotEmpty()) {
            if (dstart == 0) {
                return ""
            }
        }
        return source
    }

}
