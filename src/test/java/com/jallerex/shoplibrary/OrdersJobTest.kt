package com.jallerex.shoplibrary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.ShopTestSupport.host
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.settle
import com.jallerex.shoplibrary.ShopTestSupport.waitFor
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.ui.shop.GoodsOrderDetailActivity
import com.jallerex.shoplibrary.ui.shop.GoodsOrderFragment
import com.jallerex.shoplibrary.ui.shop.GoodsOrderItemFragment
import com.jallerex.yunlibrary.base.BaseApplication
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

/** My goods orders: the status tabs, confirm receipt, delete, open a detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OrdersJobTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = BackendStub.start()
        login()
    }

    @After
    fun tearDown() = backend.stop()

    private fun page(orders: GoodsOrderFragment, tab: Int): RecyclerView {
        val item = orders.childFragmentManager.fragments.filterIsInstance<GoodsOrderItemFragment>()[tab]
        return item.getRecycler().also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }
    }

    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun tabsReceiptDeleteAndDetail() {
        val orders = host(GoodsOrderFragment(), Bundle().apply { putInt("pos", 2) })
        waitFor("six order pages") { backend.requests().count { it.path.endsWith("userOrderList") } == 6 }
        settle()
        val tabs = orders.requireView().findViewById<TabLayout>(R.id.tbGoodsOrder)
        assertEquals(2, tabs.selectedTabPosition)
        assertEquals(listOf("", "0", "1", "2", "3", "4"),
            backend.requests().filter { it.path.endsWith("userOrderList") }.map { it.query["orderStatus"] ?: "" }.sorted())

        // 待收货: confirm the receipt, the order waits for a review then
        val receiving = page(orders, 3).getChildAt(0)
        assertEquals("待收货", rowText(receiving, R.id.tvState))
        assertEquals("确认收货", rowText(receiving, R.id.tvInto02))
        receiving.findViewById<View>(R.id.tvInto02).performClick()
        ShadowDialog.getLatestDialog().window!!.findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals(mapOf("orderId" to "502"), waitForRequest(backend, "order/confirmTheGoods").query)
        assertEquals("待评价", rowText(page(orders, 3).getChildAt(0), R.id.tvState))

        // 已完成: delete
        val done = page(orders, 5)
        done.getChildAt(0).findViewById<View>(R.id.tvInto01).performClick()
        ShadowDialog.getLatestDialog().window!!.findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals(mapOf("orderId" to "503"), waitForRequest(backend, "order/removeOrder").query)
        assertEquals(0, orders.childFragmentManager.fragments.filterIsInstance<GoodsOrderItemFragment>()[5].list1.size)

        // a row opens its detail
        page(orders, 1).getChildAt(0).findViewById<View>(R.id.contair_shop).performClick()
        val detail = shadowOf(orders.requireActivity()).nextStartedActivity
        assertEquals(GoodsOrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("501", detail.getStringExtra("orderId"))
    }
}
