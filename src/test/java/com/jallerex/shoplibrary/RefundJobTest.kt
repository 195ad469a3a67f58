/*
 * Covers the refund and after-sale pages. GoodsRefundApplyActivity is checked for its validation
 * order and its two ways of choosing a reason, GoodsRefundActivity for its list, and
 * GoodsRefundDetailActivity for its actions and its per-status texts. Dialog sheets and picture
 * grids are driven by laying out their RecyclerViews and clicking child rows, and the photo is
 * delivered through the picture library's static result listener. Each test shares one
 * BackendStub, so later waits pass a count to skip earlier requests on the same path. The detail
 * answer is rewritten for each status by editing its stored JSON.
 */
package com.jallerex.shoplibrary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.ui.shop.GoodsRefundActivity
import com.jallerex.shoplibrary.ui.shop.GoodsRefundApplyActivity
import com.jallerex.shoplibrary.ui.shop.GoodsRefundDetailActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub
import java.io.File

/** Refund and after-sale: apply with a reason and a photo, the list, the detail's actions and its state texts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RefundJobTest {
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

    /**
     * Text of a TextView on the given page.
     */
    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    /**
     * Works on the most recent dialog, which must be the reason sheet the caller has just opened.
     * The list is laid out so its rows exist, the row at index is clicked, and the sheet's tvSure
     * confirms the choice.
     */
    private fun pickReason(page: Activity, index: Int) {
        val sheet = ShadowDialog.getLatestDialog().window!!
        val reasons = sheet.findViewById<RecyclerView>(R.id.recyclerReason)
        reasons.measure(0, 0); reasons.layout(0, 0, 1000, 2000)
        reasons.getChildAt(index).performClick()
        sheet.findViewById<View>(R.id.tvSure).performClick()
    }

    /**
     * Clicking the first cell of the image grid opens the picker, which leaves
     * PictureSelectionConfig.listener set. Only then is that listener handed a three-byte temp
     * file as an already compressed LocalMedia, so these two steps must stay in this order.
     */
    private fun addPhoto(page: Activity) {
        val pictures = page.findViewById<RecyclerView>(R.id.recyclerImg)
        pictures.measure(0, 0); pictures.layout(0, 0, 1000, 300)
        pictures.getChildAt(0).performClick()
        val photo = File.createTempFile("refund", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = photo.path; compressPath = photo.path; isCompressed = true }))
    }

    @Test
    fun applyWithReasonAndPhoto() {
        val page = open(GoodsRefundApplyActivity::class.java, Bundle().apply {
            putInt("isJdOrder", 0); putString("orderId", "502"); putString("addressId", "801")
            putString("orderGoodsId", "10401"); putString("price", "132")
        })
        // The price passed in the extras is shown as given.
        assertEquals("132", text(page, R.id.tvPrice))
        // Submitting first with no reason and then with no photo shows that the reason is checked
        // before the photo.
        page.findViewById<View>(R.id.tvSure).performClick()
        assertEquals("请选择退款原因", ShopTestSupport.toast())
        page.findViewById<View>(R.id.tvReason).performClick()
        pickReason(page, 3)
        assertEquals("货物破损或者没有标签", text(page, R.id.tvReason))
        page.findViewById<View>(R.id.tvSure).performClick()
        assertEquals("请上传退款凭证", ShopTestSupport.toast())
        addPhoto(page)
        page.findViewById<EditText>(R.id.etContent).setText("杯盖裂了")
        page.findViewById<View>(R.id.tvSure).performClick()
        val sent = waitForRequest(backend, "after/initiateRefund")
        // The reason and the description go as query fields, while the photo goes as the multipart
        // part named files.
        assertEquals(mapOf("orderGoodsId" to "10401", "refundReason" to "货物破损或者没有标签", "refundDescribe" to "杯盖裂了"), sent.query)
        assertTrue(sent.parts.contains("files"))
        assertTrue(page.isFinishing)

        // a JD order takes its reasons from the server and sends their id with the order and address
        val jd = open(GoodsRefundApplyActivity::class.java, Bundle().apply {
            putInt("isJdOrder", 1); putString("orderId", "502"); putString("addressId", "801"); putString("orderGoodsId", "10301")
        })
        jd.findViewById<View>(R.id.tvReason).performClick()
        assertEquals(mapOf("orderId" to "502"), waitForRequest(backend, "KPLGoods/getApplyReason").query)
        // The sheet can only be used once the reason list has arrived and the page's isRequest
        // flag is down again.
        ShopTestSupport.waitFor("the server's reasons") { jd.reasonList != null && !jd.isRequest }
        pickReason(jd, 1)
        addPhoto(jd)
        jd.findViewById<View>(R.id.tvSure).performClick()
        // The count is 2 because the first application in this test already reached initiateRefund
        // on the same backend.
        val jdSent = waitForRequest(backend, "after/initiateRefund", 2)
        // Row 1 of the server's list carries reason id 2, and its name is sent alongside the id.
        assertEquals("2", jdSent.query["applyReasonId"])
        assertEquals("商品破损", jdSent.query["applyReasonName"])
        assertEquals("801", jdSent.query["addressId"])
    }

    @Test
    fun listDetailCourierNumberAndDelete() {
        val list = open(GoodsRefundActivity::class.java)
        waitForRequest(backend, "after/afterSaleOrderList")
        // Rows are laid out so their state texts can be read; rows 0 and 1 are orders with
        // different statuses.
        val rows = list.getRecycler().also { it.measure(0, 0); it.layout(0, 0, 1080, 3000) }
        assertEquals("寄回商品", rows.getChildAt(0).findViewById<TextView>(R.id.tvState).text.toString())
        assertEquals("退款完成", rows.getChildAt(1).findViewById<TextView>(R.id.tvState).text.toString())
        // Clicking a row starts the detail page, and its extras are reused below to open that page
        // the way the list does.
        rows.getChildAt(0).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(GoodsRefundDetailActivity::class.java.name, next.component!!.className)

        // 701: the shop agreed, the goods go back with a courier number
        val agreed = open(GoodsRefundDetailActivity::class.java, next.extras)
        waitForRequest(backend, "after/detailsOfAfterSaleOrders")
        assertEquals("商家同意退货", text(agreed, R.id.tvState))
        assertEquals(View.VISIBLE, agreed.findViewById<View>(R.id.llLogisticsSubmit).visibility)
        agreed.findViewById<EditText>(R.id.etLogisticsCode).setText("SF123")
        agreed.findViewById<View>(R.id.tvSubmitLogisticsCode).performClick()
        assertEquals(mapOf("refundId" to "701", "shippingCode" to "SF123"), waitForRequest(backend, "after/submitCourierNumber").query)
        // the detail reloads after the number is taken
        waitForRequest(backend, "after/detailsOfAfterSaleOrders", 2)
        // the shop's phone, after a confirmation
        agreed.findViewById<View>(R.id.llService).performClick()
        // The service row first opens a confirmation dialog, and only its dialogSure starts the
        // dial intent.
        ShadowDialog.getLatestDialog().window!!.findViewById<View>(R.id.dialogSure).performClick()
        assertEquals("tel:05918800201", shadowOf(agreed).nextStartedActivity.data.toString())

        // 702: refunded, the record can be deleted
        val done = open(GoodsRefundDetailActivity::class.java, Bundle().apply { putString("refundId", "702") })
        // The count is 3 because both detail loads for refund 701 came earlier on the same
        // backend.
        waitForRequest(backend, "after/detailsOfAfterSaleOrders", 3)
        assertEquals("商家退款成功", text(done, R.id.tvState))
        assertEquals("删除记录", text(done, R.id.tvInto02))
        done.findViewById<View>(R.id.tvInto02).performClick()
        assertEquals(mapOf("refundId" to "702"), waitForRequest(backend, "after/removeAfterSaleOrders").query)
        // Deleting the record closes the detail page.
        assertTrue(done.isFinishing)
    }

    @Test
    fun stateTextsAndActionsFollowTheRefundStatus() {
        // Read relative to the working directory. Every status below is made by replacing the
        // exact text "status": 2, in this answer, so the file must keep that spacing or every page
        // would still load status 2.
        val base = File("stubs/backend/data/cloud-order/api/after/detailsOfAfterSaleOrders.GET.refundId=701.json").readText()
        // into01 holds the visibility of tvInto01, and into02 holds the text of tvInto02, or null
        // when it is not VISIBLE.
        data class Shown(val state: String, val into01: Int, val into02: String?)
        val expected = mapOf(
            -1 to Shown("取消售后", View.INVISIBLE, "删除记录"),
            1 to Shown("请等待商家处理", View.INVISIBLE, "撤销申请"),
            3 to Shown("等待商家确认收货", View.GONE, null),
            5 to Shown("商家拒绝了您的退款申请", View.VISIBLE, "撤销申请"),
            6 to Shown("平台客服已介入，正在处理中", View.INVISIBLE, "撤销申请"),
            7 to Shown("客服已经拒绝您的退款申请", View.GONE, null)
        )
        for ((status, shown) in expected) {
            // Replaces the backend's GET answer for the detail before each page opens, so each
            // page loads its own status.
            backend.answer("GET", "cloud-order/api/after/detailsOfAfterSaleOrders", base.replace("\"status\": 2,", "\"status\": $status,"))
            val page = open(GoodsRefundDetailActivity::class.java, Bundle().apply { putString("refundId", "701") })
            // The state text stays empty until the answer is bound, so its first non-empty value
            // marks the page as loaded.
            ShopTestSupport.waitFor("status $status") { text(page, R.id.tvState).isNotEmpty() }
            assertEquals(shown.state, text(page, R.id.tvState))
            assertEquals("tvInto01 of $status", shown.into01, page.findViewById<View>(R.id.tvInto01).visibility)
            val into02 = page.findViewById<TextView>(R.id.tvInto02)
            assertEquals("tvInto02 of $status", shown.into02, if (into02.visibility == View.VISIBLE) into02.text.toString() else null)
            // Finished so the next status gets a page of its own; closeAll still destroys it in
            // tearDown.
            page.finish()
        }
        // a refused refund goes to the platform
        backend.answer("GET", "cloud-order/api/after/detailsOfAfterSaleOrders", base.replace("\"status\": 2,", "\"status\": 5,"))
        val refused = open(GoodsRefundDetailActivity::class.java, Bundle().apply { putString("refundId", "701") })
        ShopTestSupport.waitFor("refused") { text(refused, R.id.tvState).isNotEmpty() }
        // In status 5 tvInto01 is visible, and clicking it asks for platform intervention on
        // refund 701.
        refused.findViewById<View>(R.id.tvInto01).performClick()
        assertEquals(mapOf("refundId" to "701"), waitForRequest(backend, "after/platformInterventionApply").query)
    }
}
