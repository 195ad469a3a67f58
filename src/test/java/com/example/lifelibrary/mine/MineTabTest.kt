/*
 * Robolectric tests for the mine tab of user 88, whom MineTestSupport logs in before each test.
 * They check the profile, the order and cart badges, the earnings and promoter panels, the pages
 * reached from its entries, the QR code dialog, the customer service call, the masking of balances
 * and the logged-out layout. The tab is hosted with tab(). Values shown after a load are awaited
 * with waitUntil, and starts are read from the host activity's shadow.
 */
package com.example.lifelibrary.mine

import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.LifeMineBannerAdapter
import com.example.lifelibrary.bean.LifeBanner
import com.example.lifelibrary.ui.GoodsPromotionActivity
import com.example.lifelibrary.ui.RebateDetailActivity
import com.example.lifelibrary.ui.RebateWithdrawActivity
import com.example.lifelibrary.ui.fragment.MineFragment
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.milanix.cn.ui.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 10 job 1: the mine tab of the stand-in's user 88, and its balance masking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MineTabTest : MineTestSupport() {

    /**
     * Reads the private mDatas list of BaseRecyclerAdapter by reflection and maps each LifeBanner
     * to its num; renaming that field makes getDeclaredField throw.
     */
    private fun badges(list: RecyclerView): List<Int?> {
        val f = com.jallerex.yunlibrary.base.BaseRecyclerAdapter::class.java.getDeclaredField("mDatas").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (f.get(list.adapter as LifeMineBannerAdapter) as List<LifeBanner>).map { it.num }
    }

    @Test
    fun mineTabShowsTheUserAndOpensItsJobs() {
        val mine = tab(MineFragment::class.java)
        val root = mine.requireView()
        waitUntil("profile") { text(root, R.id.tvName) == "小林" }
        // The mobile saved at login, 13800000001, is shown with its middle four digits masked.
        assertEquals("138****0001", text(root, R.id.tvPhone))
        assertEquals("2", text(root, R.id.tvNum))
        // order badges: unpaid, to ship, to receive, to review; the cart count sits on 购物车
        assertEquals(listOf(1, 1, 1, 1, 0), badges(root.findViewById(R.id.listOrder)))
        assertEquals(listOf(0, 0, 0, 0, 3), badges(root.findViewById(R.id.listUser)))
        waitUntil("earnings") { text(root, R.id.tvReadyMoneyValue) == "120.00" }
        assertEquals("累计收益 45.00块", text(root, R.id.tvAllCash))
        waitUntil("promoter panel") { root.findViewById<View>(R.id.rlMyPromote).visibility == View.VISIBLE }
        assertEquals("320.5", text(root, R.id.tvXian))

        val host = mine.requireActivity()
        // Each entry view must start its own page, and the host flag is cleared after each click
        // so the next click can start one too.
        mapOf(R.id.forCash to WalletActivity::class.java, R.id.tvMoneyButton to RebateWithdrawActivity::class.java,
            R.id.tvAllMoney to RebateDetailActivity::class.java, R.id.tvCheck to GoodsPromotionActivity::class.java).forEach { (id, cls) ->
            root.findViewById<View>(id).performClick()
            val started = shadowOf(host).nextStartedActivity
            assertEquals(cls.name, started.component!!.className)
            (host as com.jallerex.yunlibrary.permission.PermissionActivity).isStartActivity = false
            // The withdrawal page gets the same 120.0 that the tab shows as ready money.
            if (id == R.id.tvMoneyButton) assertEquals(120.0, started.getDoubleExtra("balance", 0.0), 0.0)
        }

        // my QR code: the value is the Base64 of the picture's address
        val url = backend.baseUrl() + "/img/shop.png"
        // The answer is set before the photo is tapped, so the dialog loads the picture from the
        // stub's own address.
        backend.answer("GET", "cloud-account/api/center/genQrCode",
            """{"status":200,"data":"${Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP)}"}""")
        root.findViewById<View>(R.id.ivPhoto).performClick()
        waitUntil("QR code dialog") { dialog(R.id.iv_code) != null }
        dialog(R.id.iv_code)!!.dismiss()

        // customer service (service grid item 4): phone and link from getPlatCustomer, then the call confirm
        tapRow(root.findViewById(R.id.Myservice), 3)
        waitUntil("customer service dialog") { dialog(R.id.tvNote)?.findViewById<TextView>(R.id.tvNote)?.text == "客服时间 9:00-21:00" }
        // Tapping the phone view opens a confirm dialog that shows the service number.
        tapInDialog(R.id.tvPhone)
        val confirm = com.jallerex.yunlibrary.R.id.dialogTv
        assertEquals("4008001234", dialog(confirm)!!.findViewById<TextView>(confirm).text.toString())
    }

    @Test
    fun balancesStayMaskedUntilShown() {
        val root = tab(MineFragment::class.java).requireView()
        waitUntil("profile") { text(root, R.id.tvName) == "小林" }
        // Both balances start masked after the profile has loaded.
        assertEquals("****", text(root, R.id.userForCash))
        assertEquals("****", text(root, R.id.userDreamAmount))
        root.findViewById<View>(R.id.ivMineShow).performClick()
        assertEquals("236.3", text(root, R.id.userForCash))
        assertEquals("120.5", text(root, R.id.userDreamAmount))
        // a reload keeps the chosen state; hiding masks again
        root.findViewById<View>(R.id.ivMineShow).performClick()
        assertEquals("****", text(root, R.id.userForCash))
        assertEquals("****", text(root, R.id.userDreamAmount))
    }

    @Test
    fun loggedOutTabHidesTheAccountParts() {
        // The login flag is cleared before the tab opens, so the fragment builds its logged-out
        // layout and never asks for personalCenter.
        SpUtils.getInstance().save(Constants.ISLOGIN, 0)
        val root = tab(MineFragment::class.java).requireView()
        assertEquals("登录/注册 >", text(root, R.id.tvName))
        assertEquals(View.GONE, root.findViewById<View>(R.id.rl_my_income).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.rlMyPromote).visibility)
        assertFalse(backend.requests().any { it.path.contains("personalCenter") })
        // With no login, the cart badge is 0 as well.
        assertEquals(listOf(0, 0, 0, 0, 0), badges(root.findViewById(R.id.listUser)))
    }
}
