package com.example.lifelibrary

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.example.lifelibrary.ui.PayBillActivity
import com.example.lifelibrary.ui.PaySuccessNewActivity
import com.example.lifelibrary.ui.ToPayActivity
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** 到店买单: the three ways to pay a bill, their amounts, caps and deductions, and the order they submit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PayBillTest {
    private lateinit var backend: BackendStub
    private lateinit var page: PayBillActivity

    @Before
    fun setUp() {
        backend = LifeTest.start()
        page = LifeTest.open(PayBillActivity::class.java, Bundle().apply { putString("shopId", "301") })
        // tabs 送礼金 / 抵现金 (the default) / 兑换金, then the shop's balances and rates
        LifeTest.waitUntil("cash tab") { tabs().tabCount == 3 && text(R.id.head_active) == "最高抵现20%" }
    }

    @After
    fun tearDown() { backend.stop() }

    private fun tabs() = page.findViewById<TabLayout>(R.id.tabLayout)
    private fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
    private fun type(id: Int, value: String) {
        page.findViewById<EditText>(id).setText(value)
        LifeTest.waitUntil { true }
    }

    @Test
    fun cashDeductionIsCappedByRateAndBalanceAndSubmitted() {
        type(R.id.price, "100")
        assertEquals("20", text(R.id.tvUseForCashPrice))           // 20% of 100
        assertEquals("￥80", text(R.id.money))
        type(R.id.tvUseForCashPrice, "300")                          // over the 236.3 balance, then over 20%
        assertEquals("抵现金最高抵20%", LifeTest.toast())
        assertEquals("20", text(R.id.tvUseForCashPrice))
        assertEquals("80元   确认买单送福利", text(R.id.sure))

        page.findViewById<TextView>(R.id.sure).performClick()
        val pay = LifeTest.next(page, ToPayActivity::class.java)
        val q = backend.last("submitShopOrderNew").query
        assertEquals(listOf("1", "20.0", "80.0", "100.0", "90", "301"),
            listOf(q["type"], q["forCash"], q["realPayPrice"], q["payablePrice"], q["moneySettlementScope"], q["shopId"]))
        assertEquals("604", pay.orderId)
    }

    @Test
    fun exchangeBillFromTheCashTabSubmitsWithNoGifts() {
        // straight from 抵现金 to 兑换金: nothing fills the gift totals, which keep their starting 0
        tabs().getTabAt(2)!!.select()
        LifeTest.waitUntil("exchange tab") { text(R.id.head_active) == "最高可使用10%兑换金" }
        type(R.id.price, "50")
        assertEquals("5", text(R.id.tvUseForCashPrice))              // 10% of 50
        assertEquals("￥45", text(R.id.money))
        page.findViewById<TextView>(R.id.sure).performClick()
        LifeTest.next(page, ToPayActivity::class.java)
        val q = backend.last("submitShopOrderNew").query
        assertEquals(listOf("3", "5.0", "45.0", "50.0", "0.0", "0.0"),
            listOf(q["type"], q["exchangeBill"], q["realPayPrice"], q["payablePrice"], q["givingDreamAmount"], q["givingForCash"]))
    }

    @Test
    fun giftAndExchangeModesWorkOutWhatIsLeftToPay() {
        // 送礼金: 20% cash, then 10% of the rest in 兑换金; 5% of what is paid comes back as each gift
        tabs().getTabAt(0)!!.select()
        LifeTest.waitUntil("gift rates") { backend.last("findConversionRatio") != null && backend.last("findShopGovConsume") != null }
        LifeTest.waitUntil("rates applied") { page.singleCashRatio > 0 && text(R.id.mengxiang_gov) == page.getString(R.string.you_have_get_max_amount) }
        type(R.id.price, "100")
        assertEquals("20", text(R.id.tvUseForCashPrice))
        assertEquals("8", text(R.id.dui_et))
        assertEquals("￥72", text(R.id.money))
        assertEquals("3.6", text(R.id.mengxiang))
        assertEquals("3.6", text(R.id.dixian))
        assertEquals(page.getString(R.string.you_have_get_max_amount), text(R.id.mengxiang_gov))   // quota 20 used up

        // 兑换金 covering the whole bill (a shop that lets it pay 100%): paid at once, straight to the result page
        val shop = java.io.File("stubs/backend/data/cloud-shop/api/shop/detailForLocalLifeNew.GET.shopId=301.json").readText()
        backend.answer("GET", "cloud-shop/api/shop/detailForLocalLifeNew", shop.replace("\"offlineUseDaProportion\": 10.0", "\"offlineUseDaProportion\": 100.0"))
        tabs().getTabAt(2)!!.select()
        LifeTest.waitUntil("exchange tab") { text(R.id.head_active) == "最高可使用100%兑换金" }
        type(R.id.price, "50")
        assertEquals("50", text(R.id.tvUseForCashPrice))
        assertEquals("￥0", text(R.id.money))
        page.findViewById<TextView>(R.id.sure).performClick()
        val result = LifeTest.next(page, PaySuccessNewActivity::class.java)
        assertEquals("3", backend.last("submitShopOrderNew").query["type"])
        // the gift totals still on screen from 送礼金 are not sent with an exchange bill
        assertEquals(listOf("0.0", "0.0"), listOf("givingDreamAmount", "givingForCash").map { backend.last("submitShopOrderNew").query[it] })
        assertEquals(true, result.intent.getBooleanExtra("isDreamPay", false))
        assertNull(LifeTest.started(page))
    }
}
