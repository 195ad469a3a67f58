/*
 * Text-change callback for the custom amount field of DialogViews.showDialogSetCash, keeping the
 * price label tvCashPrice in step with what is typed.
 */
package com.example.lifelibrary.view

import android.widget.EditText
import android.widget.TextView
import com.jallerex.yunlibrary.tools.showPrice
import kotlin.jvm.internal.Lambda

// Shows the entered cash amount, capping the input at maxCanUse
internal class CashInputWatcher(
    private val tvCashPrice:TextView,
    private val etUseForCashPrice:EditText,
    private val maxCanUse:Double,
):Lambda<Unit>(1), Function1<Any, Unit>{
    override fun invoke(it: Any) {
        // Empty input resets only the label, to "￥0", and leaves the field alone.
        if (it.toString().length == 0) {
            tvCashPrice.text = "￥0"
        } else {
            // A lone dot is not a number, so the field is cleared instead of parsed.
            if (it.toString() == ".") {
                etUseForCashPrice.setText("")
                return
            }
            // Here the text is non-empty and not a lone dot, and it is parsed as a Double.
            var num = it.toString().toDouble()
            // Above the cap only the field is rewritten and the cursor moves to its end. For
            // example, with maxCanUse 50, typing 80 sets showPrice(50).
            if (num > maxCanUse) {
                val numStr = showPrice(maxCanUse)
                etUseForCashPrice.setText(numStr)
                etUseForCashPrice.setSelection(numStr.length)
            } else {
                // Within the cap the label shows the formatted amount, so typing 12.5 with a cap
                // of 50 shows "￥" plus showPrice(12.5).
                tvCashPrice.text = "￥" + showPrice(num)
            }
        }
    }
}
