package com.jallerex.shoplibrary.tools

import com.jallerex.shoplibrary.adapter.RefundReasonAdapter

/**
 * 选择退款理由
 */

internal class RefundReasonSelectListener(
    private val adapterReason: RefundReasonAdapter
) : (Any, Int) -> Unit {
    /**
     * p1 is unused. A full refresh redraws the previously selected row as unselected.
     */
    override fun invoke(p1: Any, p2: Int) {
        adapterReason.pos = p2
        adapterReason.notifyDataSetChanged()
    }
}
