/*
 * Drives the combo purchase flow end to end under Robolectric, with a fresh BackendStub for each
 * test. The first test goes from the combo detail page through its reviews, collecting it, the
 * confirm page and order submission, then tries the payment choices, checking each request by its
 * path and query. The second test checks that only the login the buy button asked for opens the
 * order page, and that a login event from elsewhere does not. Backend answers arrive
 * asynchronously, so every step that depends on one first waits with LifeTest.waitUntil.
 * backend.last(path) gives the latest matching request and stays null until one has arrived.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.widget.TextView
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeCommentActivity
import com.example.lifelibrary.ui.LifeOrderActivity
import com.example.lifelibrary.ui.ToPayActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BuyComboTest {
    /**
     * Created in setUp and stopped in tearDown, so the requests it records belong only to the
     * running test.
     */
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = LifeTest.start()
        // Initialised after the backend starts and before any test opens a page, so pages that
        // navigate through RouteManager find it ready.
        RouteManager.getInstance().init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun comboIsCollectedBoughtAndPaidWithAlipay() {
        val combo = LifeTest.open(LifeComboDetailActivity::class.java, Bundle().apply { putInt("comboId", 401); putInt("shopId", 301) })
        // The shop name filled from the detail answer shows the combo data has loaded; the clicks
        // after this need that data on the page.
        LifeTest.waitUntil("combo") { combo.findViewById<TextView>(R.id.tvName).text.toString() == "老街火锅(人民路店)" }
        // its description page and all its reviews
        assertTrue(shadowOf(combo.findViewById<android.webkit.WebView>(R.id.webXq)).lastLoadedUrl.endsWith("/cloud-shop/api/combo/content/401"))
        combo.findViewById<android.view.View>(R.id.allComment).performClick()
        // The reviews page gets the same comboId, 401, that the detail page was opened with.
        assertEquals(401, LifeTest.next(combo, LifeCommentActivity::class.java).intent.getIntExtra("comboId", 0))
        LifeTest.waitUntil("reviews") { backend.last("comboComment") != null }
        // Brings the detail page back to the front before its collect icon is tapped.
        LifeTest.comeBack(combo)

        combo.findViewById<android.view.View>(R.id.ivCollection).performClick()
        // The collect request carries the combo id, 401, in its path rather than as a query field.
        LifeTest.waitUntil("collect") { backend.last("collectOrCancel/401") != null }

        combo.findViewById<android.view.View>(R.id.toPay).performClick()
        val order = LifeTest.next(combo, LifeOrderActivity::class.java)
        LifeTest.waitUntil("confirm page") { order.findViewById<TextView>(R.id.shopName).text.toString() == "老街火锅(人民路店)" }
        // The confirm page sends the combo id as a query value, so it is compared as the string
        // "401".
        assertEquals("401", backend.last("confirmOrder").query["comboId"])
        order.findViewById<android.view.View>(R.id.toPay).performClick()
        val pay = LifeTest.next(order, ToPayActivity::class.java)
        // Submitting sends exactly these three query fields with a buy number of 1, and the pay
        // page then holds order id 603.
        assertEquals(mapOf("comboId" to "401", "buyNumber" to "1", "shopId" to "301"), backend.last("submitComboOrder").query)
        assertEquals("603", pay.orderId)
        // The pay page's first request has order id 603 in its path, so waiting on it shows the id
        // was passed along.
        LifeTest.waitUntil("pay time") { backend.last("getOrderExpirePayTimeAndUserBalance/603") != null }
        pay.findViewById<android.view.View>(R.id.zhifubao).performClick()
        pay.findViewById<android.view.View>(R.id.toPay).performClick()
        LifeTest.waitUntil("pay order") { backend.last("payOfLocalLife") != null }
        // The zhifubao choice submits payOfLocalLife with payType 1.
        assertEquals("1", backend.last("payOfLocalLife").query["payType"])
        // the UMS plugin got the Alipay mini program request; it answers unpaid unless told otherwise
        LifeTest.waitUntil("ums request") { UnifyPayPlugin.getInstance(pay).completeLastRequest("1000") }
        // the third way, 云支付, goes to the Lakala cashier
        pay.findViewById<android.view.View>(R.id.yun).performClick()
        pay.findViewById<android.view.View>(R.id.toPay).performClick()
        // The 云支付 choice calls a different endpoint, payOfLocalLifeLkl, which gets only the order
        // id and payType 4.
        LifeTest.waitUntil("lkl order") { backend.last("payOfLocalLifeLkl") != null }
        assertEquals(mapOf("orderId" to "603", "payType" to "4"), backend.last("payOfLocalLifeLkl").query)
    }

    @Test
    fun onlyALoginThatTheBuyButtonAskedForOpensTheOrderPage() {
        // With ISLOGIN at 0, the buy button takes the logged-out path.
        SpUtils.getInstance().save(Constants.ISLOGIN, 0)
        val combo = LifeTest.open(LifeComboDetailActivity::class.java, Bundle().apply { putInt("comboId", 401); putInt("shopId", 301) })
        LifeTest.waitUntil("combo") { combo.findViewById<TextView>(R.id.tvName).text.toString() == "老街火锅(人民路店)" }
        // a login made elsewhere opens nothing here
        EventBus.getDefault().post(MessageEvent("login"))
        // A login event that no buy tap asked for leaves the detail page starting nothing.
        assertNull(LifeTest.started(combo))

        // 立即购买 while logged out opens the login page; its login then opens the order page
        combo.findViewById<android.view.View>(R.id.toPay).performClick()
        // The logged-out tap starts a page for a result with request code 666 and does not open
        // the order page.
        assertEquals(666, shadowOf(combo).nextStartedActivityForResult.requestCode)
        // The flag is set to 1 before the event is posted, so the page that reacts to the event is
        // already logged in.
        SpUtils.getInstance().save(Constants.ISLOGIN, 1)
        EventBus.getDefault().post(MessageEvent("login"))
        // The order page receives the combo's detail bean as the "data" extra; its comboId is 401.
        assertEquals(401, (LifeTest.next(combo, LifeOrderActivity::class.java).intent.getSerializableExtra("data") as com.example.lifelibrary.bean.LifeComboDetailBean.DataBean).comboId)
    }
}
