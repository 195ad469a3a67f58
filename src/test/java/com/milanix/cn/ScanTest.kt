/*
 * Exercises the QR scan flow. The scan() helper opens the scan dialog from the home page and
 * starts CaptureActivity from the Intent MainActivity sent. It feeds a code through
 * ZBarView.scanText and hands the capture page's result back to MainActivity as onActivityResult
 * would. The test checks which page each kind of link opens and with which extras. A store code
 * first meets the login gate and opens once the user is logged in and returns. A salesperson code
 * for a shop that is not a cashier opens nothing and shows a toast.
 */
package com.milanix.cn

import android.Manifest
import android.content.Intent
import android.view.View
import cn.bingoogolapple.qrcode.zbar.ZBarView
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.PayBillActivity
import com.example.lifelibrary.ui.StorePayActivity
import com.example.lifelibrary.ui.SubjectComboActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import com.milanix.cn.ui.CaptureActivity
import com.milanix.cn.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Scanning from the home page: each kind of code opens its screen; the store code waits behind the login gate. */
@RunWith(RobolectricTestRunner::class)
class ScanTest : AppTestSupport() {

    /** The user taps the scan icon, then "scan", and holds [code] in front of the camera; returns what opened next. */
    private fun scan(main: MainActivity, code: String): Intent? {
        main.findViewById<View>(R.id.ivQrCode).performClick()
        idle()
        // The last showing dialog that holds btnScan is taken, since other dialogs may be open at
        // the same time.
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.btnScan) != null }
            .findViewById<View>(R.id.btnScan).performClick()
        val request = nextStarted(main)
        // The capture page is built from the exact Intent MainActivity started, so its result can
        // be matched to that request.
        val capture = start(CaptureActivity::class.java, request)
        assertTrue(capture.findViewById<ZBarView>(R.id.mQRCodeView).scanText(code))
        idle()
        // A handled code finishes the capture page; its result code and Intent are then delivered
        // to MainActivity with the original request.
        assertTrue(capture.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        // settle covers results that need a backend answer before a page opens, such as the shop
        // lookup for counter codes.
        settle()
        val opened = shadowOf(main).nextStartedActivity
        // The opened Intent was taken before resuming, so anything opened on resume stays queued
        // for the caller, as the store after login does.
        back(main)
        return opened
    }

    private fun Intent?.page() = this?.component?.className

    @Test
    fun resultBranchesBehindLoginGate() {
        // With the camera permission granted up front, the scan button starts the capture page
        // without asking first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = main()

        // logged out, a store code opens the login gate; once logged in, coming back opens the store
        val gate = scan(main, "https://m.example.cn/store?id=301")
        assertEquals("com.jallerex.loginlibrary.ui.LoginActivity", gate.page())
        login()
        back(main)
        // Resuming after login() opens the store that waited behind the gate, with shopId 301
        // taken from the code's id.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(listOf(LifeStoreDetailActivity::class.java.name, 301), listOf(store.page(), store.getIntExtra("shopId", 0)))

        val shopPay = scan(main, "https://m.example.cn/pay?shopId=302&give=10&reach=5")!!
        assertEquals(listOf(PayBillActivity::class.java.name, "302", 10, 5), listOf(shopPay.page(),
            shopPay.getStringExtra("shopId"), shopPay.getIntExtra("give", 0), shopPay.getIntExtra("reach", 0)))

        val counter = scan(main, "https://m.example.cn/pay?deliverAndRedeemId=301&salespersonId=s7")!!
        // A counter code looks up its shop first; the lookup's only query is shopId 301, taken
        // from deliverAndRedeemId.
        assertEquals(mapOf("shopId" to "301"), backend.last("shop/detailForLocalLifeNew")!!.query)
        assertEquals(listOf(StorePayActivity::class.java.name, 301, "s7"), listOf(counter.page(),
            counter.getIntExtra("shopId", 0), counter.getStringExtra("salespersonId")))

        val topic = scan(main, "https://m.example.cn/topic?specialTopicManagement=6")!!
        assertEquals(listOf(SubjectComboActivity::class.java.name, 6), listOf(topic.page(), topic.getIntExtra("subjectId", 0)))

        // a salesperson code whose shop is no cashier opens nothing
        backend.answer("GET", "/cloud-shop/api/shop/detailForLocalLifeNew",
            """{"status":200,"message":"ok","data":{"shopId":302,"isCashier":0}}""")
        // (ToastUtil keeps one Toast across tests: a fresh one is made for this application)
        ToastUtil::class.java.getDeclaredField("toast").apply { isAccessible = true }.set(ToastUtil, null)
        // null because nothing was started; later(1000) then lets the toast show before its text
        // is read.
        assertNull(scan(main, "https://m.example.cn/pay?shopId=302&salespersonId=s7"))
        later(1000)
        assertEquals("二维码失效", ShadowToast.getTextOfLatestToast())
    }
}
