/*
 * Covers three ways a payment ends. pay opens ToPayActivity for order 604 at price 90 plus
 * per-test extras. The order is then paid through the counter web page or left with the back key.
 * In the third case it is never reached, because the confirm page finds too little 抵现金 and sends
 * the user to earn more. Each backend.answer is registered just ahead of the step whose request it
 * must shape.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.ui.LifeOrderActivity
import com.example.lifelibrary.ui.LklWebViewActivity
import com.example.lifelibrary.ui.PaySuccessNewActivity
import com.example.lifelibrary.ui.ToPayActivity
import com.example.lifelibrary.ui.earngifts.EarnActivity
import com.example.lifelibrary.ui.earngifts.EarnGoodsActivity
import com.google.gson.Gson
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import java.io.File

/** Paying a local order at the Lakala counter, giving up a payment, and a combo the 抵现金 balance can't cover. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PayWaysTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    private fun pay(extras: Bundle.() -> Unit) = LifeTest.open(ToPayActivity::class.java,
        Bundle().apply { putString("orderId", "604"); putString("price", "90"); putString("comboName", "店内买单"); extras() })

    @Test
    fun lakalaCounterPaymentEndsOnTheResultPage() {
        val page = pay { putInt("paymentChannel", 2) }
        page.findViewById<View>(R.id.weixin).performClick()
        page.findViewById<View>(R.id.toPay).performClick()
        val counter = LifeTest.next(page, LklWebViewActivity::class.java)
        // Channel 2 with the weixin choice sends payType 4 on the counter payment request.
        assertEquals("4", backend.last("payOfLocalLifeLkl").query["payType"])
        assertTrue(counter.intent.getStringExtra("url")!!.endsWith("/cloud-order/api/lklPay/counter"))

        // back from the pay app: the order is paid
        backend.answer("GET", "cloud-order/api/order/getOrderStatus", """{"status":200,"message":"ok","data":{"orderStatus":"2"}}""")
        LifeTest.comeBack(counter)
        val result = LifeTest.next(counter, PaySuccessNewActivity::class.java)
        assertEquals("604", backend.last("getOrderStatus").query["orderId"])
        // The id goes in as the string "604" but reaches the result page as an int extra.
        assertEquals(604, result.intent.getIntExtra("orderId", 0))
        assertTrue(counter.isFinishing && page.isFinishing)
    }

    @Test
    fun givingUpCancelsTheOrder() {
        val page = pay { putBoolean("isGovernment", true) }
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        LifeTest.dialog().findViewById<View>(R.id.dialogCancel).performClick()   // 确定离开
        LifeTest.waitUntil("cancel") { page.isFinishing }
        assertEquals("604", backend.last("cancelOrderPay").query["orderId"])
    }

    @Test
    fun tooLittleCashOffersWaysToEarnIt() {
        backend.answer("POST", "cloud-order/api/localLifeOrder/confirmOrder",
            """{"status":200,"message":"ok","data":{"comboId":401,"price":128.0,"shopName":"老街火锅(人民路店)","comboName":"双人火锅套餐","userForCash":5.0}}""")
        // The combo is read from the backend's data folder by a path relative to the working
        // directory and unwrapped from its data field.
        val combo = Gson().fromJson(File("stubs/backend/data/cloud-shop/api/combo/comboDetail.GET.comboId=401.json").readText(), LifeComboDetailBean::class.java).data
        val order = LifeTest.open(LifeOrderActivity::class.java, Bundle().apply { putSerializable("data", combo) })
        LifeTest.waitUntil("confirm page") { order.findViewById<android.widget.TextView>(R.id.shopName).text.toString() == "老街火锅(人民路店)" }
        order.findViewById<View>(R.id.toPay).performClick()       // needs 10 抵现金, has 5
        LifeTest.dialog().findViewById<View>(R.id.dialogSure).performClick()
        val earn = LifeTest.next(order, EarnActivity::class.java)
        // The order is never submitted, because confirming the dialog leads to the earning page
        // instead.
        assertEquals(null, backend.last("submitComboOrder"))
        // 送礼金 picks: combos nearby and goods, with more of each
        LifeTest.waitUntil("picks") { backend.last("indexCombo") != null && backend.last("listOfGoods") != null }
        // Both pick lists ask for type 2, and the more link passes that same type on to
        // EarnGoodsActivity.
        assertEquals(listOf("2", "2"), listOf(backend.last("indexCombo").query["type"], backend.last("listOfGoods").query["type"]))
        earn.findViewById<View>(R.id.moreShop).performClick()
        assertEquals(2, LifeTest.next(earn, EarnGoodsActivity::class.java).intent.getIntExtra("type", 0))
    }
}
