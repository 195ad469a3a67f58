/*
 * Checks that pages waiting on an order react to a pushed message. Each test registers the
 * broker's userMott answer for user-88 and opens a page. It then waits until that page has asked
 * for userMott, sends a message down to that user and waits for the page to change. setUp starts
 * the backend before registering the answer on it, and tearDown stops both the backend and the
 * broker.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.CouponDetailActivity
import com.example.lifelibrary.ui.OrderDetailActivity
import com.example.lifelibrary.ui.PaySuccessNewActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** Pay result and coupon codes follow the order push (MQTT through IoTDevice to the receivers). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OrderPushTest {
    private lateinit var backend: BackendStub
    private lateinit var broker: Broker

    @Before
    fun setUp() {
        backend = LifeTest.start()
        broker = Broker.start()
        backend.answer("GET", "cloud-account/api/center/userMott", broker.userMott("user-88"))
    }

    @After
    fun tearDown() {
        backend.stop()
        broker.stop()
    }

    @Test
    fun pendingPaymentTurnsToSuccessOnThePush() {
        val page = LifeTest.open(PaySuccessNewActivity::class.java, Bundle().apply { putInt("orderId", 601); putBoolean("isCombo", true) })
        val status = page.findViewById<TextView>(R.id.tvPayStatus)
        // Waiting on the userMott request as well as the pending text means sendDown runs only
        // after the page has asked for its push details.
        LifeTest.waitUntil("pending") { status.text.toString() == "支付中..." && backend.last("userMott") != null }
        assertEquals("3", backend.last("getPayStatus").query["serviceTypeId"])

        // payStatus 2 is what turns the page to 支付成功. The page then asks for the order's details
        // with the same orderId 601.
        broker.sendDown("user-88", """{"orderId":601,"payStatus":2}""")
        LifeTest.waitUntil("paid") { status.text.toString() == "支付成功" }
        assertEquals("601", backend.last("orderDetails").query["orderId"])
    }

    @Test
    fun couponCodeTurnsUsedOnThePush() {
        val order = LifeTest.open(OrderDetailActivity::class.java, Bundle().apply { putInt("orderId", 601) })
        LifeTest.waitUntil("order") { order.findViewById<TextView>(R.id.style).text.toString() == "待使用" && backend.last("userMott") != null }
        LifeTest.tapRow(order.findViewById<RecyclerView>(R.id.recycler), 0)
        val coupon = LifeTest.next(order, CouponDetailActivity::class.java)
        assertEquals(View.GONE, coupon.findViewById<View>(R.id.tvUsed).visibility)

        backend.reset()
        // The reset clears the record, so the later orderDetails wait sees only a request made
        // after the push. This answer is registered after the reset and returns the code with
        // couponCodeStatus 2, so the reloaded coupon page shows it used.
        backend.answer("GET", "cloud-pay/api/localLifeOrder/findCouponCode",
            """{"status":200,"message":"ok","datas":[{"codeId":6011,"orderId":601,"couponCode":"8801 0601 0001","couponCodeStatus":2}]}""")
        broker.sendDown("user-88", """{"orderId":601,"couponCode":"8801 0601 0001"}""")
        LifeTest.waitUntil("used") { coupon.findViewById<View>(R.id.tvUsed).visibility == View.VISIBLE }
        // the order page reloads its detail too
        LifeTest.waitUntil("reload") { backend.last("orderDetails") != null }
    }
}
