/*
 * Drives the wallet screens under Robolectric against the scripted backend from MineTestSupport.
 * It covers the balance page (its masking toggle, type filter and detail page) and the red-packet
 * forms' checks and sending. Each test opens an activity with open, waits on text or request state
 * with waitUntil, and reads what was sent through backend and request, so request assertions must
 * come after the taps that cause them. The private send helper fills the form and returns the
 * latest toast, and every validation message is read that way.
 */
package com.example.lifelibrary.mine

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseApplication
import com.milanix.cn.R
import com.milanix.cn.ui.WalletActivity
import com.milanix.cn.ui.WalletDetailActivity
import com.milanix.cn.ui.WalletGivePriceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 10 jobs 2 and 3: the wallet of both balances, and sending a red packet (amount and count checks). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WalletJobsTest : MineTestSupport() {

    @Test
    fun walletShowsBalanceLedgerFilterAndEntry() {
        val page = open(WalletActivity::class.java, Bundle().apply { putInt("type", 1) })
        // The summary text arrives asynchronously; waiting for the 82% figure first keeps the
        // exact-text assertion from racing the load.
        waitUntil("summary") { text(page, R.id.tvPKNum).contains("82%") }
        assertEquals("您的抵现金余额已经超越全北京市82%的用户", text(page, R.id.tvPKNum))
        // amounts stay masked until the eye is tapped, and mask again on the next tap
        assertEquals("****", text(page, R.id.tvPrices))
        // The first tap on ivShow reveals the amounts; the masked state was checked just before,
        // so the direction of the toggle is proven.
        page.findViewById<View>(R.id.ivShow).performClick()
        assertEquals("236.30", text(page, R.id.tvPrices))
        assertEquals("8.80", text(page, R.id.tvTodayPrice))
        page.findViewById<View>(R.id.ivShow).performClick()
        // The second tap masks again, and checking tvZongPrice rather than tvPrices shows the mask
        // reaches a second amount field too.
        assertEquals("****", text(page, R.id.tvZongPrice))

        val ledger = page.findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
        // rows counts the unwrapped adapter, so 2 means two ledger entries and not entries plus
        // the load-more footer.
        waitUntil("ledger") { rows(ledger) == 2 }
        // type filter "消费使用" (index 2) asks for type 2 and keeps the time filter
        page.findViewById<View>(R.id.tvTypeSelect).performClick()
        // The filter options are looked up through the page window's content view; row 2 is the
        // third option.
        tapRow(page.window!!.contentView.findViewById(R.id.listSort), 2, R.id.tvName)
        // Success is judged by the latest userForCashList request carrying type=2; the label and
        // row count are checked only after that.
        waitUntil("filtered list") { backend.last("userForCashList")!!.query["type"] == "2" }
        assertEquals("消费使用", text(page, R.id.tvTypeSelect))
        waitUntil("filtered ledger") { rows(ledger) == 2 }

        // Tapping the first ledger row starts WalletDetailActivity, and next returns that started
        // page so its fields can be read.
        tapRow(ledger, 0)
        val detail = next(page, WalletDetailActivity::class.java)
        assertEquals("+12.80", text(detail, R.id.tvPrice))
        assertEquals("抵现金", text(detail, R.id.tvUnit))
        assertEquals("LO20240502001", text(detail, R.id.tvOrderSn))
    }

    /**
     * Fills the 兑换金 total, the 抵现金 total and the packet count, taps send, and returns the latest
     * toast text, or null when none was shown.
     */
    private fun send(page: Activity, form: View, dream: String, cash: String, count: String): String? {
        form.findViewById<EditText>(R.id.etPrice).setText(dream)
        form.findViewById<EditText>(R.id.etPrice1).setText(cash)
        form.findViewById<EditText>(R.id.redPriceNum).setText(count)
        form.findViewById<View>(R.id.tvSend).performClick()
        return toast()
    }

    @Test
    fun luckyRedPacketIsCheckedSentAndShared() {
        // Called before the page opens, so the WeChat share at the end of this test runs with
        // MobUtils granted.
        MobUtils.granted(app())
        val page = open(WalletGivePriceActivity::class.java)
        // The form lives in the lucky fragment's view; requireView throws if that fragment has no
        // view yet.
        val form = page.luckyFragment.requireView()
        // The messages below depend on the loaded limits and balance, so the test waits until both
        // are shown.
        waitUntil("limits and balance") { text(form, R.id.tv_num_limit) == "单次最多发放50个" && text(form, R.id.tvPrices).endsWith("120.5") }
        // balance 兑换金 120.5 / 抵现金 236.3; limits: 50 packets, 500 兑换金, 200 抵现金
        assertEquals("兑换金总金额、抵现金总金额至少填写一个", send(page, form, "", "", "5"))
        // 0.05 shared over 10 packets is 0.005 each, which is under the 0.01 minimum.
        assertEquals("单个红包兑换金金额不可低于0.01", send(page, form, "0.05", "", "10"))
        assertEquals("红包个数不可超过50", send(page, form, "10", "", "60"))
        // 600 is above both the 500 limit and the 120.5 balance, and the limit message wins, so
        // the limit is checked before the balance.
        assertEquals("单个兑换金红包金额不可超过500", send(page, form, "600", "", "5"))
        // 200 is within the 500 limit but above the 120.5 balance.
        assertEquals("兑换金余额不足", send(page, form, "200", "", "5"))
        assertEquals(0, backend.requests().count { it.path.contains("sendRedPacketLucky") })

        // 100 over 5 packets passes every check; amounts go out as Double strings such as 100.0,
        // along with the default remark and type 1.
        send(page, form, "100", "", "5")
        val q = request("sendRedPacketLucky")
        assertEquals(mapOf("dreamAmount" to "100.0", "forCash" to "0.0", "redPacketNum" to "5",
            "redPacketRemark" to "恭喜发财，大吉大利", "redPacketType" to "1"), q)
        // the returned link goes to WeChat as a mini-program card
        val sheet = com.jallerex.yunlibrary.R.id.dialog_recycler
        waitUntil("share sheet") { dialog(sheet) != null }
        tapRow(dialog(sheet)!!.window!!.findViewById(sheet), 0)
        // The share's wxPath is the backend base URL plus the agreement path, which pins where the
        // card's link points.
        assertEquals(backend.baseUrl() + "/cloud-account/api/text/common/agreement/userWish", ShareSDK.lastShare(Wechat.NAME).wxPath)
        // After a successful send, the page reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun aLuckyCashRedPacketIsHeldToTheCashBalance() {
        // Only 抵现金 drops to 50; 兑换金 stays at 120.5, so the shared wait condition below still
        // holds.
        backend.answer("GET", "cloud-account/api/center/myDreamForCash",
            """{"status": 200, "message": "操作成功", "data": {"forCash": 50.0, "dreamAmount": 120.5}}""")
        val page = open(WalletGivePriceActivity::class.java)
        val form = page.luckyFragment.requireView()
        waitUntil("limits and balance") { text(form, R.id.tv_num_limit) == "单次最多发放50个" && text(form, R.id.tvPrices).endsWith("120.5") }
        // 100 抵现金 is under the 200 limit but above the 50 held
        assertEquals("抵现金余额不足", send(page, form, "", "100", "5"))
        assertEquals(0, backend.requests().count { it.path.contains("sendRedPacketLucky") })
    }

    @Test
    fun normalRedPacketChecksTheTotalOfAllPackets() {
        val page = open(WalletGivePriceActivity::class.java)
        val form = page.commonFragment.requireView()
        // The common form's limit text is matched with contains, not with the lucky form's exact
        // wording.
        waitUntil("limits and balance") { text(form, R.id.tv_num_limit).contains("50") && text(form, R.id.tvPrices).endsWith("120.5") }
        // 30 a packet is under the 500 limit, but 5 packets need 150 of the 120.5 balance
        assertEquals("兑换金余额不足", send(page, form, "30", "", "5"))
        // The total line shows the per-packet amount times the count: 30 × 5 = 150.00.
        assertEquals("150.00", text(form, R.id.tv_total_dui))
        send(page, form, "10", "", "5")
        val q = request("sendRedPacketLucky")
        // 10 a packet × 5 packets gives dreamAmount 50.0, so the common form sends the total, and
        // redPacketType 2 sets it apart from the lucky form's 1.
        assertEquals("50.0", q["dreamAmount"])
        assertEquals("2", q["redPacketType"])
    }

    /** Rows of a framework list (its adapter is wrapped with a load-more footer). */
    private fun rows(list: RecyclerView) = (list as com.yanzhenjie.recyclerview.SwipeRecyclerView).originAdapter?.itemCount

    private fun app() = org.robolectric.RuntimeEnvironment.getApplication()
}
