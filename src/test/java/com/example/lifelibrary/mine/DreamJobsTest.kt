/*
 * Robolectric tests for the dream tab and the lucky-draw, wish-ranking, exchange and dream-amount
 * pages. They are built on MineTestSupport, which provides the backend stub, the logged-in user 88
 * and a tab host. Each test opens a page, waits for stubbed answers, taps rows or buttons, and
 * then checks the request queries, the shown texts, toasts, or the class of the next page started.
 * Pages inside a tab start others through the application, so started() reads the application's
 * queue rather than an activity's. isStartActivity on the host is cleared before each tap that
 * should start a page. Some tests override an answer just before opening the page that reads it.
 */
package com.example.lifelibrary.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.dreamworld.fragment.DreamAmountDetailActivity
import com.example.lifelibrary.ui.dreamworld.fragment.DreamAmoutListActivity
import com.example.lifelibrary.ui.dreamworld.fragment.DreamExchangeDetailActivity
import com.example.lifelibrary.ui.dreamworld.fragment.DreamExchangeListActivity
import com.example.lifelibrary.ui.dreamworld.fragment.NewDreamFragment
import com.example.lifelibrary.ui.dreamworld.fragment.NewGoodsDreamFragment
import com.example.lifelibrary.ui.dreamworld.fragment.NewLifeDreamFragment
import com.example.lifelibrary.ui.dreamworld.fragment.RankGoodsActivity
import com.example.lifelibrary.ui.luckdraw.DreamOrderActivity
import com.example.lifelibrary.ui.luckdraw.LuckDrawActivity
import com.example.lifelibrary.ui.luckdraw.LuckDrawDetailActivity
import com.google.android.material.tabs.TabLayout
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.ui.addr.AddrActivity
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 11: the dream tab and the lucky-draw, wish-ranking, exchange and dream-amount screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DreamJobsTest : MineTestSupport() {
    /**
     * The confirm button id of the shared library's dialogs, used for every confirm tap in these
     * tests.
     */
    private val sure = com.jallerex.yunlibrary.R.id.dialogSure

    /**
     * Counts data rows: for a SwipeRecyclerView it uses originAdapter, the adapter it was given,
     * instead of its own adapter; otherwise it uses the plain adapter; with no adapter the count
     * is 0.
     */
    private fun rows(list: RecyclerView) = ((list as? SwipeRecyclerView)?.originAdapter ?: list.adapter)?.itemCount ?: 0

    /** The page started last from anywhere (a page inside a tab page starts it through the host). */
    private fun started() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Clears the host flag, clicks, and runs the main looper. It then pops the next start from the
     * application queue, checks its class and returns the intent so the caller can check extras.
     * Each call consumes one start, so a start left over from an earlier tap would be returned
     * here instead and fail the class check.
     */
    private fun opens(host: Activity, view: View, cls: Class<out Activity>): Intent {
        (host as PermissionActivity).isStartActivity = false
        view.performClick()
        idle()
        val started = started()
        assertEquals(cls.name, started.component!!.className)
        return started
    }

    @Test
    fun dreamTabShowsRankedGoodsAndCombosAndItsEntries() {
        val dream = tab(NewDreamFragment::class.java)
        val root = dream.requireView()
        val host = dream.requireActivity()
        // The location and the areaCode come from the city and cityCode that MineTestSupport saves
        // before each test.
        assertEquals("北京市", text(root, R.id.tvDreamLocation))
        assertEquals("010", request("luckyRankGoodsList")["areaCode"])
        // The goods list lives in a child fragment of the dream tab, not in the tab's own view.
        val goods = dream.childFragmentManager.fragments.first { it is NewGoodsDreamFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerGoods)
        waitUntil("dream goods") { rows(goods) == 2 }
        tapRow(goods, 1)
        // Tapping row 1 starts the goods page with goodsId 103.
        assertEquals("103", started().getStringExtra("goodsId"))
        // Selecting the second tab brings up the life-combo child fragment; idle lets the switch
        // finish before that fragment is looked up.
        root.findViewById<TabLayout>(R.id.tbDream).getTabAt(1)!!.select()
        idle()
        val combos = dream.childFragmentManager.fragments.first { it is NewLifeDreamFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerLife)
        waitUntil("dream combos") { rows(combos) == 1 }
        (host as PermissionActivity).isStartActivity = false
        tapRow(combos, 0)
        assertEquals(LifeComboDetailActivity::class.java.name, started().component!!.className)

        // The rule link opens the web page, and the check only needs the url to end with the
        // agreement path.
        assertTrue(opens(host, root.findViewById(R.id.rule), WebviewActivity::class.java).getStringExtra("url")!!.endsWith("/agreement/userDreamOfGold"))
        opens(host, root.findViewById(R.id.tvDreamLocation), CityActivity::class.java)
        opens(host, root.findViewById(R.id.dreamGoodsMore), LuckDrawActivity::class.java)
        opens(host, root.findViewById(R.id.rankMore), RankGoodsActivity::class.java)
        opens(host, root.findViewById(R.id.amount), DreamExchangeListActivity::class.java)
    }

    @Test
    fun luckyDrawIsJoinedFromTheListAndShowsItsState() {
        val draw = open(LuckDrawActivity::class.java)
        val list = draw.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
        waitUntil("lucky draws") { rows(list) == 2 }
        // the three tabs: ongoing, past, mine
        assertEquals(setOf("1", "2", "3"), backend.requests().filter { it.path.contains("luckyDrawGoodsList") }.map { it.query["type"] }.toSet())
        tapRow(list, 0)
        val detail = next(draw, LuckDrawDetailActivity::class.java)
        // The button label only changes once the detail answer has been applied, so it serves as
        // the sign that loading is done.
        waitUntil("detail") { text(detail, R.id.sure) == "立即参与" }
        assertEquals("开奖进度 35%", text(detail, R.id.tv_progress))
        detail.findViewById<View>(R.id.sure).performClick()
        tapInDialog(sure)
        // Confirming sends the goods id 501 as ids; on success the page shows a toast and
        // finishes.
        assertEquals("501", request("participateIn")["ids"])
        assertEquals("参与成功", toast())
        assertTrue(detail.isFinishing)
    }

    @Test
    fun participationAndVoteStates() {
        // Replaces the detail answer with a body that ends in the given state fields, opens a type
        // 1 detail for goods 501, and waits until the name is shown. Because the answer is set
        // before each open, every page gets its own state.
        fun luck(state: String): LuckDrawDetailActivity {
            backend.answer("GET", "cloud-account/api/dreamWord/luckyDrawGoodsDetails",
                """{"status":200,"data":{"goodsId":501,"goodsName":"扫地机器人","banners":"x","participateDreamAmount":10.0,"price":1299,
                   "lotteryDreamAmount":1000,"totalParticipateDreamAmount":350.0,$state}}""")
            val page = open(LuckDrawDetailActivity::class.java, Bundle().apply { putInt("type", 1); putInt("goodsId", 501) })
            waitUntil("detail") { text(page, R.id.tv_name) == "扫地机器人" }
            return page
        }
        // joined, waiting for the draw (with its countdown), ended: the button tells and does nothing
        assertEquals("已参与", text(luck(""""status":1,"isParticipateIn":1"""), R.id.sure))
        val waiting = luck(""""status":2,"isParticipateIn":1,"second":3725""")
        assertEquals("等待开奖", text(waiting, R.id.sure))
        assertEquals("01：02：04", text(waiting, R.id.time))
        val ended = luck(""""status":-2,"isParticipateIn":0""")
        assertEquals("已结束", text(ended, R.id.sure))
        // For an ended draw the button only shows its state, and a tap opens no confirm dialog.
        ended.findViewById<View>(R.id.sure).performClick()
        assertNull(dialog(sure))

        // a ranked wish: vote once; a voted one stays "已投票"
        val rank = open(LuckDrawDetailActivity::class.java, Bundle().apply { putInt("type", 3); putInt("goodsId", 601) })
        waitUntil("rank detail") { text(rank, R.id.sure) == "立即投票" }
        assertEquals("已获票数：128票", text(rank, R.id.votes))
        rank.findViewById<View>(R.id.sure).performClick()
        tapInDialog(sure)
        // The vote sends the wish's goods id, 601, as ids.
        assertEquals("601", request("voteNow")["ids"])
        // A second wish, 602, is answered with state 1, and its page must show the voted label
        // instead of the vote button.
        backend.answer("GET", "cloud-account/api/rankGoods/rankGoodsDetails",
            """{"status":200,"data":{"banners":"x","rank":2,"state":1,"votes":96,"name":"电动牙刷","goodsId":602}}""")
        val voted = open(LuckDrawDetailActivity::class.java, Bundle().apply { putInt("type", 3); putInt("goodsId", 602) })
        waitUntil("voted") { text(voted, R.id.sure) == "已投票" }
    }

    @Test
    fun dreamGoodsAreExchangedToAPickedAddress() {
        // Type 2 opens the page as a goods that can be exchanged with dream amount.
        val detail = open(LuckDrawDetailActivity::class.java, Bundle().apply { putInt("type", 2); putInt("goodsId", 103) })
        waitUntil("goods") { text(detail, R.id.sure) == "立即兑换" }
        assertEquals("199", text(detail, R.id.price))
        // the goods has specs: the default one is picked and bought with dream amount
        detail.findViewById<View>(R.id.sure).performClick()
        // The buy button in the spec dialog comes from the shop library; the default spec, 1031,
        // reaches the order page as specGoodPriceId.
        tapInDialog(com.jallerex.shoplibrary.R.id.tvBuy)
        val order = next(detail, DreamOrderActivity::class.java)
        assertEquals("1031", order.intent.getStringExtra("specGoodPriceId"))
        waitUntil("default address") { text(order, R.id.tvAddr) == "福建省福州市鼓楼区人民路 88 号 3 单元 502" }
        // another address from the address book
        order.findViewById<View>(R.id.clAddr).performClick()
        // The address book is started for a result, and receiveResult hands an AddrBean back as if
        // AddrActivity had returned it.
        val pick = shadowOf(order).nextStartedActivityForResult
        assertEquals(AddrActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("addr",
            AddrBean.DataBean().apply { addressId = "802"; province = "福建省"; city = "厦门市"; district = "思明区"; detailAddress = "湖滨南路 16 号"; consignee = "陈先生"; mobile = "13900000002" }))
        idle()
        // The mobile 13900000002 is shown with its middle four digits masked, after the consignee
        // and four spaces.
        assertEquals("陈先生    139****0002", text(order, R.id.tvMobile))
        order.findViewById<View>(R.id.tvPay).performClick()
        tapInDialog(com.jallerex.yunlibrary.R.id.dialog_sure)
        // The exchange uses the picked address 802, not the default one.
        assertEquals(mapOf("addressId" to "802", "goodsId" to "103"), request("exchangeGoods"))
        assertEquals("兑换成功", toast())
    }

    @Test
    fun wishRankingListsCommentsAndTakesANewOne() {
        val page = open(RankGoodsActivity::class.java)
        waitUntil("ranking") { text(page, R.id.name) == "(五月心愿榜)" }
        assertEquals("用户讨论(2)", text(page, R.id.tvNums))
        assertEquals(2, rows(page.findViewById(R.id.recy_rank)))
        val comments = page.findViewById<RecyclerView>(R.id.recy_comment)
        waitUntil("comments") { rows(comments) == 2 }
        // replying to a comment sends its id as the parent
        tapRow(comments, 1)
        val input = page.findViewById<EditText>(R.id.comment)
        input.setText("我也想要")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(mapOf("commentId" to "13", "content" to "我也想要", "rankId" to "7"), request("addComments"))
        // The input clears after the send succeeds; waiting for this keeps the next send from
        // overlapping the first.
        waitUntil("comment sent") { input.text.isEmpty() }
        // the next comment, with no row tapped, is a new one
        input.setText("加油")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // This waits on the content, because request would otherwise return the earlier
        // addComments at once.
        waitUntil("new comment") { backend.last("addComments")!!.query["content"] == "加油" }
        // An empty commentId shows that the reply target was cleared after the first send.
        assertEquals(mapOf("commentId" to "", "content" to "加油", "rankId" to "7"), request("addComments"))
    }

    @Test
    fun exchangeAndDreamAmountRecordsOpenTheirDetails() {
        val exchanges = open(DreamExchangeListActivity::class.java)
        val list = exchanges.findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
        waitUntil("exchanges") { rows(list) == 2 }
        tapRow(list, 0)
        val detail = next(exchanges, DreamExchangeDetailActivity::class.java)
        // Opening row 0 asks for exchange 701 by ids.
        assertEquals("701", request("exchangeGoodsDetails")["ids"])
        waitUntil("exchange detail") { text(detail, R.id.style) == "已发货" }
        assertEquals("SF1234567890", text(detail, R.id.orderNum))

        val amounts = open(DreamAmoutListActivity::class.java)
        val rowsList = amounts.findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
        waitUntil("dream amounts") { rows(rowsList) == 2 }
        tapRow(rowsList, 0)
        val entry = next(amounts, DreamAmountDetailActivity::class.java)
        // The detail page shows the signed amount of the record.
        waitUntil("amount detail") { text(entry, R.id.money) == "+12" }
        assertEquals("购买商品", text(entry, R.id.tvTitle))
    }
}
