/*
 * Acts on one Int choice for the unpaid order in bean, always going through the presenter of the
 * PayBillActivity passed in.
 */
package com.example.lifelibrary.ui

import com.example.lifelibrary.bean.SubmitComboOrderBean

internal class CancelPayThenOptionallyResubmit(
    private val bean: SubmitComboOrderBean.DataBean,
    val activity: PayBillActivity,
) : Function1<Int, Unit> {
    /**
     * Both choices cancel payment for the same orderId and differ only in the flag passed. Other
     * values do nothing.
     */
    override fun invoke(choice: Int) {
        // The map is built before the choice is checked, so it exists even when nothing is sent.
        val map = HashMap<String, Any>()
        map["orderId"] = bean.orderId.toString()
        when (choice) {
            0 -> {//放弃
                // mPresenter!! throws if the activity's presenter is null.
                activity.mPresenter!!.cancelOrderPay(map, false)
            }
            1 -> {
                // This is the same request as choice 0 with the flag set to true, and what the
                // flag does is decided in the presenter.
                activity.mPresenter!!.cancelOrderPay(map, true)
            }
        }
    }
}
