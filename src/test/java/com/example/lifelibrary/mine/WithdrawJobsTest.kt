/*
 * Exercises commission withdrawal to WeChat and rebate withdrawal as cash or money, along with
 * their record lists and detail pages, against the scripted backend. Before each test a WeChat
 * account is signed in through ShareSDK, and it is cleared afterwards, so every test starts with
 * the account the withdrawal pages compare against. The type helper enters an amount and reads the
 * inline error. wechatAnswers injects the result WeChat returns for a merchant transfer, and
 * request and waitUntil read what the pages sent. Confirm dialogs are passed with tapInDialog on
 * the shared dialogSure id.
 */
package com.example.lifelibrary.mine

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.example.lifelibrary.R
import com.example.lifelibrary.ui.CashOutActivity
import com.example.lifelibrary.ui.CommissionDetailActivity
import com.example.lifelibrary.ui.RebateDetailActivity
import com.example.lifelibrary.ui.RebateWithdrawActivity
import com.example.lifelibrary.ui.RebateWithdrawListActivity
import com.example.lifelibrary.ui.RebateWithdrawResultActivity
import com.example.lifelibrary.ui.WithdrawListActivity
import com.example.lifelibrary.ui.WithdrawResultActivity
import com.google.android.material.tabs.TabLayout
import com.jallerex.loginlibrary.pay.PayUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseApplication
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Issue 10 jobs 6 and 7: commission and rebate withdrawals, their records and details; amount limits and fee text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WithdrawJobsTest : MineTestSupport() {
    /**
     * Id of the confirm button in the library's dialogs; dialog(sure) finds the showing dialog
     * that holds it.
     */
    private val sure = com.jallerex.yunlibrary.R.id.dialogSure

    @Before
    fun wechat() {
        // Runs before every test. The signed-in openid wx-openid-88 and its nickname match the
        // bound account, so the account check passes unless a test signs in as someone else.
        MobUtils.granted(RuntimeEnvironment.getApplication())
        ShareSDK.signIn(Wechat.NAME, "wx-openid-88", "小林的微信", "")
    }

    /**
     * Nulls clear the WeChat sign-in after every test, failed ones included, so later tests do not
     * inherit it.
     */
    @After
    fun signOut() = ShareSDK.signIn(Wechat.NAME, null, null, null)

    /** WeChat hands the merchant-transfer answer back (the stand-in device has no WeChat to confirm in). */
    private fun wechatAnswers(errCode: Int) = PayUtils.handleWechatTransferResult(WXOpenBusinessView.Resp().apply { this.errCode = errCode })

    /**
     * Setting the text triggers the page's live check; the error text is returned only while
     * tvErrorPrice is visible, otherwise null.
     */
    private fun type(page: Activity, amount: String): String? {
        page.findViewById<EditText>(R.id.etCashPrice).setText(amount)
        val error = page.findViewById<TextView>(R.id.tvErrorPrice)
        return if (error.visibility == View.VISIBLE) error.text.toString() else null
    }

    private fun rows(list: RecyclerView) = (list as SwipeRecyclerView).originAdapter?.itemCount

    @Test
    fun withdrawalAmountsAreCheckedAgainstLimitsAndBalance() {
        // A local builder, so the same 1–50 limits can be opened with different balances.
        fun cashOut(balance: Double) = open(CashOutActivity::class.java, Bundle().apply {
            putString("nickname", "小林的微信"); putDouble("balance", balance); putDouble("min", 1.0); putDouble("max", 50.0)
        })
        val page = cashOut(100.0)
        assertEquals("当前可提现余额100元，单笔可提1元至50元", text(page, R.id.tvCurrentPrice))
        // 0.5 is below the minimum of 1.
        assertEquals("输入金额不能小于1", type(page, "0.5"))
        // 60 is above the single-withdrawal maximum of 50; with a balance of 100, only that limit
        // is broken.
        assertEquals("单笔最多可提现50元", type(page, "60"))
        assertEquals(null, type(page, "20"))
        assertTrue(page.findViewById<View>(R.id.btnSure).isEnabled)
        // With a balance of 30, 40 is inside the 1–50 range but above the balance, so the balance
        // message appears instead.
        assertEquals("输入金额超过可提现余额", type(cashOut(30.0), "40"))
        // rebate money (1 to 200) and cash (above 0, within the balance)
        val money = open(RebateWithdrawActivity::class.java, Bundle().apply { putInt("type", 0); putDouble("balance", 120.0) })
        // Type 0 is money, with a minimum of 1 and an upper bound of the 120 balance.
        assertEquals("输入金额不能小于1", type(money, "0.5"))
        assertEquals("输入金额超过可提现余额", type(money, "150"))
        val cash = open(RebateWithdrawActivity::class.java, Bundle().apply { putInt("type", 1); putDouble("balance", 12.0) })
        // Type 1 is cash: 0 fails the above-zero rule, and 13 exceeds the 12 balance.
        assertEquals("提取金额必须大于0", type(cash, "0"))
        assertEquals("输入金额超过可提现余额", type(cash, "13"))
        // The last entry, 13, is invalid, so the confirm button stays disabled.
        assertFalse(cash.findViewById<View>(R.id.btnSure).isEnabled)
    }

    @Test
    fun commissionIsWithdrawnToWechatAfterTheFeeConfirm() {
        val page = open(CashOutActivity::class.java, Bundle().apply {
            putString("nickname", "小林的微信"); putDouble("balance", 100.0); putDouble("min", 1.0); putDouble("max", 50.0)
        })
        // 20 is within 1–50 and within the 100 balance, which enables btnSure.
        type(page, "20")
        page.findViewById<View>(R.id.btnSure).performClick()
        // The first request fetches the WeChat account bound to user 88.
        assertEquals(mapOf("userId" to "88", "unbindType" to "1"), request("getBindingWx"))
        // the signed-in WeChat is the bound one: the fees come back for the confirm dialog
        assertEquals("wx-openid-88", request("userDefaultPayRate")["openId"])
        waitUntil("fee confirm") { dialog(sure) != null }
        val fees = dialog(sure)!!
        // These three lines come from the userDefaultPayRate answer; 98.2 equals 100 − 0.6 − 1.2.
        assertEquals("服务费：-￥0.6", fees.findViewById<TextView>(R.id.tvServiceCharge).text.toString())
        assertEquals("税费：-￥1.2", fees.findViewById<TextView>(R.id.tvTaxes).text.toString())
        assertEquals("实际到账：￥98.2", fees.findViewById<TextView>(R.id.tvPractical).text.toString())
        // Confirming the fees sends the transfer with the typed 20 as a Double string and the
        // signed-in openid.
        tapInDialog(sure)
        val transfer = request("wechatTransferAccounts")
        assertEquals("20.0", transfer["transferAmount"])
        assertEquals("wx-openid-88", transfer["openid"])
        // errCode 0 reports the transfer as done; the page then opens the result page, which loads
        // the withdrawal by its number.
        wechatAnswers(0)
        val result = next(page, WithdrawResultActivity::class.java)
        assertEquals("WD20240501001", request("getUserDistributionWithdraw")["withdrawNo"])
        // The status text arrives with the asynchronous detail request.
        waitUntil("result") { text(result, R.id.tvWithdrawStatus) == "打款申请中" }
        assertEquals("-0.60元", text(result, R.id.tvServiceAmount))
    }

    @Test
    fun anotherWechatAccountCannotWithdraw() {
        // Signing in with another openid replaces the @Before account for this test only.
        ShareSDK.signIn(Wechat.NAME, "wx-openid-other", "别人的微信", "")
        // No nickname extra is passed, yet the hint below still names the receiving account.
        val page = open(CashOutActivity::class.java, Bundle().apply { putDouble("balance", 100.0); putDouble("min", 1.0); putDouble("max", 50.0) })
        type(page, "20")
        page.findViewById<View>(R.id.btnSure).performClick()
        val hint = com.jallerex.yunlibrary.R.id.dialogTv
        waitUntil("mismatch hint") { dialog(hint) != null }
        assertEquals("当前登录微信“别人的微信”与收款账户“小林的微信”不一致，不能提现。",
            dialog(hint)!!.findViewById<TextView>(hint).text.toString())
        // When the accounts differ, the fee request is never sent.
        assertEquals(null, backend.last("userDefaultPayRate"))
    }

    @Test
    fun commissionRecordsAndDetailsByStatus() {
        val list = open(WithdrawListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
        waitUntil("records") { rows(rows) == 2 }
        // Row 1 is the second record; the withdrawNo sent afterwards shows that the result page
        // loads the tapped record, not the first.
        tapRow(rows, 1)
        next(list, WithdrawResultActivity::class.java)
        assertEquals("WD20240410002", request("getUserDistributionWithdraw")["withdrawNo"])

        // the "已发放" tab asks for status 2 and shows when it was paid; "待发放" asks for 1 and shows when it will be
        val detail = open(CommissionDetailActivity::class.java, Bundle().apply { putInt("type", 2) })
        // With type 2, the page's title bar shows this title, and the first request asks for
        // brokerageStatus 2.
        assertEquals("现金收益明细", detail.getheadLayout().tvTitle!!.text.toString())
        assertEquals("2", request("findUserDistributionDetail")["brokerageStatus"])
        // Selecting tab 1 loads the pending list, which asks for brokerageStatus 1.
        detail.findViewById<TabLayout>(R.id.tbRebate).getTabAt(1)!!.select()
        waitUntil("pending tab") { backend.last("findUserDistributionDetail")!!.query["brokerageStatus"] == "1" }
        // fragments[1] is the pending tab's fragment, in the manager's order.
        val pending = detail.supportFragmentManager.fragments[1].requireView().findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
        waitUntil("pending rows") { rows(pending) == 2 }
        // Measuring and laying the list out by hand creates the view holders; without layout,
        // findViewHolderForAdapterPosition returns null.
        pending.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        pending.layout(0, 0, 1080, 4000)
        val first = pending.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("预计到货+7天发放", text(first, R.id.tvTip))
        assertEquals("+8.8", text(first, R.id.tvRebateValue))
    }

    @Test
    fun rebatesAreWithdrawnAsCashOrMoney() {
        // cash: confirm, then awardWithdrawalCash, then the result page
        val cash = open(RebateWithdrawActivity::class.java, Bundle().apply { putInt("type", 1); putDouble("balance", 12.0) })
        // Draw-all fills in the whole balance of 12, shown without decimals.
        cash.findViewById<View>(R.id.tvDrawAll).performClick()
        assertEquals("12", text(cash, R.id.etCashPrice))
        cash.findViewById<View>(R.id.btnSure).performClick()
        tapInDialog(sure)
        // After the confirm, cash goes straight to awardWithdrawalCash with no WeChat step.
        assertEquals(mapOf("userId" to "88", "amountCash" to "12.0"), request("awardWithdrawalCash"))
        val result = next(cash, RebateWithdrawResultActivity::class.java)
        // The result page receives the withdrawal number from the answer as an intent extra.
        assertEquals("AW20240501001", result.intent.getStringExtra("withdrawNo"))

        // money through WeChat: a transfer WeChat does not finish is revoked
        val money = open(RebateWithdrawActivity::class.java, Bundle().apply { putInt("type", 0); putDouble("balance", 120.0) })
        type(money, "50")
        money.findViewById<View>(R.id.btnSure).performClick()
        tapInDialog(sure)
        assertEquals("50.0", request("wechatTransferUserReturnMoney")["transferAmount"])
        // errCode -2 is a transfer WeChat did not finish: the page revokes it by the transfer's
        // order number and still opens the result page.
        wechatAnswers(-2)
        assertEquals("RW20240501001", request("revocationTransferAccounts")["orderNo"])
        next(money, RebateWithdrawResultActivity::class.java)

        val records = open(RebateWithdrawListActivity::class.java, Bundle().apply { putInt("type", 1) })
        // With type 1, the record list shows two rebate rows, and the detail page asks for
        // rebateType 1.
        waitUntil("rebate records") { rows(records.findViewById(com.jallerex.yunlibrary.R.id.recycler)) == 2 }
        open(RebateDetailActivity::class.java, Bundle().apply { putInt("type", 1) })
        assertEquals("1", request("findDefaultPayDetail")["rebateType"])
    }
}
