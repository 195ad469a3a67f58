/*
 * Item click for the coupon list of DialogViews.detailDialogCoupon. It updates the tapped bean in
 * list and redraws through adapter, so list must be the same list the adapter shows.
 */
package com.example.lifelibrary.view

import com.example.lifelibrary.adapter.StoreCouponAdapter
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import kotlin.jvm.internal.Lambda

// Marks the clicked coupon as received and reports the click
internal class CouponReceiveClick(
    private val list:List<DetailForLocalLifeBean.DataBean.ShopBean>,
    private val adapter:StoreCouponAdapter,
    private val mItemClickListener:OnItemClickListener,
):Lambda<Unit>(2), Function2<Any, Int, Unit>{
    /**
     * The item argument is ignored, and the bean is looked up by position in list.
     */
    override fun invoke(any: Any, position: Int) {
        // The bean changes before notifyDataSetChanged so the redraw shows the coupon as received.
        // position must be inside list.
        list.get(position).isReceive=1
        adapter.notifyDataSetChanged()
        // The listener always gets this literal type and 0 as its second position.
        mItemClickListener.onItemClick("领取", position, 0)
    }
}
