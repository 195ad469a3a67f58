/*
 * Checks the goods pay page from start to finish. GoodsPayActivity shows the amount and a
 * countdown, refuses to pay until a method is picked, then sends the pay request, stores the order
 * id and closes. The return from the payment app is replayed by taking the intent the plugin
 * started and launching AlipayMiniProgramCallbackActivity with it. The Events subscriber records
 * what that callback posts on EventBus. A first return, with no completed request, must post
 * nothing; only after completeLastRequest("0000") does a second return post "paySuccess" and start
 * the success page.
 */
package com.jallerex.shoplibrary

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.jallerex.loginlibrary.ui.AlipayMiniProgramCallbackActivity
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.shoplibrary.ui.shop.GoodsPayActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Paying a submitted goods order with Alipay through the UMS mini program; only a delivered result counts as paid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PayJobTest {
    private lateinit var backend: BackendStub

    /**
     * Keeps the message of every MessageEvent posted while it is registered, in arrival order.
     */
    class Events {
        val messages = ArrayList<String>()
        @Subscribe
        fun onEvent(e: MessageEvent) { messages.add(e.message) }
    }

    @Before
    fun setUp() {
        backend = BackendStub.start()
        login()
    }

    @After
    fun tearDown() {
        backend.stop()
        ShopTestSupport.closeAll()
    }

    /** The app's answer to a return from the payment app (the intent the UMS plugin sent). */
    private fun paymentReturns(): AlipayMiniProgramCallbackActivity {
        // nextStartedActivity removes the intent it returns, so each call uses up one start, and
        // the second call needs the plugin to have started another one.
        val back = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("umspay", back.data!!.scheme)
        return Robolectric.buildActivity(AlipayMiniProgramCallbackActivity::class.java, back).setup().get()
    }

    @Test
    fun alipayIsPaidOnlyWhenThePaymentAppDeliversPaid() {
        val info = GoodsOrderSubmitBean.DataBean().apply { expireTime = 900; totalAmount = 266.9; orderIds = listOf("501") }
        val page = open(GoodsPayActivity::class.java, Bundle().apply { putSerializable("info", info) })
        assertEquals("266.9", page.findViewById<TextView>(R.id.tvPayPrices).text.toString())
        // Two seconds of looper time lets the countdown write its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(page.findViewById<TextView>(R.id.tvTime).text.startsWith("支付剩余时间："))

        // With no method chosen, tapping pay only shows a toast and sends nothing.
        page.findViewById<View>(R.id.tvPay).performClick()
        assertEquals("请选择支付方式", ShopTestSupport.toast())
        page.findViewById<View>(R.id.llAlipay).performClick()
        assertTrue(page.findViewById<View>(R.id.ivAlipay).isSelected)
        page.findViewById<View>(R.id.tvPay).performClick()
        val pay = waitForRequest(backend, "umsPay/payOfGoods")
        assertEquals(mapOf("orderIds" to "501", "payType" to "1"), pay.query)
        assertTrue(page.isFinishing)
        // After the pay request the order id is kept in SpUtils under current_order_id.
        assertEquals("501", SpUtils.getInstance().getString("current_order_id", ""))

        val events = Events()
        // Registered inside try so the finally always unregisters it; the default EventBus is
        // shared across the process, and a leftover subscriber would collect later tests' events.
        EventBus.getDefault().register(events)
        try {
            // the payment app answers unpaid by itself: no success
            paymentReturns()
            assertTrue(events.messages.isEmpty())
            // a delivered paid result: the success page is asked for this order
            assertTrue(UnifyPayPlugin.getInstance(page).completeLastRequest("0000"))
            val callback = paymentReturns()
            assertEquals(listOf("paySuccess"), events.messages)
            // The callback page, not the pay page, starts the success activity.
            assertEquals("com.example.lifelibrary.ui.PaySuccessNewActivity", shadowOf(callback).nextStartedActivity.component!!.className)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
