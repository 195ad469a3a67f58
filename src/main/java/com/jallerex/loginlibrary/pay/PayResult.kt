/*
 * Holds a payment outcome, either read from a key-value result map or built directly from a status
 * and memo.
 */
package com.jallerex.loginlibrary.pay

import android.text.TextUtils

/**
 * 支付结果：resultStatus 9000 为支付成功（微信结果也换算为 9000）
 */
class PayResult {
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    /**
     * 支付宝 payV2 返回的结果
     */
    constructor(rawResult: Map<String, String>?) {
        if (rawResult == null) return
        // Only the three known keys are copied and other keys are ignored; a null map leaves every
        // field null.
        for (key in rawResult.keys) {
            when {
                TextUtils.equals(key, "resultStatus") -> resultStatus = rawResult[key]
                TextUtils.equals(key, "result") -> result = rawResult[key]
                TextUtils.equals(key, "memo") -> memo = rawResult[key]
            }
        }
    }

    /**
     * Used for results the app builds itself; result stays null here.
     */
    constructor(resultStatus: String?, memo: String?) {
        this.resultStatus = resultStatus
        this.memo = memo
    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
