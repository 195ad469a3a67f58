/*
 * Opens the goods detail page against a stub backend and follows what its buttons lead to: the
 * share poster, the spec and quantity picker with an add to cart that waits for login, the banner
 * video, collecting, reviews and the shop page. Setup starts only the backend, so each test
 * chooses whether to log in first. openDetail waits for both the detail and the freight request,
 * so the page's figures are in place before any assertion.
 */
package com.jallerex.shoplibrary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.ShopTestSupport.login
import com.jallerex.shoplibrary.ShopTestSupport.open
import com.jallerex.shoplibrary.ShopTestSupport.settle
import com.jallerex.shoplibrary.ShopTestSupport.waitForRequest
import com.jallerex.shoplibrary.ui.shop.GoodsCommentActivity
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.shoplibrary.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/** Goods detail: the page, the spec and quantity picker, add to cart behind the login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class GoodsDetailJobTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = BackendStub.start()
    }

    @After
    fun tearDown() {
        backend.stop()
        ShopTestSupport.closeAll()
    }

    private fun openDetail(goodsId: String = "101"): GoodsDetailActivity {
        val page = open(GoodsDetailActivity::class.java, Bundle().apply { putString("goodsId", goodsId); putInt("shopId", 201) })
        waitForRequest(backend, "goods/detail")
        waitForRequest(backend, "findFreightDescriptionDetails")
        return page
    }

    @Test
    fun shareShowsThePosterAndItsShareSheet() {
        val page = openDetail()
        page.findViewById<com.jallerex.yunlibrary.view.HeadLayout>(R.id.headLayout).rightImg!!.performClick()
        settle()
        // Sharing opens more than one dialog; only those still showing are kept, one holding the
        // poster's QR code and the last one the share sheet with three entries.
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
        assertTrue(shown.any { it.window!!.findViewById<View>(R.id.ivQrCode) != null })
        assertEquals(3, shown.last().window!!.findViewById<RecyclerView>(R.id.dialog_recycler).adapter!!.itemCount)   // 微信好友, 朋友圈, 保存图片
    }

    @Test
    fun pickSpecAndQuantityThenAddToCartAfterLogin() {
        // Marks the user as logged out, so the add to cart is held back until the login event
        // arrives.
        SpUtils.getInstance().save(Constants.ISLOGIN, 0)
        val page = openDetail()
        assertEquals("有机大米 5kg", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("满 99 元包邮,不满收 8 元运费", page.findViewById<TextView>(R.id.tv_freight).text.toString())
        assertEquals("2", page.findViewById<TextView>(R.id.tvCartNum).text.toString())

        page.findViewById<View>(R.id.tvCartAdd).performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        val window = dialog.window!!
        // the default spec is picked when the picker opens
        assertEquals("5kg", page.findViewById<TextView>(R.id.tvGoodsSpec).text.toString())
        val specs = (window.findViewById<RecyclerView>(R.id.recyclerFilter).getChildAt(0)
            .findViewById<RecyclerView>(R.id.recyclerSpec))
        specs.getChildAt(1).performClick()
        assertEquals("已选：10kg", window.findViewById<TextView>(R.id.tvSelect).text.toString())
        // Tapping the second spec updates both the picker's summary and the spec the page itself
        // holds.
        assertEquals("10kg", page.getSpec()!!.keyName)
        window.findViewById<View>(R.id.tvAdd).performClick()
        window.findViewById<View>(R.id.tvAdd).performClick()
        // Two taps on plus take the quantity from 1 to 3.
        assertEquals("3", window.findViewById<TextView>(R.id.tvNum).text.toString())
        window.findViewById<View>(R.id.tvCartAdd).performClick()
        settle()
        // logged out: nothing is sent; the login's event replays the add
        assertTrue(backend.requests().none { it.path.contains("cart/create") })
        login()
        EventBus.getDefault().post(MessageEvent("login"))
        // Posting the login event sends the held add with the spec id and quantity picked earlier,
        // and the cart badge goes from 2 to 3.
        val add = waitForRequest(backend, "cart/create")
        assertEquals(mapOf("goodsId" to "101", "goodsNumber" to "3", "specGoodPriceId" to "1012"), add.query)
        assertEquals("3", page.findViewById<TextView>(R.id.tvCartNum).text.toString())
        page.finish()
    }

    @Test
    fun videoCollectReviewsAndShop() {
        login()
        val page = openDetail("103")
        // the banner's first page is the goods video: its play button puts the player in place
        val pages = page.findViewById<cn.bingoogolapple.bgabanner.BGABanner>(R.id.mBanner).viewPager
        pages.measure(0, 0); pages.layout(0, 0, 1080, 1080)
        // The banner's pages exist only after layout; the video page is found as the one whose
        // play icon is visible rather than by its index.
        val video = (0 until pages.childCount).map { pages.getChildAt(it) }.first { it.findViewById<View>(R.id.ivVideo).visibility == View.VISIBLE }
        video.findViewById<View>(R.id.ivVideo).performClick()
        // Tapping play places a BannerVideo as the first child of that page's video container.
        assertTrue(video.findViewById<android.view.ViewGroup>(R.id.videoContainer).getChildAt(0) is com.jallerex.shoplibrary.view.BannerVideo)

        page.findViewById<View>(R.id.llCollect).performClick()
        assertEquals(mapOf("goodsId" to "103"), waitForRequest(backend, "goods/collectOrCancel").query)
        // Collecting sends only the goods id, and the page's collect state becomes 1.
        assertEquals(1, page.isCollect())

        page.findViewById<View>(R.id.tvPjAll).performClick()
        val reviews = org.robolectric.Shadows.shadowOf(page).nextStartedActivity
        assertEquals(GoodsCommentActivity::class.java.name, reviews.component!!.className)
        val list = open(GoodsCommentActivity::class.java, reviews.extras)
        assertEquals(mapOf("goodsId" to "103", "goodsRank" to "1", "pageNumber" to "1", "pageSize" to "8"),
            waitForRequest(backend, "goods/listOfComment").query)
        // The first review query asks for rank 1, page 1 with 8 a page; the count leaves out the
        // footer row, giving two reviews. The second rank tab re-queries with rank 2.
        assertEquals(2, list.getRecycler().adapter!!.itemCount - list.getRecycler().footerCount)
        list.findViewById<View>(R.id.tvPjNum02).performClick()
        assertEquals("2", waitForRequest(backend, "goods/listOfComment", 2).query["goodsRank"])
        ShopTestSupport.comeBack(page)

        page.findViewById<View>(R.id.clShop).performClick()
        val shop = org.robolectric.Shadows.shadowOf(page).nextStartedActivity
        assertEquals(ShopDetailActivity::class.java.name, shop.component!!.className)
        // The intent carried shop 201, yet the shop link opens 202, so this id comes from the
        // detail answer for goods 103.
        assertEquals("202", shop.getStringExtra("shopId"))
    }
}
