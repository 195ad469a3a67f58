/*
 * Opens the gift claim page for goods 104 and receive record 71, then waits until the
 * empty-address view is hidden, a sign that a default address has loaded. It claims the gift and
 * checks that exchangeGoods carries buy_now, address 801 and both ids. Confirming the follow-up
 * dialog finishes the page with RESULT_OK, read through its Robolectric shadow.
 */
package com.example.lifelibrary

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.example.lifelibrary.ui.GetPrizeActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** The gift a paid bill brings (到店买单送福利) is claimed to the default address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PrizeTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun giftGoesToTheDefaultAddress() {
        val page = LifeTest.open(GetPrizeActivity::class.java, Bundle().apply { putInt("goodsId", 104); putInt("receiveId", 71) })
        // The wait compares for INVISIBLE exactly, not GONE.
        LifeTest.waitUntil("address") { page.findViewById<View>(R.id.llAddrNull).visibility == View.INVISIBLE }
        page.findViewById<View>(R.id.tvFreeGet).performClick()
        LifeTest.waitUntil("claimed") { backend.last("exchangeGoods") != null }
        val q = backend.last("exchangeGoods").query
        assertEquals(listOf("buy_now", "801", "104", "71"), listOf(q["action"], q["addressId"], q["goodsId"], q["receiveId"]))
        LifeTest.dialog().findViewById<View>(R.id.dialogSure).performClick()      // 查看订单
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
