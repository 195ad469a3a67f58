/*
 * Drives the store page for shop 301 once its name has loaded. Sharing builds a poster dialog
 * beside a share sheet, and following and claiming a coupon each send one request. The map choice
 * reports a missing app, and two buttons start the brand page and the bill page. Started pages are
 * read as intents from the store activity, and comeBack returns to the store before the next tap.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.NearDetailIntoBrandActivity
import com.example.lifelibrary.ui.PayBillActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** The store page: follow, claim a coupon, navigate, the brand page and paying the bill. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class StorePageTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun storeShareMakesAPosterToShare() {
        val store = LifeTest.open(LifeStoreDetailActivity::class.java, Bundle().apply { putInt("shopId", 301) })
        LifeTest.waitUntil("store") { store.findViewById<TextView>(R.id.shopName).text.toString() == "老街火锅(人民路店)" }
        store.findViewById<View>(R.id.ivShare).performClick()
        // Row 1 of the share dialog makes the poster. The dialog found next is the sheet with its
        // three targets.
        LifeTest.tapRow(LifeTest.dialog().findViewById<RecyclerView>(R.id.dialog_recycler)!!, 1)   // 生成海报
        val sheet = LifeTest.dialog()
        assertEquals(3, sheet.findViewById<RecyclerView>(R.id.dialog_recycler)!!.adapter!!.itemCount)   // 微信好友, 朋友圈, 保存图片
        // getShownDialogs keeps every dialog that was shown, so the poster is the one still
        // showing that is not the sheet. first throws if there is none.
        assertEquals("老街火锅(人民路店)", org.robolectric.shadows.ShadowDialog.getShownDialogs()
            .first { it.isShowing && it !== sheet }.findViewById<TextView>(R.id.tvShopName)!!.text.toString())
    }

    @Test
    fun storeIsFollowedItsCouponClaimedAndItsBillPaid() {
        val store = LifeTest.open(LifeStoreDetailActivity::class.java, Bundle().apply { putInt("shopId", 301) })
        LifeTest.waitUntil("store") { store.findViewById<TextView>(R.id.shopName).text.toString() == "老街火锅(人民路店)" }

        store.findViewById<View>(R.id.ivCollection).performClick()
        LifeTest.waitUntil("follow") { backend.last("focusOnOrCancel") != null }
        // The whole query is compared, so following sends only shopId and type 3.
        assertEquals(mapOf("shopId" to "301", "type" to "3"), backend.last("focusOnOrCancel").query)

        store.findViewById<View>(R.id.couponShop).performClick()
        LifeTest.tapRow(LifeTest.dialog().findViewById<RecyclerView>(R.id.dialogRecycler)!!, 0, R.id.tvGain)
        LifeTest.waitUntil("coupon") { backend.last("receiveCoupon") != null }
        assertEquals("1", backend.last("receiveCoupon").query["couponId"])
        LifeTest.waitUntil("coupon answer") { LifeTest.toast() == "领取成功" }

        // navigation needs a map app; none is installed here
        store.findViewById<View>(R.id.tvMap).performClick()
        LifeTest.dialog().findViewById<View>(R.id.tvGaode)!!.performClick()
        assertEquals("未安装高德地图", LifeTest.toast())

        store.findViewById<View>(R.id.near_into_shop).performClick()
        assertEquals(NearDetailIntoBrandActivity::class.java.name, LifeTest.started(store)!!.component!!.className)
        LifeTest.comeBack(store)
        store.findViewById<View>(R.id.tvGet).performClick()
        val bill = LifeTest.started(store)!!
        assertEquals(PayBillActivity::class.java.name, bill.component!!.className)
        // The bill page gets shopId as a string, the same form PayBillTest opens it with, even
        // though the store was opened with an int.
        assertEquals("301", bill.getStringExtra("shopId"))
    }
}
