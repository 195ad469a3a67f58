package com.jallerex.shoplibrary.tools

import com.jallerex.shoplibrary.adapter.RefundReasonAdapter

/**
 * 选择退款理由
 */

internal class RefundReasonSelectListener(
    private val adapterReason: RefundReasonAdapter
) : (Any, Int) -> Unit {
    /**
     * tag is unused. A full refresh redraws the previously selected row as unselected.
     */
    override fun invoke(tag: Any, position: Int) {
        adapterReason.pos = position
        adapterReason.notifyDataSetChanged()
    }
}
