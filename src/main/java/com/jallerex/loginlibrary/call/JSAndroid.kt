/*
 * Lets page script close the hosting activity. These calls arrive off the UI thread, so the finish
 * is posted to that thread.
 */
package com.jallerex.loginlibrary.call

import android.app.Activity
import android.webkit.JavascriptInterface

/**
 * 网页客服调用的原生方法（页面中以 window.Android 调用）
 */
class JSAndroid(private val activity: Activity) {

    /**
     * 关闭客服页面
     */
    @JavascriptInterface
    fun finish() {
        activity.runOnUiThread { activity.finish() }
    }
}
