/*
 * Opens goods order detail pages against a stub backend and follows each order state's main
 * action: a shipped order leads to logistics, a refund form and receipt, another to a review with
 * a picture, a third to an invoice application and then its detail. The order id decides the
 * state, button text and goods lines the stub answers with. Each screen a tap starts is opened
 * from the captured intent, and comeBack returns to the detail page before its next button is
 * tried.
 */
package com.jallerex.shoplibrary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.settle
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.shoplibrary.ui.shop.GoodsCommentAddActivity
import com.jallerex.shoplibrary.ui.shop.GoodsOrderDetailActivity
import com.jallerex.shoplibrary.ui.shop.GoodsOrderInvoiceActivity
import com.jallerex.shoplibrary.ui.shop.GoodsOrderInvoiceDetailActivity
import com.jallerex.shoplibrary.ui.shop.GoodsOrderLogisticsActivity
import com.jallerex.shoplibrary.ui.shop.GoodsRefundApplyActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.json.JSONArray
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
import java.io.File

/** A goods order's detail and what it leads to: receipt, logistics, review with pictures, invoice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OrderDetailJobTest {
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
     * Checks that the detail request carries the asked order id before handing back the page.
     */
    private fun detail(orderId: String): GoodsOrderDetailActivity {
        val page = open(GoodsOrderDetailActivity::class.java, Bundle().apply { putString("orderId", orderId) })
        assertEquals(orderId, waitForRequest(backend, "order/orderDetail").query["orderId"])
        return page
    }

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun receiptLogisticsAndRefundEntry() {
        val page = detail("502")
        assertEquals("待收货", text(page, R.id.tvState))
        assertEquals("确认收货", text(page, R.id.tvInto02))
        // Order 502 awaits receipt, so its main button confirms receipt and the logistics row is
        // visible.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.llLogistics).visibility)

        page.findViewById<View>(R.id.llLogistics).performClick()
        val logistics = shadowOf(page).nextStartedActivity
        assertEquals(GoodsOrderLogisticsActivity::class.java.name, logistics.component!!.className)
        val track = ShopTestSupport.open(GoodsOrderLogisticsActivity::class.java, logistics.extras)
        // The logistics page asks for order 502 with an empty package id; its list counts the
        // address header plus two tracking steps.
        assertEquals(mapOf("orderId" to "502", "packageId" to ""), waitForRequest(backend, "order/courierInfo").query)
        assertEquals("中通快递:  ZT7788990011", text(track, R.id.tvExpress))
        val steps = track.findViewById<RecyclerView>(R.id.recyclerLogistics)
        assertEquals(1 + 2, steps.adapter!!.itemCount) // the address header and two steps
        ShopTestSupport.comeBack(page)

        // refund of the cup (the second goods line)
        val goods = page.findViewById<RecyclerView>(R.id.recyclerGoods)
        goods.getChildAt(1).findViewById<View>(R.id.tvRefund).performClick()
        val refund = shadowOf(page).nextStartedActivity
        assertEquals(GoodsRefundApplyActivity::class.java.name, refund.component!!.className)
        // Each goods line has its own refund button; the second line passes its order goods id
        // 10401 to the refund form.
        assertEquals("10401", refund.getStringExtra("orderGoodsId"))
        ShopTestSupport.comeBack(page)

        page.findViewById<View>(R.id.tvInto02).performClick()
        // Confirming receipt sends only the order id.
        assertEquals(mapOf("orderId" to "502"), waitForRequest(backend, "order/confirmTheGoods").query)
    }

    @Test
    fun reviewWithAPicture() {
        val page = detail("505")
        assertEquals("去评价", text(page, R.id.tvInto02))
        page.findViewById<View>(R.id.tvInto02).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(GoodsCommentAddActivity::class.java.name, next.component!!.className)
        // The review page is given the order's shop and goods as goodsInfo, used later to check
        // the goods id in what is sent.
        val goodsInfo = next.getSerializableExtra("goodsInfo") as GoodsOrderDetailBean.ShopBean

        val review = open(GoodsCommentAddActivity::class.java, next.extras)
        val row = review.findViewById<RecyclerView>(R.id.recyclerGoods).getChildAt(0)
        // no rating yet: nothing is sent
        review.getheadLayout().tvRight!!.performClick()
        assertEquals("您有商品未选择评价级别", ShopTestSupport.toast())
        row.findViewById<RatingBar>(R.id.rbRank).rating = 5f
        row.findViewById<EditText>(R.id.etContent).setText("保温很好")
        // a picture from the picker
        val pictures = row.findViewById<RecyclerView>(R.id.recyclerImg)
        pictures.measure(0, 0); pictures.layout(0, 0, 1000, 300)
        // The first picture cell opens the picker; the test then delivers the pick itself by
        // calling the picker's result listener with a small temp file marked as compressed.
        pictures.getChildAt(0).performClick()
        val photo = File.createTempFile("cup", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = photo.path; compressPath = photo.path; isCompressed = true }))
        review.getheadLayout().tvRight!!.performClick()
        // The evaluate request sends the order id, a dataArr JSON with one entry per goods holding
        // id, text and rank, and the picture as a part named imgs followed by the goods id.
        val sent = waitForRequest(backend, "order/orderToEvaluate")
        assertEquals("505", sent.query["orderId"])
        val item = JSONArray(sent.query["dataArr"]).getJSONObject(0)
        assertEquals(goodsInfo.goodsList!![0].goodsId, item.getInt("goodsId"))
        assertEquals("保温很好", item.getString("content"))
        assertEquals(5.0, item.getDouble("goodsRank"), 0.0)
        assertTrue(sent.parts.contains("imgs${goodsInfo.goodsList!![0].goodsId}"))
    }

    @Test
    fun invoiceApplyAndDetail() {
        val page = detail("503")
        assertEquals("申请开票", text(page, R.id.tvInto02))
        page.findViewById<View>(R.id.tvInto02).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(GoodsOrderInvoiceActivity::class.java.name, next.component!!.className)

        val apply = open(GoodsOrderInvoiceActivity::class.java, next.extras)
        apply.findViewById<View>(R.id.llCompany).performClick()
        apply.findViewById<EditText>(R.id.etName).setText("示例公司")
        apply.findViewById<View>(R.id.tvSure).performClick()
        // Company invoices require the taxpayer id, so the first submit stops with a toast; the
        // remaining company fields are filled after it.
        assertEquals("请填写纳税人识别号", ShopTestSupport.toast())
        for ((id, value) in listOf(R.id.etCode to "91350000X", R.id.etBank to "示例银行", R.id.etCardNum to "6222",
            R.id.etRegistAddr to "福州", R.id.etRegistMobile to "0591-1", R.id.etEmail to "a@example.com")) {
            apply.findViewById<EditText>(id).setText(value)
        }
        apply.findViewById<View>(R.id.tvInvoiceType).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.findViewById<View>(R.id.tvVat).performClick()
        // The type dialog's VAT choice sets the special VAT invoice.
        assertEquals("增值税专用发票", text(apply, R.id.tvInvoiceType))
        apply.findViewById<View>(R.id.tvSure).performClick()
        val sent = waitForRequest(backend, "invoice/applyInvoice")
        assertEquals("503", sent.query["orderId"])
        // Company sends lookUpType 2 and the special VAT invoice sends invoiceType 2; a successful
        // apply finishes the page.
        assertEquals("2", sent.query["lookUpType"])
        assertEquals("2", sent.query["invoiceType"])
        assertEquals("示例公司", sent.query["invoiceLookUp"])
        assertEquals("91350000X", sent.query["taxpayerIdentificationNumber"])
        assertTrue(apply.isFinishing)

        // The invoice detail page is opened for the same order and shows the type, name and order
        // number from its own answer.
        val shown = open(GoodsOrderInvoiceDetailActivity::class.java, Bundle().apply { putString("orderId", "503") })
        waitForRequest(backend, "invoice/detailsInfo")
        assertEquals("普通发票", text(shown, R.id.tvType))
        assertEquals("林小姐", text(shown, R.id.tvName))
        assertEquals("SO20240410003", text(shown, R.id.tvOrderSn))
    }
}
