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

    @Test
    fun rowTextAndButtonsFollowTheOrderStatus() {
        val host = org.robolectric.Robolectric.buildActivity(ShopTestSupport.HostActivity::class.java).setup().get()
        val orders = (0..5).map { status ->
            com.jallerex.shoplibrary.bean.GoodsOrderBean.DataBean().apply { orderId = "${600 + status}"; orderStatus = status }
        }
        val adapter = com.jallerex.shoplibrary.adapter.GoodsOrderAdapter(host, ArrayList(orders))
        val keys = ArrayList<Pair<Any, Int>>()
        adapter.setOnItemClickListener { key, position -> keys.add(key to position) }
        val list = RecyclerView(host).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(host)
            this.adapter = adapter
            measure(0, 0); layout(0, 0, 1080, 8000)
        }
        data class Row(val state: String, val first: String?, val second: String?)
        fun shown(v: TextView) = if (v.visibility == View.VISIBLE) v.text.toString() else null
        val rows = (0..5).map { list.getChildAt(it) }.map {
            Row(rowText(it, R.id.tvState), shown(it.findViewById(R.id.tvInto01)), shown(it.findViewById(R.id.tvInto02)))
        }
        assertEquals(listOf(
            Row("待付款", "取消订单", "立即付款"), Row("待发货", null, "查看详情"), Row("待收货", "查看物流", "确认收货"),
            Row("待评价", null, "去评价"), Row("已完成", "删除订单", "查看详情"), Row("已取消", "删除订单", "查看详情")), rows)
        // the buttons that act tell which action; the others open the order
        list.getChildAt(2).findViewById<View>(R.id.tvInto02).performClick()
        list.getChildAt(5).findViewById<View>(R.id.tvInto01).performClick()
        list.getChildAt(0).findViewById<View>(R.id.tvInto02).performClick()
        assertEquals(listOf<Pair<Any, Int>>("确认收货" to 2, "删除订单" to 5, "all" to 0), keys)
    }
}
