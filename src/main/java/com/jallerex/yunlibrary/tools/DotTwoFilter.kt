/*
 * Limits a text field to a decimal number with at most two digits after the point and stops growth
 * once the text reaches 8 characters. Each call returns source to accept the edit, "" to drop the
 * inserted text, or a replacement string, and it logs all its arguments.
 */
package com.jallerex.yunlibrary.tools

import android.text.InputFilter
import android.text.Spanned
import android.util.Log

/**
 * 限制输入为最多两位小数的数字
 */
class DotTwoFilter() : InputFilter {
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
        // A point typed into empty text becomes "0.".
        if (source == "." && dest.toString().length == 0) {
            return "0."
        }
        // Deletions arrive with an empty source, so returning "" here still lets them shorten the
        // text.
        if (dest.toString().length >= 8) {
            return ""
        }
        if (dest.toString().contains(".")) {
            // The text already has two decimals, as in "12.34" where ".34" has length 3. Only
            // inserts inside the integer part are accepted, and none at all if the text starts
            // with "0". At position 0, anything other than "0" is accepted.
            if (dest.toString()
                    .substring(dest.toString().indexOf(".")).length == 3
            ) {
                if (dstart < dest.toString().length - 2 && dstart > 0) { //当输入位置在小数点前面
                    if (!dest.toString().startsWith("0")) {
                        return source
                    } else {
                        return ""
                    }
                } else if (dstart == 0) {
                    return if (source == "0") {
                        ""
                    } else {
                        source
                    }
                } else {
                    return ""
                }
            }
        }
        // When the text is exactly "0", typing 5 in front gives "50", but typing after the 0 is
        // dropped, so "05" cannot form.
        if (dest.toString() == "0" && source != ".") {
            if (dstart == 0) {
                return if (source == "0") {
                    ""
                } else {
                    source
                }
            } else {
                return ""
            }
        } else {
            // Stops a zero from being inserted in front of existing text.
            if (source == "0" && dest.toString().length > 0 && dstart == 0) {
                return ""
            }
        }
        return source
    }
}
