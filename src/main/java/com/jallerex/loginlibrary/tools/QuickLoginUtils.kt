/*
 * Offers the one-tap carrier login calls, but every request reports the service as unavailable.
 * Results are posted to the main handler, so they reach callers after the call returns, the same
 * as with an asynchronous SDK.
 */
package com.jallerex.loginlibrary.tools

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * 一键登录（运营商本机号码认证）
 *
 * 本构建不带运营商认证 SDK：取号与授权页都报告不可用，调用方转入手机号验证码登录。
 * 结果与 SDK 一样异步回到主线程。
 */
object QuickLoginUtils {

    /**
     * The code and message given to every token callback; callers check the code to switch to SMS
     * login.
     */
    private const val UNAVAILABLE_CODE = 1023
    private const val UNAVAILABLE_MSG = "本机号码认证服务不可用"

    private val handler = Handler(Looper.getMainLooper())
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * 预取号
     */
    fun preLogin(callBack: PrefetchMobileNumberCallBack?) {
        handler.post {
            // Always false, so callers treat the prefetch as failed.
            callBack?.prefetchMobileNumberResult(false, UNAVAILABLE_MSG)
        }
    }

    /**
     * 拉起授权页
     */
    fun toQuickLogin(activity: Activity, tokenCallBack: GetTokenCallBack, clickCallBack: ClickEventCallBack) {
        handler.post {
            // Token and access code are empty strings; only the code and message carry the
            // outcome.
            tokenCallBack.getTokenResult("", "", UNAVAILABLE_CODE, UNAVAILABLE_MSG)
        }
    }

    /**
     * 关闭授权页
     */
    fun finishQuickLogin() {
    }

    /**
     * Callbacks that report the prefetch, token and authorization-page click results.
     */
    interface PrefetchMobileNumberCallBack {
        fun prefetchMobileNumberResult(resultSuc: Boolean, result: String)
    }

    interface GetTokenCallBack {
        fun getTokenResult(token: String, accessCode: String, code: Int, msg: String?)
    }

    interface ClickEventCallBack {
        fun toOtherPhone()
        fun wechatLogin()
    }
}
