/*
 * Hosts the payment cashier page in a WebView and then works out whether the order was paid. Links
 * with any scheme other than http go to whatever app handles them. Each time the page resumes
 * after a pause, or the user tries to leave, the presenter is asked for the order status. The
 * presenter answers through lklOrderStatusSuccess or onError. isLeave, set only by leave(),
 * decides whether an unpaid or failed answer closes the page.
 */
package com.example.lifelibrary.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LklPayStatusBean
import com.example.lifelibrary.presenter.LklWebViewPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * 拉卡拉收银台：extras url（收银台地址）、orderId、type（0 团单 1 其他）。
 * 从支付应用返回或离开页面时查询订单支付状态，已支付则进入支付成功页。
 */
class LklWebViewActivity : BaseActivity<LklWebViewActivity, LklWebViewPresenter>() {
    private val web: WebView by lazy { findViewById(R.id.wvLkl) }
    /**
     * A missing extra becomes an empty string and is still sent in the status query.
     */
    private val orderId: String by lazy { intent.getStringExtra("orderId") ?: "" }
    /**
     * Defaults to 0, so without a type extra a paid order is routed as a combo order.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    private var isLeave = false
    /**
     * The first resume after creation finds this false, so no query is made until the user has
     * actually left the page once.
     */
    private var isPaused = false

    override fun getLayout(): Int = R.layout.activity_lkl_webview

    override fun initPresenter(): LklWebViewPresenter = LklWebViewPresenter()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("收银台")
        getheadLayout().setOnBackListener { leave() }
        // 微信支付返回时 WXEntryActivity 只需关闭自己
        SpUtils.getInstance().save("is_lkl", true)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView load null and http(s) URLs itself.
                if (url == null || url.startsWith("http")) return false
                // 微信、支付宝等支付应用
                try {
                    // If the launch fails, for example when no app handles the scheme, a toast is
                    // shown instead. Returning true keeps the WebView from trying to load the
                    // scheme.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    ToastUtil.showToast("未安装支付应用")
                }
                return true
            }
        }
        web.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (isPaused) {
            // The flag is cleared first so that each return triggers exactly one query.
            isPaused = false
            queryStatus()
        }
    }

    private fun queryStatus() {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        mPresenter?.getOrderStatus(map)
    }

    private fun leave() {
        // The page does not close here; it closes when the status answer or an error arrives.
        isLeave = true
        queryStatus()
    }

    fun lklOrderStatusSuccess(data: LklPayStatusBean.DataBean) {
        if (data.orderStatus == "2") { // 已支付
            val bundle = Bundle()
            // An id of "123" is passed on as 123, while an empty or non-numeric id becomes 0.
            bundle.putInt("orderId", orderId.toIntOrNull() ?: 0)
            if (type == 0) bundle.putBoolean("isCombo", true) else bundle.putBoolean("isShop", true)
            RouteManager.getInstance().builder().setRoute("pay_success_new").setParms(bundle).start()
            // The paySuccess event is posted before finish, for subscribers elsewhere.
            EventBus.getDefault().post(MessageEvent("paySuccess"))
            finish()
        } else if (isLeave) {
            finish()
        }
    }

    override fun onError() {
        super.onError()
        // A failed query closes the page only when the user asked to leave.
        if (isLeave) finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the web history first, and the page leaves through the status check only
            // when there is no history.
            if (web.canGoBack()) web.goBack() else leave()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        web.destroy()
        super.onDestroy()
    }
}
