/*
 * Walks the home tab of MainActivity with a logged-in user and GPS enabled. It waits for the
 * requests the page sends in turn (city data, that city's block data, the first feed page). It
 * then checks the banner, category, balance, zone and hot-item blocks against the backend's
 * answers, the pages opened by taps, and the second feed request. RecyclerViews are measured and
 * laid out by hand so their view holders exist before they are read, and the hot items are
 * advanced by moving the looper clock.
 */
package com.milanix.cn

import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.milanix.cn.ui.MainActivity
import com.milanix.cn.ui.WalletActivity
import com.example.lifelibrary.ui.NewGiveActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page: its blocks filled from the stand-in's data, the paged feed, and what a tap on a block opens. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestSupport() {

    /**
     * measure(0, 0) uses unspecified specs; the 1080 x 5000 layout then gives the list enough
     * height to bind every row, so each position has a holder.
     */
    private fun laid(list: RecyclerView): RecyclerView = list.apply { measure(0, 0); layout(0, 0, 1080, 5000) }

    /**
     * Reads one TextView per adapter position; the id defaults to tvTitle, while the category list
     * uses life_type.
     */
    private fun titles(list: RecyclerView, id: Int = R.id.tvTitle) = laid(list).let {
        (0 until it.adapter!!.itemCount).map { i -> it.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString() }
    }

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun blocksFeedAndTaps() {
        login()
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With the GPS provider enabled, the city request below carries cityCode 010, and the
        // block request that follows uses that code in its path.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = main()
        assertEquals("010", waitRequest("xiang-mai/loaddata/").query["cityCode"])
        waitRequest("xiang-mai/load/010")
        assertEquals("1", waitRequest("common/indexNewGoodsList").query["pageNumber"])
        // The feed is laid out before the checks so its rows are bound for the load-more scroll at
        // the end.
        laid(main.findViewById(R.id.recyclerKnow))

        // The banner pager's adapter count is the number of banner entries, here 2.
        assertEquals(2, main.findViewById<BGABanner>(R.id.banner).viewPager.adapter!!.count)
        assertEquals(listOf("粮油米面", "数码家居"), titles(main.findViewById(R.id.rvCategory), R.id.life_type))
        assertEquals(listOf("236.3", "120.5"), listOf(text(main, R.id.tvVouchPrice), text(main, R.id.tvXNum)))
        main.findViewById<View>(R.id.ivShow).performClick()
        assertEquals(listOf("****", "****"), listOf(text(main, R.id.tvVouchPrice), text(main, R.id.tvXNum)))

        // the three zones: 送 goods, its nearby combos, then 抵
        val zone = main.findViewById<RecyclerView>(R.id.recyclerVouch)
        assertEquals(listOf("蓝牙耳机 Pro", "山茶油 1L"), titles(zone))
        // Both zone tabs refill the same RecyclerView, so titles is read again after each tap.
        main.findViewById<View>(R.id.tvXFreeLife).performClick()
        assertEquals(listOf("豪华大床房(含早)", "四人欢聚套餐"), titles(zone))
        main.findViewById<View>(R.id.tn_btn_di).performClick()
        // Unlike the tap above, this one needs the looper run before the list is read.
        idle()
        assertEquals(listOf("有机大米 5kg", "不锈钢保温杯 500ml"), titles(zone))

        // the hot items turn every intervalTime seconds
        assertEquals("爆款推荐", text(main, R.id.name_exp))
        assertEquals("山茶油 1L", text(main, R.id.exp_name_01))
        // 3000 ms of looper time moves the hot items on by one turn, so the first slot shows the
        // next item.
        later(3000)
        assertEquals("不锈钢保温杯 500ml", text(main, R.id.exp_name_01))

        // taps: a banner page, the balance card, the 抵 zone's "more"
        val pages = main.findViewById<BGABanner>(R.id.banner).viewPager
        // The banner's pager gets a size by hand so that its first page view exists to be clicked.
        pages.measure(0, 0); pages.layout(0, 0, 1080, 400)
        pages.getChildAt(0).performClick()
        // The Intent is taken first and back(main) runs afterwards, leaving the home page resumed
        // for the next tap.
        assertEquals("101", nextStarted(main).also { back(main) }.getStringExtra("goodsId"))
        main.findViewById<View>(R.id.clVouch).performClick()
        assertEquals(1, follow(main, WalletActivity::class.java).intent.getIntExtra("type", 0))
        back(main)
        main.findViewById<View>(R.id.tvXFreeMore).performClick()
        val zoneMore = nextStarted(main).also { back(main) }
        assertEquals(listOf(NewGiveActivity::class.java.name, 1, "goods", "010"), listOf(zoneMore.component?.className,
            zoneMore.getIntExtra("type", 0), zoneMore.getStringExtra("flagGoods"), zoneMore.getStringExtra("cityCode")))
        // the hot item on show opens (it has turned once)
        assertEquals("不锈钢保温杯 500ml", text(main, R.id.exp_name_02))
        main.findViewById<View>(R.id.container_bp_02).performClick()
        val hot = nextStarted(main)
        assertEquals(listOf(GoodsDetailActivity::class.java.name, "104"), listOf(hot.component?.className, hot.getStringExtra("goodsId")))

        // the feed asks for the next page on load-more
        val feed = main.findViewById<RecyclerView>(R.id.recyclerKnow)
        // Scrolling to the last row triggers load-more; later(1000) lets the smooth scroll run
        // before page 2 is awaited.
        feed.smoothScrollToPosition(feed.adapter!!.itemCount - 1)
        later(1000)
        // Only the latest indexNewGoodsList request is compared, so the earlier page 1 request
        // does not satisfy the wait.
        waitUntil("page 2") { backend.last("common/indexNewGoodsList")!!.query["pageNumber"] == "2" }
    }
}
