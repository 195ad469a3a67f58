/*
 * Acts on one Int choice for the unpaid order in bean, calling into the PayBillActivity passed in.
 */
package com.example.lifelibrary.ui

import com.example.lifelibrary.bean.SubmitComboOrderBean

internal class CancelPayOrResubmitWithActivities(
    private val bean: SubmitComboOrderBean.DataBean,
    val activity: PayBillActivity,
) : Function1<Int, Unit> {
    /**
     * Choice 0 cancels payment for this orderId, 1 resubmits with submitShopOrder(true); any other
     * value does nothing.
     */
    override fun invoke(choice: Int) {
        when (choice) {
            0 -> {//放弃
                val map = HashMap<String, Any>()
                // The order id is sent as text under the key orderId.
                map["orderId"] = bean.orderId.toString()
                // mPresenter!! throws if the activity's presenter is null.
                activity.mPresenter!!.cancelOrderPay(map, false)
            }
            1 -> {
                // Passing true here is the only difference from
                // CancelPayOrResubmitWithoutActivities.
                activity.submitShopOrder(true)
            }
        }
    }
}
