/*
 * Exercises the order pages over the stubbed backend. The first tab of the order fragment lists
 * five orders, read row by row for their status and buttons, and the unpaid one is cancelled
 * through its confirm dialog. An order detail leads to the refund page and its reason dialog. The
 * review page submits a rating, text and one picked photo. Each request is found as the last
 * recorded call for its path, and comparing whole query maps checks the exact set of parameters
 * sent.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.EvaluateActivity
import com.example.lifelibrary.ui.OrderDetailActivity
import com.example.lifelibrary.ui.RefundActivity
import com.example.lifelibrary.ui.RefundDetailActivity
import com.example.lifelibrary.ui.fragment.LifeOrderFragment
import com.jallerex.yunlibrary.adapter.ImgAddAdapter
import com.jallerex.yunlibrary.base.BaseApplication
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import java.io.File

/** My local orders: the status tabs, what each state offers, cancelling, refunds and reviews. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OrdersTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun ordersShowTheirStateAndUnpaidOnesCanBeCancelled() {
        val orders = LifeTest.host(LifeOrderFragment())
        val all = orders.mFragmentList[0]
        // The wait ends only at exactly five orders, and the list of states below reads one row
        // each.
        LifeTest.waitUntil("orders") { all.orderList.size == 5 }
        val list = all.getRecycler()
        val states = (0 until 5).map { LifeTest.row(list, it).findViewById<TextView>(R.id.payType).text.toString() }
        assertEquals(listOf("待付款", "待使用", "待使用", "待评价", "已完成"), states)
        val unpaid = LifeTest.row(list, 0)
        assertEquals(View.VISIBLE, unpaid.findViewById<View>(R.id.toPay).visibility)

        // each tab (全部, 待付款 … 已退款) asks for its own state
        assertEquals(setOf(null, "1", "2", "3", "4", "5", "6"),
            backend.requests().filter { it.path.endsWith("userOrderList") }.map { it.query["orderStatus"] }.toSet())

        unpaid.findViewById<View>(R.id.orderCancle).performClick()
        LifeTest.dialog().findViewById<View>(R.id.dialog_sure).performClick()
        LifeTest.waitUntil("cancel") { backend.last("cancelOrder") != null }
        // The first row, the unpaid order, is 603, so that id is what the cancel request carries.
        assertEquals("603", backend.last("cancelOrder").query["orderId"])
    }

    @Test
    fun aCouponIsRefundedWithItsReason() {
        val order = LifeTest.open(OrderDetailActivity::class.java, Bundle().apply { putInt("orderId", 601) })
        LifeTest.waitUntil("order") { order.findViewById<TextView>(R.id.style).text.toString() == "待使用" }
        order.findViewById<View>(R.id.toRefond).performClick()
        val refund = LifeTest.next(order, RefundActivity::class.java)
        LifeTest.tapRow(refund.findViewById<RecyclerView>(R.id.reFondRecy), 0)   // the one usable code
        assertEquals("128.00", refund.findViewById<TextView>(R.id.tvPrices).text.toString())
        refund.findViewById<View>(R.id.choose).performClick()
        val reasons = LifeTest.dialog()
        // Row 2 of the reason list is 预约不上, which the page copies into tvReason once the dialog is
        // confirmed.
        LifeTest.tapRow(reasons.findViewById<RecyclerView>(R.id.dialogRecycler)!!, 2)
        reasons.findViewById<View>(R.id.dialogSure)!!.performClick()
        assertEquals("预约不上", refund.findViewById<TextView>(R.id.tvReason).text.toString())
        refund.findViewById<View>(R.id.reFond).performClick()
        val done = LifeTest.next(refund, RefundDetailActivity::class.java)
        assertEquals(mapOf("codeId" to "6011", "refundReason" to "预约不上"), backend.last("applyRefund").query)
        // The extra is the plain string "128", not the "128.00" shown on the refund page.
        assertEquals("128", done.intent.getStringExtra("refundPrice"))
    }

    @Test
    fun aReviewIsSentWithItsPhotos() {
        val page = LifeTest.open(EvaluateActivity::class.java, Bundle().apply { putInt("orderId", 604) })
        val photo = File.createTempFile("review", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        (page.findViewById<RecyclerView>(R.id.listAddImg).adapter as ImgAddAdapter)
            .setData(arrayListOf(LocalMedia().apply { path = photo.path; androidQToPath = photo.path }), 0)   // what the picture picker hands back
        page.findViewById<RatingBar>(R.id.rating).rating = 4f
        page.findViewById<EditText>(R.id.describe).setText("很好吃")
        page.getheadLayout().tvRight!!.performClick()
        LifeTest.waitUntil("review") { backend.last("orderToEvaluate") != null }
        val sent = backend.last("orderToEvaluate")
        // The rating of 4f goes out as the string "4" in rank.
        assertEquals(mapOf("description" to "很好吃", "orderId" to "604", "rank" to "4"), sent.query)
        // The photo travels as a multipart part named files, apart from the query fields.
        assertEquals(true, sent.parts.contains("files"))
    }
}
