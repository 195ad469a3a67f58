/*
 * Checks each tap target of the local-life pages: that a user can see it, that it is big enough
 * and that it does its job. Each test opens a page through LifeTest against a fresh backend stub
 * and taps through tap or tapRow. These measure the view on its own, assert it is visible and at
 * least 12dp high, and clear the double-tap guard before clicking. The tests then assert on the
 * intent started, the dialog shown, the selection state or the request the stub recorded. The
 * helpers dials, hotel, results and orders, and the food bundle, hold setup that several tests
 * share.
 */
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

/** Buttons, checks and icons of the local-life pages: each can be seen and tapped, and does its job. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClickTargetsTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = LifeTest.start()
    }

    @After
    fun tearDown() { backend.stop() }

    /**
     * Taps [v] after checking that a user can see it: visible, and of a size of its own (its layout height, or its content's,
     * at least 12dp), no line. Its own size, as the short test screen cuts long pages off.
     */
    private fun tap(v: View) {
        // 12dp in pixels, for example 36px at density 3.
        val min = 12 * v.resources.displayMetrics.density
        // A fixed layout height (above 0) is measured exactly. MATCH_PARENT, WRAP_CONTENT and 0
        // are negative or zero, so they are measured unbounded and the content sets the height.
        val h = v.layoutParams.height
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
            if (h > 0) View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY) else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Names the view in the failure message. getResourceEntryName throws if the view has no
        // resource id.
        val name = v.resources.getResourceEntryName(v.id)
        assertTrue("$name is ${v.measuredHeight}px high", v.visibility == View.VISIBLE && v.measuredHeight >= min)
        // a user's taps are apart: the double-tap guard (ClickUtils) would drop a tap right after another
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
        v.performClick()
    }

    private fun tap(page: Activity, id: Int) = tap(page.findViewById<View>(id))

    private fun tapRow(list: RecyclerView, position: Int, id: Int) {
        tap(LifeTest.row(list, position).findViewById<View>(id))
        // Runs whatever the tap posted to the main looper before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** 拨打 in the call dialog dials [number]. */
    private fun dials(page: Activity, number: String) {
        // Confirms the call dialog. The intent it starts carries a tel URI, for example
        // tel:05918800301.
        LifeTest.dialog().findViewById<View>(R.id.dialogSure)!!.performClick()
        assertEquals("tel:$number", shadowOf(page).nextStartedActivity.data.toString())
    }

    /**
     * Category 31, named 美食, in city 010: the extras both list pages open with.
     */
    private val food = Bundle().apply { putInt("categoryId", 31); putString("comboName", "美食"); putString("cityCode", "010") }

    @Test
    fun searchBarsOpenTheSearchPage() {
        for (cls in listOf(AllFoodActivity::class.java, AllEvaluateActivity::class.java)) {
            val page = LifeTest.open(cls, food)
            tap(page, R.id.search)
            // started takes the intent off the queue, so each page in the loop is checked on its
            // own.
            assertEquals(LifeSearchActivity::class.java.name, LifeTest.started(page)!!.component!!.className)
        }
    }

    @Test
    fun earnMoreComboOpensNearbyShops() {
        // The type 2 given to the earn page is passed on to the shop list it opens, together with
        // the 附近商家 title.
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
        // The first fragment holds combo favourites, and the stub returns two of them.
        val combos = page.mFragmentList[0]
        LifeTest.waitUntil("favourites") { combos.comboList.size == 2 }
        page.getheadLayout().tvRight!!.performClick()                 // 管理
        // 管理 has to be tapped first, since tap asserts that the check is visible.
        tap(page, R.id.check)
        assertTrue(page.findViewById<View>(R.id.check).isSelected)
        // Selecting all marks every loaded combo, both of them.
        assertEquals(listOf(true, true), combos.comboList.map { it.isCheck })
    }

    @Test
    fun goodsCollectionRowCheckSelectsTheRow() {
        val page = LifeTest.open(LifeCollectionActivity::class.java, Bundle().apply { putInt("pos", 2) })
        val goods = page.mFragmentList[1]
        // More than one row is needed, so the unchecked second row can be compared.
        LifeTest.waitUntil("goods favourites") { goods.goodsList.size > 1 }
        // Switches to the goods tab so its list is the one on screen.
        page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabstrip).getTabAt(1)!!.select()
        page.getheadLayout().tvRight!!.performClick()                 // 管理
        tapRow(goods.getRecycler(), 0, R.id.check)
        // Only row 0 turns true; row 1 stays false.
        assertEquals(listOf(true, false), goods.goodsList.take(2).map { it.isCheck })
        assertTrue(LifeTest.row(goods.getRecycler(), 0).findViewById<View>(R.id.check).isSelected)
    }

    private fun hotel(): LifeHotelDetailActivity {
        val hotel = LifeTest.open(LifeHotelDetailActivity::class.java, Bundle().apply { putInt("shopId", 302) })
        // The tel button gets its listener only once the shop's details have arrived, so this is
        // the sign that the page has loaded.
        LifeTest.waitUntil("hotel") { hotel.findViewById<View>(R.id.tel).hasOnClickListeners() }
        return hotel
    }

    @Test
    fun hotelCouponShopListsItsCoupons() {
        val hotel = hotel()
        tap(hotel, R.id.couponShop)
        val coupons = LifeTest.dialog()
        assertEquals("店铺优惠", coupons.findViewById<TextView>(R.id.dialogTitle)!!.text.toString())
        // Shop 302 has two coupons in the stub, so the dialog's list holds two rows.
        assertEquals(2, coupons.findViewById<RecyclerView>(R.id.dialogRecycler)!!.adapter!!.itemCount)
    }

    @Test
    fun comboHotelAndStoreCallTheShop() {
        val combo = LifeTest.open(LifeComboDetailActivity::class.java, Bundle().apply { putInt("comboId", 401); putInt("shopId", 301) })
        LifeTest.waitUntil("combo") { combo.findViewById<TextView>(R.id.tvName).text.toString() == "老街火锅(人民路店)" }
        tap(combo, R.id.customer_service)
        // Combo 401 and the store belong to shop 301 and dial its number. The hotel is shop 302
        // and dials its own.
        dials(combo, "05918800301")
        val hotel = hotel()
        tap(hotel, R.id.tel)
        dials(hotel, "05918800302")
        val store = LifeTest.open(LifeStoreDetailActivity::class.java, Bundle().apply { putInt("shopId", 301) })
        LifeTest.waitUntil("store") { store.findViewById<View>(R.id.tel).hasOnClickListeners() }
        tap(store, R.id.tel)
        dials(store, "05918800301")
    }

    private fun results() = LifeTest.open(LifeSearchResultActivity::class.java, Bundle().apply { putString("keyword", "火锅") })

    @Test
    fun searchResultBackAndCancelLeaveThePage() {
        // The back arrow and the cancel text must each finish the page, so a fresh results page is
        // opened for each id.
        for (id in listOf(R.id.back, R.id.search_cancle)) {
            val page = results()
            tap(page, id)
            assertTrue(page.isFinishing)
        }
    }

    @Test
    fun settledOptionIsTheOneSelected() {
        val page = LifeTest.open(LifeSettledActivity::class.java)
        tap(page, R.id.first)
        tap(page, R.id.third)
        // Tapping first and then third leaves only third selected, so the four options behave as a
        // single choice and type holds the chosen key.
        assertEquals(listOf(false, false, true, false),
            listOf(R.id.first, R.id.second, R.id.third, R.id.four).map { page.findViewById<View>(it).isSelected })
        assertEquals("third", page.type)
        tap(page, R.id.btnSubmit)                                     // the way is chosen; the name comes next
        assertEquals("请填写名称！", LifeTest.toast())
    }

    @Test
    fun walletFilterCloseDismissesIt() {
        val page = LifeTest.open(WalletActivity::class.java, Bundle().apply { putInt("type", 1) })
        // The type selector is clicked directly, and the looper is idled so that the filter gets
        // attached.
        page.findViewById<View>(R.id.tvTypeSelect).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The filter's root view, which stays attached to a window while the filter shows.
        val filter = page.window!!.contentView
        assertTrue(filter.isAttachedToWindow)
        tap(filter.findViewById<View>(R.id.view))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Being detached after the tap on R.id.view means the filter was dismissed.
        assertFalse(filter.isAttachedToWindow)
    }

    /** The 全部 list of my orders: 603 待付款, 601 and 605 待使用, 604 待评价, 602 已完成. */
    private fun orders(): Pair<RecyclerView, LifeTest.Host> {
        // The order fragment is hosted the way a tab holds it. Its first child is the 全部 list,
        // which the stub's five orders fill in the order named above.
        val all = LifeTest.host(LifeOrderFragment()).mFragmentList[0]
        LifeTest.waitUntil("orders") { all.orderList.size == 5 }
        // The host is returned as well, because row buttons start their pages from the hosting
        // activity.
        return all.getRecycler() to all.requireActivity() as LifeTest.Host
    }

    @Test
    fun orderRowButtonsPayReviewOpenAndDelete() {
        val (list, host) = orders()
        // Row 0 is order 603, 待付款. Its pay button passes orderId as a string, along with the combo
        // name.
        tapRow(list, 0, R.id.toPay)
        val pay = LifeTest.started(host)!!
        assertEquals(ToPayActivity::class.java.name, pay.component!!.className)
        assertEquals("603", pay.getStringExtra("orderId"))
        assertEquals("四人欢聚套餐", pay.getStringExtra("comboName"))
        host.isStartActivity = false                                   // back from the page it opened
        tapRow(list, 3, R.id.toPing)
        val review = LifeTest.started(host)!!
        assertEquals(EvaluateActivity::class.java.name, review.component!!.className)
        // The review and detail pages get orderId as an Int, unlike the pay page's string.
        assertEquals(604, review.getIntExtra("orderId", 0))
        host.isStartActivity = false
        tapRow(list, 4, R.id.orderDetail)
        val detail = LifeTest.started(host)!!
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(602, detail.getIntExtra("orderId", 0))
        // Row 4 is order 602, 已完成. Delete first asks in a dialog, and only its confirm sends
        // removeOrder with that id.
        tapRow(list, 4, R.id.orderDel)
        LifeTest.dialog().findViewById<View>(R.id.dialog_sure)!!.performClick()
        LifeTest.waitUntil("removed") { backend.last("removeOrder") != null }
        assertEquals("602", backend.last("removeOrder").query["orderId"])
    }
}
