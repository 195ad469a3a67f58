/*
 * Confirms a buy-now order against a stub backend: the confirm page loads from the extras
 * openBuyNow gives it, then address, per-shop note and 抵现金 changes are checked both in the totals
 * and in the submit request, ending on the pay page or, for an exchange order, on a success page.
 * Two tests first replace the confirm page's answer with an edited copy of its JSON file, changing
 * one or two fields to set the balance or to make the order an exchange.
 */
package com.jallerex.shoplibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.settle
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.shoplibrary.ui.shop.GoodsOrderConfirmActivity
import com.jallerex.shoplibrary.ui.shop.GoodsPayActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/** Confirm an order bought from the detail page: address, a note for a shop, 抵现金, submit, on to paying. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OrderConfirmJobTest {
    private lateinit var backend: BackendStub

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

    private fun openBuyNow(): GoodsOrderConfirmActivity {
        val page = open(GoodsOrderConfirmActivity::class.java, Bundle().apply {
            putString("action", "buy_now"); putString("goodsId", "101"); putInt("goodsNumber", 1)
            putString("specGoodPriceId", "1011"); putInt("shopId", 201)
        })
        val confirm = waitForRequest(backend, "order/confirmPage")
        // The first confirm request carries an empty address id; the address shown comes from the
        // answer.
        assertEquals(mapOf("action" to "buy_now", "goodsId" to "101", "goodsNumber" to "1", "specGoodPriceId" to "1011", "addressId" to ""), confirm.query)
        return page
    }

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun addressNoteCashAndSubmit() {
        val page = openBuyNow()
        assertEquals("林小姐    138****0001", text(page, R.id.tvMobile))
        // goods 59.9 + 199, freight 8, all 10 of 抵现金 used
        assertEquals("共2件，合计", text(page, R.id.tvZongNum))
        assertEquals("266.9", text(page, R.id.tvZongPrices))

        // another address, picked on the address page
        page.findViewById<View>(R.id.clAddr).performClick()
        // The address row starts the address page for a result with type 1; the picked address
        // comes back as the addr extra.
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(AddrActivity::class.java.name, pick.intent.component!!.className)
        assertEquals(1, pick.intent.getIntExtra("type", 0))
        val addr = AddrBean.DataBean().apply { addressId = "802"; consignee = "陈先生"; mobile = "13900000002"; province = "福建省"; city = "厦门市"; district = "思明区"; detailAddress = "湖滨南路 16 号" }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("addr", addr))
        ShopTestSupport.comeBack(page)
        // Returning with address 802 reloads the confirm page for that address.
        assertEquals("802", waitForRequest(backend, "order/confirmPage", 2).query["addressId"])

        // a note for the first shop
        val shops = page.findViewById<RecyclerView>(R.id.recyclerShop)
        shops.getChildAt(0).findViewById<View>(R.id.tvRemark).performClick()
        // The note dialog's text goes into the first shop's entry of the info array sent with the
        // submit.
        val remark = ShadowDialog.getLatestDialog().window!!
        remark.findViewById<EditText>(R.id.etRemark).setText("周末送")
        remark.findViewById<View>(R.id.tvSure).performClick()
        settle()

        // use 4 of the 10
        page.findViewById<EditText>(R.id.use_cash_price).setText("4")
        // Lowering the cash from 10 to 4 adds the 6 back: 266.9 + 6 = 272.9.
        assertEquals("272.9", text(page, R.id.tvZongPrices))

        page.findViewById<View>(R.id.tvPay).performClick()
        val submit = waitForRequest(backend, "order/submit")
        assertEquals("buy_now", submit.query["action"])
        assertEquals("802", submit.query["addressId"])
        // forCash is sent as a decimal, so 4 entered becomes 4.0; shopId and specGoodPriceId are
        // the intent's, while info holds one entry per shop, the second for shop 202.
        assertEquals("4.0", submit.query["forCash"])
        assertEquals("1011", submit.query["specGoodPriceId"])
        assertEquals("201", submit.query["shopId"])
        val info = JSONArray(submit.query["info"])
        assertEquals("周末送", info.getJSONObject(0).getString("message"))
        assertEquals("202", info.getJSONObject(1).getString("shopId"))

        val pay = shadowOf(page).nextStartedActivity
        assertEquals(GoodsPayActivity::class.java.name, pay.component!!.className)
        // The pay page receives the submit answer, here holding one order id.
        assertEquals(listOf("501"), (pay.getSerializableExtra("info") as GoodsOrderSubmitBean.DataBean).orderIds)
    }

    @Test
    fun cashUseStaysWithinTheOrderLimitAndTheBalance() {
        // The confirm answer is the JSON fixture with the user's balance cut to 6.0, below the
        // order's limit of 10.
        backend.answer("GET", "cloud-order/api/order/confirmPage",
            java.io.File("stubs/backend/data/cloud-order/api/order/confirmPage.GET.json").readText()
                .replace("\"userForCash\": 236.3", "\"userForCash\": 6.0"))
        val page = openBuyNow()
        val cash = page.findViewById<EditText>(R.id.use_cash_price)
        // the balance (6) is below the order's limit (10): the field starts at the balance
        assertEquals("6.0", cash.text.toString())
        cash.setText("8")
        // Entering 8, above the balance, puts the field back to the balance with a toast naming
        // it; a negative value empties the field.
        assertEquals("6.0", cash.text.toString())
        assertEquals("可使用最大抵现金额不超过6.0", ShopTestSupport.toast())
        cash.setText("-1")
        assertEquals("", cash.text.toString())
        // the emptied field uses no cash
        page.findViewById<View>(R.id.tvPay).performClick()
        assertEquals("0.0", waitForRequest(backend, "order/submit").query["forCash"])
    }

    @Test
    fun anExchangeOrderIsConfirmedThenExchanged() {
        backend.answer("GET", "cloud-order/api/order/confirmPage",
            java.io.File("stubs/backend/data/cloud-order/api/order/confirmPage.GET.json").readText()
                .replace("\"isExchange\": 0", "\"isExchange\": 1").replace("\"integral\": 0.0", "\"integral\": 258.9"))
        val page = openBuyNow()
        assertEquals("立即兑换", text(page, R.id.tvPay))
        assertEquals("258.9", text(page, R.id.tvZongPrices))
        page.findViewById<View>(R.id.tvPay).performClick()
        // An exchange asks for confirmation first, then sends the exchange request with the
        // address from the confirm answer and the intent's goods, number and spec.
        ShadowDialog.getLatestDialog().window!!.findViewById<View>(R.id.tvSure_free_sure).performClick()
        val sent = waitForRequest(backend, "order/exchangeGoods").query
        assertEquals(listOf("801", "101", "1", "1011"), listOf(sent["addressId"], sent["goodsId"], sent["goodsNumber"], sent["specGoodPriceId"]))
        assertEquals("兑换成功", ShopTestSupport.toast())
        // On success the page starts a success page, named here by its class string, and finishes
        // itself.
        assertEquals("com.example.lifelibrary.ui.FreeExchangePaySuccessActivity", shadowOf(page).nextStartedActivity.component!!.className)
        assertEquals(true, page.isFinishing)
    }
}
