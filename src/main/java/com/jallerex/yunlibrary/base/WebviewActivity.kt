/*
 * Shows either a web page or an inline HTML string in a WebView, with the title taken from the
 * "title" extra. The back key walks the WebView history before it closes the page, and the WebView
 * is destroyed together with the activity.
 */
package com.jallerex.yunlibrary.base

import android.view.KeyEvent
import android.webkit.WebView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.ToolUtils

/**
 * 网页：extras title、url；isData 为 true 时 url 中是 html 内容
 */
class WebviewActivity : BaseActivity<WebviewActivity, BasePresenter<WebviewActivity>>() {
    private val web: WebView by lazy { findViewById(R.id.wvWeb) }

    override fun getLayout(): Int = R.layout.activity_webview

    override fun initPresenter(): BasePresenter<WebviewActivity> = BasePresenter()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle(intent.getStringExtra("title"))
        ToolUtils.setwebSetting(web) {}
        // A missing url extra becomes an empty string, so neither load call gets null.
        val url = intent.getStringExtra("url") ?: ""
        if (intent.getBooleanExtra("isData", false)) {
            // With isData, the extra holds the HTML itself, which is loaded with no base URL.
            web.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
        } else {
            web.loadUrl(url)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only while the WebView has history; otherwise the activity handles it
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        web.destroy()
        super.onDestroy()
    }
}
