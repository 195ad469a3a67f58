/*
 * Drives the cart fragment against a stub backend and checks each tap against both the request it
 * sends and the figures it then shows. Setup logs in, hosts the fragment and waits for the cart
 * list, so every test starts from four lines: 1001 and 1002 in the first shop, 1003 and 1004 in
 * the second. The first test is one continuous session, so each step depends on the selection the
 * step before it left.
 */
package com.jallerex.shoplibrary

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.ShopTestSupport.host
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.settle
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.ui.shop.CartFragment
import com.jallerex.shoplibrary.ui.shop.GoodsOrderConfirmActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/** The cart: select an item, a shop or all, quantities within the limits, delete, totals, check out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CartJobTest {
    private lateinit var backend: BackendStub
    private lateinit var cart: CartFragment

    @Before
    fun setUp() {
        backend = BackendStub.start()
        login()
        cart = host(CartFragment())
        waitForRequest(backend, "cart/userCarList")
    }

    @After
    fun tearDown() {
        // Each test starts its own backend in setUp, so it is stopped here after every test.
        backend.stop()
        ShopTestSupport.closeAll()
    }

    private fun view(id: Int): View = cart.requireView().findViewById(id)
    private fun total() = (view(R.id.tvPrices) as TextView).text.toString()

    /** The goods row [goods] of the shop row [shop]. */
    private fun row(shop: Int, goods: Int): View {
        val shops = view(R.id.recyclerCart) as RecyclerView
        shops.measure(0, 0); shops.layout(0, 0, 1080, 4000)
        val list = shops.getChildAt(shop).findViewById<RecyclerView>(R.id.recyclerGoods)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return list.getChildAt(goods)
    }

    @Test
    fun selectChangeDeleteAndCheckOut() {
        // selected: 2 x 69.9 + 199 + 3 x 44
        assertEquals("470.8", total())
        assertFalse(view(R.id.ivAllSelect).isSelected)

        // select the unselected oil: the whole cart is selected now
        row(0, 1).findViewById<View>(R.id.ivSelect).performClick()
        val select = waitForRequest(backend, "cart/changeSelected")
        assertEquals(mapOf("carIds" to "1002", "selected" to "1"), select.query)
        // Selecting 1002 adds 88: 470.8 + 88 = 558.8, and with every line selected the select-all
        // mark turns on.
        assertEquals("558.8", total())
        assertTrue(view(R.id.ivAllSelect).isSelected)

        // all off, then shop 2 on
        view(R.id.ivAllSelect).performClick()
        // Select-all sends every cart id in one request, and with all lines off the total shows 0.
        assertEquals(mapOf("carIds" to "1001,1002,1003,1004", "selected" to "0"), waitForRequest(backend, "cart/changeSelected", 2).query)
        assertEquals("0", total())
        (view(R.id.recyclerCart) as RecyclerView).getChildAt(1).findViewById<View>(R.id.ivSelect).performClick()
        assertEquals(mapOf("carIds" to "1003,1004", "selected" to "1"), waitForRequest(backend, "cart/changeSelected", 3).query)
        // Shop two holds 1003 and 1004: 199 + 3 x 44 = 331.
        assertEquals("331", total())

        // one more cup
        row(1, 1).findViewById<View>(R.id.tvAdd).performClick()
        val number = waitForRequest(backend, "cart/changeNumber")
        assertEquals(mapOf("carId" to "1004", "goodsNumber" to "4"), number.query)
        assertEquals("4", row(1, 1).findViewById<EditText>(R.id.tvNumber).text.toString())
        // The request carries the new count, not the step, and the total rises by 44: 199 + 4 x 44
        // = 375.
        assertEquals("375", total())

        // delete the selected shop's goods
        view(R.id.tvEdit).performClick()
        // Edit mode turns the settle button into delete-selected; the removal waits for the
        // dialog's confirm and leaves one shop row.
        assertEquals("删除所选", (view(R.id.tvSettle) as TextView).text.toString())
        view(R.id.tvSettle).performClick()
        ShadowDialog.getLatestDialog().window!!.findViewById<View>(R.id.dialogSure).performClick()
        assertEquals(mapOf("carIds" to "1003,1004"), waitForRequest(backend, "cart/remove").query)
        assertEquals(1, (view(R.id.recyclerCart) as RecyclerView).adapter!!.itemCount)

        // check out the rest
        view(R.id.tvEdit).performClick()
        view(R.id.ivAllSelect).performClick()
        waitForRequest(backend, "cart/changeSelected", 4)
        view(R.id.tvSettle).performClick()
        val next = shadowOf(cart.requireActivity()).nextStartedActivity
        assertEquals(GoodsOrderConfirmActivity::class.java.name, next.component!!.className)
        assertEquals(null, next.extras)
    }

    @Test
    fun quantityStaysWithinTheBuyLimits() {
        // the cup: 3 in the cart, at least 2 and at most 5 a purchase
        fun tap(id: Int) {
            row(1, 1).findViewById<View>(id).performClick()
            settle()
        }
        tap(R.id.tvCut)
        tap(R.id.tvCut)
        assertEquals("2", row(1, 1).findViewById<EditText>(R.id.tvNumber).text.toString())
        assertEquals("购买数量不能小于2", ShopTestSupport.toast())
        assertTrue(backend.requests().filter { it.path.contains("changeNumber") }.all { it.query["goodsNumber"] == "2" })

        repeat(4) { tap(R.id.tvAdd) }
        assertEquals("5", row(1, 1).findViewById<EditText>(R.id.tvNumber).text.toString())
        assertEquals("购买数量不能大于5", ShopTestSupport.toast())
        assertEquals("5", backend.requests().last { it.path.contains("changeNumber") }.query["goodsNumber"])
    }
}
