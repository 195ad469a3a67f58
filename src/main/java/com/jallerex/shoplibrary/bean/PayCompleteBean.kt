/*
 * Plain holder of payment amounts, an order id, a type and combo and promote flags; unlike the
 * sibling beans, it is not Serializable.
 */
package com.jallerex.shoplibrary.bean

class PayCompleteBean {
    var totalAmount: Double? = 0.0
    var givingForCash: Double? = 0.0
    var givingDreamAmount: Double? = 0.0
    var useForCash: Double? = 0.0
    var orderId: String? = ""
    var type: Int? = 0
    var isCombo: Boolean? = false
    var isPromote: Boolean? = false

}
