/*
 * Handles a tap on a second-level category in the picker dialog: sets the "all" label to font2,
 * marks the tapped position in the second adapter, reports both selected positions to the caller
 * and closes the dialog.
 */
package com.jallerex.shoplibrary.tools

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.ShopTypeFirstAdapter
import com.jallerex.shoplibrary.adapter.ShopTypeSecondAdapter

internal class ShopTypeSecondSelectAction(
    private val tvAll: TextView,
    private val activity: Activity,
    private val adapterSecond: ShopTypeSecondAdapter,
    private val callBack: (Int, Int) -> Unit,
    private val adapterFirst: ShopTypeFirstAdapter,
    private val dialog: AlertDialog
) : ((Any, Int) -> Unit) {
    override fun invoke(any: Any, position: Int) {
        tvAll.setTextColor(ContextCompat.getColor(activity, R.color.font2))
        adapterSecond.pos = position
        adapterSecond.notifyDataSetChanged()
        // Pairs the first-level pos set by the last first-level tap with the just-set second pos;
        // e.g. first row 2, second row 0 calls callBack(2, 0) before the dialog closes.
        callBack.invoke(adapterFirst.pos, adapterSecond.pos)
        dialog.dismiss()
    }

}
