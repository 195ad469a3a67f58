package com.jallerex.shoplibrary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/** A mall shop's page: its goods by sort and category, follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ShopPageJobTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = BackendStub.start()
        login()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun sortsCategoriesAndFollow() {
        val page = open(ShopDetailActivity::class.java, Bundle().apply { putString("shopId", "201") })
        assertEquals("201", waitForRequest(backend, "shop/baseInfo").query["shopId"])
        val first = waitForRequest(backend, "shop/listOfGoods")
        assertEquals(mapOf("shopId" to "201", "categoryId" to "", "defaultSort" to "true", "salesSort" to "", "priceSort" to "",
            "pageNumber" to "1", "pageSize" to "10"), first.query)
        assertEquals("绿野粮油旗舰店", page.findViewById<TextView>(R.id.tvShopName).text.toString())
        assertEquals("关注店铺人数: 1200人", page.findViewById<TextView>(R.id.tvGzNum).text.toString())
        assertEquals("+关注", page.findViewById<TextView>(R.id.tvGz).text.toString())

        page.findViewById<View>(R.id.tvGz).performClick()
        assertEquals(mapOf("type" to "1", "shopId" to "201"), waitForRequest(backend, "shop/focusOnOrCancel").query)
        assertEquals("已关注", page.findViewById<TextView>(R.id.tvGz).text.toString())

        page.findViewById<View>(R.id.tvSales).performClick()
        assertEquals("2", waitForRequest(backend, "shop/listOfGoods", 2).query["salesSort"])
        page.findViewById<View>(R.id.llPrice).performClick()
        val up = waitForRequest(backend, "shop/listOfGoods", 3).query
        assertEquals(listOf("1", "", "false"), listOf(up["priceSort"], up["salesSort"], up["defaultSort"]))
        page.findViewById<View>(R.id.llPrice).performClick()
        assertEquals("2", waitForRequest(backend, "shop/listOfGoods", 4).query["priceSort"])

        // categories: 大米 under 粮油米面, then all of 数码家居
        page.findViewById<View>(R.id.llType).performClick()
        waitForRequest(backend, "shop/listOfCategory")
        var sheet = ShadowDialog.getLatestDialog().window!!
        val second = sheet.findViewById<RecyclerView>(R.id.recyclerSecond).also { it.measure(0, 0); it.layout(0, 0, 800, 1000) }
        second.getChildAt(0).performClick()
        assertEquals("11", waitForRequest(backend, "shop/listOfGoods", 5).query["categoryId"])
        page.findViewById<View>(R.id.llType).performClick()
        sheet = ShadowDialog.getLatestDialog().window!!
        val firsts = sheet.findViewById<RecyclerView>(R.id.recyclerFirst).also { it.measure(0, 0); it.layout(0, 0, 300, 1000) }
        firsts.getChildAt(1).performClick()
        sheet.findViewById<View>(R.id.tvAll).performClick()
        assertEquals("2", waitForRequest(backend, "shop/listOfGoods", 6).query["categoryId"])
    }
}
