package com.example.lifelibrary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.ui.AllEvaluateActivity
import com.example.lifelibrary.ui.AllFoodActivity
import com.example.lifelibrary.ui.EvaluateActivity
import com.example.lifelibrary.ui.LifeCollectionActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeHotelDetailActivity
import com.example.lifelibrary.ui.LifeSearchActivity
import com.example.lifelibrary.ui.LifeSearchResultActivity
import com.example.lifelibrary.ui.LifeSettledActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.OrderDetailActivity
import com.example.lifelibrary.ui.ToPayActivity
import com.example.lifelibrary.ui.earngifts.EarnActivity
import com.example.lifelibrary.ui.fragment.LifeOrderFragment
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.ClickUtils
import com.milanix.cn.ui.WalletActivity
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
import stubs.backend.BackendStub

/** Issue 14 item 1: the buttons, checks and icons that were 1dp lines, each tapped for what it does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClickTargetsTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = LifeTest.start()
        // the double-tap guard (ClickUtils) keeps its last time from an earlier test
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
    }

    @After
    fun tearDown() { backend.stop() }

    private fun tap(page: Activity, id: Int) = page.findViewById<View>(id).performClick()

    /** 拨打 in the call dialog dials [number]. */
    private fun dials(page: Activity, number: String) {
        LifeTest.dialog().findViewById<View>(R.id.dialogSure)!!.performClick()
        assertEquals("tel:$number", shadowOf(page).nextStartedActivity.data.toString())
    }

    private val food = Bundle().apply { putInt("categoryId", 31); putString("comboName", "美食"); putString("cityCode", "010") }

    @Test
    fun allFoodSearchOpensTheSearchPage() {
        val page = LifeTest.open(AllFoodActivity::class.java, food)
        tap(page, R.id.search)
        assertEquals(LifeSearchActivity::class.java.name, LifeTest.started(page)!!.component!!.className)
    }

    @Test
    fun allEvaluateSearchOpensTheSearchPage() {
        val page = LifeTest.open(AllEvaluateActivity::class.java, food)
        tap(page, R.id.search)
        assertEquals(LifeSearchActivity::class.java.name, LifeTest.started(page)!!.component!!.className)
    }

    @Test
    fun earnMoreComboOpensNearbyShops() {
        val earn = LifeTest.open(EarnActivity::class.java, Bundle().apply { putInt("type", 2) })
        tap(earn, R.id.moreCombo)
        val shops = LifeTest.started(earn)!!
        assertEquals(AllEvaluateActivity::class.java.name, shops.component!!.className)
        assertEquals("附近商家", shops.getStringExtra("comboName"))
        assertEquals(2, shops.getIntExtra("type", 0))
    }

    @Test
    fun collectionCheckSelectsAllOfThePage() {
        val page = LifeTest.open(LifeCollectionActivity::class.java, Bundle().apply { putInt("pos", 2) })
        val combos = page.mFragmentList[0]
        LifeTest.waitUntil("favourites") { combos.comboList.size == 2 }
        page.getheadLayout().tvRight!!.performClick()                 // 管理
        tap(page, R.id.check)
        assertTrue(page.findViewById<View>(R.id.check).isSelected)
        assertEquals(listOf(true, true), combos.comboList.map { it.isCheck })
    }

    @Test
    fun goodsCollectionRowCheckSelectsTheRow() {
        val page = LifeTest.open(LifeCollectionActivity::class.java, Bundle().apply { putInt("pos", 2) })
        val goods = page.mFragmentList[1]
        LifeTest.waitUntil("goods favourites") { goods.goodsList.size > 1 }
        page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabstrip).getTabAt(1)!!.select()
        page.getheadLayout().tvRight!!.performClick()                 // 管理
        LifeTest.tapRow(goods.getRecycler(), 0, R.id.check)
        assertEquals(listOf(true, false), goods.goodsList.take(2).map { it.isCheck })
        assertTrue(LifeTest.row(goods.getRecycler(), 0).findViewById<View>(R.id.check).isSelected)
    }

    @Test
    fun comboCustomerServiceCallsTheShop() {
        val combo = LifeTest.open(LifeComboDetailActivity::class.java, Bundle().apply { putInt("comboId", 401); putInt("shopId", 301) })
        LifeTest.waitUntil("combo") { combo.findViewById<TextView>(R.id.tvName).text.toString() == "老街火锅(人民路店)" }
        tap(combo, R.id.customer_service)
        dials(combo, "05918800301")
    }

    private fun hotel(): LifeHotelDetailActivity {
        val hotel = LifeTest.open(LifeHotelDetailActivity::class.java, Bundle().apply { putInt("shopId", 302) })
        LifeTest.waitUntil("hotel") { hotel.findViewById<View>(R.id.tel).hasOnClickListeners() }
        return hotel
    }

    @Test
    fun hotelTelCallsTheHotel() {
        val hotel = hotel()
        tap(hotel, R.id.tel)
        dials(hotel, "05918800302")
    }

    @Test
    fun hotelCouponShopListsItsCoupons() {
        val hotel = hotel()
        tap(hotel, R.id.couponShop)
        val coupons = LifeTest.dialog()
        assertEquals("店铺优惠", coupons.findViewById<TextView>(R.id.dialogTitle)!!.text.toString())
        assertEquals(2, coupons.findViewById<RecyclerView>(R.id.dialogRecycler)!!.adapter!!.itemCount)
    }

    @Test
    fun storeTelCallsTheStore() {
        val store = LifeTest.open(LifeStoreDetailActivity::class.java, Bundle().apply { putInt("shopId", 301) })
        LifeTest.waitUntil("store") { store.findViewById<View>(R.id.tel).hasOnClickListeners() }
        tap(store, R.id.tel)
        dials(store, "05918800301")
    }

    private fun results() = LifeTest.open(LifeSearchResultActivity::class.java, Bundle().apply { putString("keyword", "火锅") })

    @Test
    fun searchResultBackLeavesThePage() {
        val page = results()
        tap(page, R.id.back)
        assertTrue(page.isFinishing)
    }

    @Test
    fun searchResultCancelLeavesThePage() {
        val page = results()
        tap(page, R.id.search_cancle)
        assertTrue(page.isFinishing)
    }

    @Test
    fun settledOptionIsTheOneSelected() {
        val page = LifeTest.open(LifeSettledActivity::class.java)
        tap(page, R.id.first)
        tap(page, R.id.third)
        assertEquals(listOf(false, false, true, false),
            listOf(R.id.first, R.id.second, R.id.third, R.id.four).map { page.findViewById<View>(it).isSelected })
        assertEquals("third", page.type)
        tap(page, R.id.btnSubmit)                                     // the way is chosen; the name comes next
        assertEquals("请填写名称！", LifeTest.toast())
    }

    @Test
    fun walletFilterCloseDismissesIt() {
        val page = LifeTest.open(WalletActivity::class.java, Bundle().apply { putInt("type", 1) })
        tap(page, R.id.tvTypeSelect)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val filter = page.window!!.contentView
        assertTrue(filter.isAttachedToWindow)
        filter.findViewById<View>(R.id.view).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(filter.isAttachedToWindow)
    }

    /** The 全部 list of my orders: 603 待付款, 601 and 605 待使用, 604 待评价, 602 已完成. */
    private fun orders(): Pair<RecyclerView, Activity> {
        val all = LifeTest.host(LifeOrderFragment()).mFragmentList[0]
        LifeTest.waitUntil("orders") { all.orderList.size == 5 }
        return all.getRecycler() to all.requireActivity()
    }

    @Test
    fun orderToPayOpensThePayPage() {
        val (list, host) = orders()
        LifeTest.tapRow(list, 0, R.id.toPay)
        val pay = LifeTest.started(host)!!
        assertEquals(ToPayActivity::class.java.name, pay.component!!.className)
        assertEquals("603", pay.getStringExtra("orderId"))
        assertEquals("四人欢聚套餐", pay.getStringExtra("comboName"))
    }

    @Test
    fun orderToPingOpensTheReview() {
        val (list, host) = orders()
        LifeTest.tapRow(list, 3, R.id.toPing)
        val review = LifeTest.started(host)!!
        assertEquals(EvaluateActivity::class.java.name, review.component!!.className)
        assertEquals(604, review.getIntExtra("orderId", 0))
    }

    @Test
    fun orderDetailOpensTheOrder() {
        val (list, host) = orders()
        LifeTest.tapRow(list, 4, R.id.orderDetail)
        val detail = LifeTest.started(host)!!
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(602, detail.getIntExtra("orderId", 0))
    }

    @Test
    fun orderDelRemovesTheOrderAfterConfirming() {
        val (list, _) = orders()
        LifeTest.tapRow(list, 4, R.id.orderDel)
        LifeTest.dialog().findViewById<View>(R.id.dialog_sure)!!.performClick()
        LifeTest.waitUntil("removed") { backend.last("removeOrder") != null }
        assertEquals("602", backend.last("removeOrder").query["orderId"])
    }
}
