/*
 * Checks the store's own pay page, where both deductions come out of the shop's share of the bill.
 * openWithTotal100 waits for the shop's name and rates. The page then shows the most 抵现金 and fills
 * 兑换金 with what the share has left. The amount dialog lets the cash be dropped or set by hand.
 * While the cash fits inside the share, the amount paid stays at the total less the share, which
 * the first test traces through three choices.
 */
package com.example.lifelibrary

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.lifelibrary.ui.StorePayActivity
import com.example.lifelibrary.ui.ToPayActivity
import com.jallerex.yunlibrary.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** 到店核销买单: 抵现金 and 兑换金 are taken from the shop's share, chosen in the set-amount dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class StorePayTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    /** The shop's pay page with a total of 100, typed once the shop's balances and rates are in. */
    private fun openWithTotal100(): StorePayActivity {
        val page = LifeTest.open(StorePayActivity::class.java, Bundle().apply { putInt("shopId", 301) })
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        LifeTest.waitUntil("rates") {
            // Typing inside the condition retypes 100 at every check, so the figures compared are
            // the ones worked out after the rates arrived.
            page.findViewById<EditText>(R.id.etTotalPrice).setText("100")
            text(R.id.tvUseCash) == "- ¥20" && text(R.id.tvShopName) == "老街火锅(人民路店)"
        }
        return page
    }

    @Test
    fun deductionsFollowTheChosenAmountsAndTheOrderCarriesThem() {
        val page = openWithTotal100()
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        // the most 抵现金 (20%), then 兑换金 up to the shop's share (40% - 10% reserved) less the cash
        assertEquals(listOf("- ¥20", "- ¥10", "￥70"), listOf(text(R.id.tvUseCash), text(R.id.tvUseDream), text(R.id.tvRealPay)))

        // no 抵现金: the 兑换金 takes the whole share
        page.findViewById<View>(R.id.llCash).performClick()
        LifeTest.dialog().findViewById<View>(R.id.tvNoUse).performClick()
        LifeTest.dialog().findViewById<View>(R.id.dialogSure).performClick()
        assertEquals(listOf("- ¥0", "- ¥30", "￥70"), listOf(text(R.id.tvUseCash), text(R.id.tvUseDream), text(R.id.tvRealPay)))

        // an own amount above what may be used is cut back to it
        page.findViewById<View>(R.id.llCash).performClick()
        val d = LifeTest.dialog()
        d.findViewById<View>(R.id.tvCustomUse).performClick()
        d.findViewById<EditText>(R.id.etUseForCashPrice).setText("50")
        // The field cuts 50 back to 20, the 20% cap, as soon as it is typed.
        assertEquals("20", d.findViewById<EditText>(R.id.etUseForCashPrice).text.toString())
        d.findViewById<EditText>(R.id.etUseForCashPrice).setText("5")
        d.findViewById<View>(R.id.dialogSure).performClick()
        // 5 in cash leaves 30 - 5 = 25 for 兑换金, and the amount paid is still 70.
        assertEquals(listOf("- ¥5", "- ¥25", "￥70"), listOf(text(R.id.tvUseCash), text(R.id.tvUseDream), text(R.id.tvRealPay)))

        page.findViewById<View>(R.id.sure).performClick()
        LifeTest.next(page, ToPayActivity::class.java)
        val q = backend.last("submitShopOrderNew").query
        // Type 4 goes with this page's orders, and both deductions and both totals are sent as
        // decimals.
        assertEquals(listOf("4", "5.0", "25.0", "70.0", "100.0"), listOf(q["type"], q["forCash"], q["exchangeBill"], q["realPayPrice"], q["payablePrice"]))
    }

    @Test
    fun cashAboveTheShopShareLeavesNoNegativeExchangeMoney() {
        // the shop gives 25% less 10% reserved, below the 20% of 抵现金
        backend.answer("GET", "cloud-shop/api/shop/findConversionRatio",
            java.io.File("stubs/backend/data/cloud-shop/api/shop/findConversionRatio.GET.json").readText()
                .replace("\"shopSurrenderProfits\": \"40\"", "\"shopSurrenderProfits\": \"25\""))
        // The replace depends on the fixture's exact spelling of the field. If it does not match,
        // the 40% share stays and the figures below fail.
        val page = openWithTotal100()
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        // The share of 25% - 10% = 15 is below the 20 in cash, so 兑换金 stays at 0 rather than going
        // negative, and 100 - 20 = 80 is paid.
        assertEquals(listOf("- ¥20", "- ¥0", "￥80"), listOf(text(R.id.tvUseCash), text(R.id.tvUseDream), text(R.id.tvRealPay)))
    }
}
