/*
 * Passes the WebView's file-picker requests to a callback owned by the screen. That screen picks
 * the files and answers the WebView through the callback it receives.
 */
package com.jallerex.loginlibrary.call

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 网页选择文件：把 input file 的请求交给页面处理
 */
class ReWebChromeClient(private val callBack: OpenFileChooserCallBack) : WebChromeClient() {

    /**
     * A host must implement both methods: the first takes a single-Uri callback and the accept
     * type, the second takes the array callback with its chooser parameters.
     */
    interface OpenFileChooserCallBack {
        fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri?>?, acceptType: String?)

        fun openFileChooserCallBackAndroid5(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean
    }

    // Android 5.0 以下（WebView 以反射调用）
    override fun openFileChooser(uploadMsg: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
        callBack.openFileChooserCallBack(uploadMsg, acceptType)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The host's Boolean is returned unchanged; in the WebChromeClient contract, true promises
        // that filePathCallback will be invoked later.
        return callBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams)
    }
}
