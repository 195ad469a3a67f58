/*
 * Starts Alipay or WeChat payments and reports each outcome to the caller's callback as
 * (PayResult?, code), where 0 means success and -1 failure. Alipay blocks on a background thread
 * and answers directly. WeChat only sends a request, so its callback is parked in one shared
 * SoftReference until handleWechatPayResult or handleWechatTransferResult receives the SDK's
 * BaseResp. Registering a new WeChat payment or a transfer clears the previous callback, and
 * handling a result clears it as well.
 */
package com.jallerex.loginlibrary.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.loginlibrary.bean.PayBean
import java.lang.ref.SoftReference

/**
 * @param activity activity
 * @param pdata 支付数据
 * @param paytype 1.支付宝  2.微信
 * @param resultInvoke (PayResult?, Int) -> Unit PayResult==null 代表调取支付失败
 */

object PayUtils {
    /**
     * Holds the single pending WeChat callback. Because it is a SoftReference, the callback can be
     * collected under memory pressure, and then both result handlers return without calling
     * anything.
     */
    private var softref: SoftReference<((PayResult?, Int) -> Unit)>? = null
    fun pay(
        activity: Activity,
        pdata: PayBean.DataBean,
        paytype: Int,
        resultInvoke: (PayResult?, Int) -> Unit
    ) {
        // Any paytype other than 1 or 2 does nothing and never calls resultInvoke.
        when (paytype) {
            1 -> {
                pdata.data?.let { payWithAliPay(activity, it, resultInvoke) }
            }
            2 -> {
                paywithWeChat(activity, pdata, resultInvoke)
            }

        }
    }

    fun handleWechatPayResult(resp: BaseResp) {
        if (softref == null) return
        val invoke = softref!!.get() ?: return
        resp.let {
            // Maps WeChat's success code 0 onto Alipay's "9000" so both paths share one success
            // test. For example, errCode -2 becomes "-2" and the callback receives -1.
            val code = if(it.errCode == 0) "9000"
            else "${it.errCode}"
            val result = PayResult( code, it.errStr)
            if (result.resultStatus == "9000") {
                invoke(result, 0)
            } else {
                invoke(result, -1)
            }
            softref?.clear()
        }
    }

    private fun paywithWeChat(
        activity: Activity,
        pData: PayBean.DataBean,
        resultInvoke: (PayResult?, Int) -> Unit
    ) {
        // Stays null if createWXAPI returns null. Because null is not false, the callback is still
        // registered below.
        var sendFlag :Boolean? = null
        val api = WXAPIFactory.createWXAPI(activity, null)
        api?.let { it ->
            it.registerApp(pData.appid)
            val request = PayReq()
            request.appId = pData.appid
            request.partnerId = pData.partnerid
            request.prepayId = pData.prepayid
            request.packageValue = pData.packagestr
            request.nonceStr = pData.noncestr
            request.timeStamp = pData.timestamp
            request.sign = pData.sign
            // A failed argument check is only logged, and the request is sent anyway.
            if (!request.checkArgs()) {
                System.out.println("MicroMsg:  CheckArgs Failed")
            }
            sendFlag = it.sendReq(request)
        }
        softref?.clear()
        // Only an explicit false from sendReq reports failure at once, with a null PayResult.
        if(sendFlag == false) {
            resultInvoke.invoke(null,-1)
            return
        }
        softref= SoftReference(resultInvoke)
    }


    private fun payWithAliPay(
        activity: Activity,
        payStr: String,
        function: (PayResult?, Int) -> Unit
    ) {
        // payV2 blocks, so it runs on a new thread. As a result the callback runs on that worker
        // thread, not the UI thread.
        Thread {
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(payStr, true)
            // If building PayResult throws, the exception is swallowed and the callback is never
            // called.
            runCatching {
                PayResult(result)
            }.onSuccess {
                if (it.resultStatus == "9000") {
                    function.invoke(it, 0)
                } else {
                    function.invoke(it, -1)
                }
            }
        }.start()
    }

    /**
     * Parks a callback for a WeChat transfer whose answer arrives later through
     * handleWechatTransferResult.
     */
    fun transfer(resultInvoke: (PayResult?, Int) -> Unit) {
            softref?.clear()
            softref = SoftReference(resultInvoke)
    }

    fun handleWechatTransferResult(resp: BaseResp) {
        if (softref == null) return
        val invoke = softref!!.get() ?: return
        resp.let {
            // Unlike payments, errCode is passed through unchanged and the callback always
            // receives 0.
            val result = PayResult("${it.errCode}", it.errStr)
            invoke(result, 0)
            softref?.clear()
        }
    }


}
