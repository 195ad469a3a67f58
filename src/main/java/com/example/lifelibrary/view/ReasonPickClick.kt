/*
 * Handles a row click in a coupon-style reason list. It marks only the clicked row as checked,
 * writes that row's couponCode into the shared holder, and redraws the list.
 */
package com.example.lifelibrary.view

import com.example.lifelibrary.adapter.ReasonAdapter
import com.example.lifelibrary.bean.OrderDetailBean
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Single selection: only the clicked item stays checked and its code becomes the reason
internal class ReasonPickClick(
    private val list:List<OrderDetailBean.DataBean.ChildrenBean>,
    private val reason:Ref.ObjectRef<String>,
    private val adapter:ReasonAdapter,
):Lambda<Unit>(2), Function2<Any, Int, Unit>{
    override fun invoke(any: Any, position: Int) {
        // Clearing every item first leaves at most one item checked.
        for (bean in list) {
            bean.check=false
        }
        // reason is shared by reference, so the caller reads the latest pick. position must index
        // into list.
        reason.element = list.get(position).couponCode
        list.get(position).check=true
        // The whole list is refreshed because the row that was checked before can be anywhere, and
        // it must be redrawn unchecked too.
        adapter.notifyDataSetChanged()
    }
}
