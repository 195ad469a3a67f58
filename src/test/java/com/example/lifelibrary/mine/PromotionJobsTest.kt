/*
 * Robolectric tests for the invitations page and the five tabs of the promotion centre, built on
 * MineTestSupport with user 88 logged in. Fragments are found with a depth-first search over child
 * fragment managers, because the tabs nest their lists. The list rows are counted through
 * SwipeRecyclerView's originAdapter. Pages started for a result are taken from the activity's
 * shadow, and isStartActivity is cleared before later taps start further pages. The centre test
 * walks the tabs in one order and clears the queued starts before the commission tab, so that
 * next() sees only the cash-out page.
 */
package com.example.lifelibrary.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.example.lifelibrary.R
import com.example.lifelibrary.ui.CashOutActivity
import com.example.lifelibrary.ui.GoodsPromotionActivity
import com.example.lifelibrary.ui.LifeOrderActivity
import com.example.lifelibrary.ui.LifeShareActivity
import com.example.lifelibrary.ui.PromoteLifeComboDetailActivity
import com.example.lifelibrary.ui.fragment.MyCollectionItemFragment
import com.example.lifelibrary.ui.fragment.MyPromotionItemFragment
import com.example.lifelibrary.ui.fragment.MyTeamItemFragment
import com.example.lifelibrary.ui.fragment.PromotionGoodsItemFragment
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.shoplibrary.ui.shop.PromoteGoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseListFragment
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 10 jobs 4 and 5: invitations, and the promotion centre's five tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PromotionJobsTest : MineTestSupport() {

    /**
     * Searches depth first through every fragment and its child manager, and returns the first one
     * that is an instance of the class and passes the filter; it returns null if none matches.
     */
    private fun <F : Fragment> find(fm: FragmentManager, cls: Class<F>, which: (F) -> Boolean = { true }): F? {
        for (f in fm.fragments) {
            @Suppress("UNCHECKED_CAST")
            if (cls.isInstance(f) && which(f as F)) return f
            find(f.childFragmentManager, cls, which)?.let { return it }
        }
        return null
    }

    /**
     * The list of a BaseListFragment is the SwipeRecyclerView under the shared library's recycler
     * id.
     */
    private fun list(page: BaseListFragment<*, *>) = page.requireView().findViewById<SwipeRecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
    /**
     * The cast throws for any list that is not a SwipeRecyclerView.
     */
    private fun rows(list: RecyclerView) = (list as SwipeRecyclerView).originAdapter?.itemCount ?: 0

    @Test
    fun invitationsListAndShare() {
        MobUtils.granted(RuntimeEnvironment.getApplication())
        val page = open(LifeShareActivity::class.java)
        // Waits until the invitee list has an adapter, which shows the answer was applied.
        waitUntil("invitees") { page.findViewById<RecyclerView>(R.id.listInvitation).adapter != null }
        assertEquals("2", text(page, R.id.num))
        assertEquals("10", text(page, R.id.tvIntegralNum))
        page.findViewById<View>(R.id.llShare).performClick()
        val sheet = com.jallerex.yunlibrary.R.id.dialog_recycler
        waitUntil("share sheet") { dialog(sheet) != null }
        tapRow(dialog(sheet)!!.window!!.findViewById(sheet), 0)
        // The WeChat share's path carries register=88, the id of the user logged in by
        // MineTestSupport.
        assertEquals("pages/mine/register/register?register=88", ShareSDK.lastShare(Wechat.NAME).wxPath)
    }

    @Test
    fun promotedGoodsShareSavesThePromotionAndShowsThePosterSheet() {
        val page = open(GoodsPromotionActivity::class.java)
        waitUntil("promoted goods") { find(page.supportFragmentManager, PromotionGoodsItemFragment::class.java)?.let { rows(list(it)) > 0 } == true }
        tapRow(list(find(page.supportFragmentManager, PromotionGoodsItemFragment::class.java)!!), 0, R.id.tvShare)
        // Sharing a goods first saves the promotion with serviceTypeId 1, and only then shows the
        // sheet.
        assertEquals("1", request("saveMyPromotion")["serviceTypeId"])
        val sheet = com.jallerex.yunlibrary.R.id.dialog_recycler
        waitUntil("share sheet") { dialog(sheet) != null }
        assertEquals(3, dialog(sheet)!!.window!!.findViewById<RecyclerView>(sheet).adapter!!.itemCount)   // 微信好友, 朋友圈, 保存图片
    }

    @Test
    fun promotionCentreTabsWork() {
        val page = open(GoodsPromotionActivity::class.java)
        val fm = page.supportFragmentManager
        // 商品推广: the featured goods list, collect toggles, a row opens the promoted goods detail
        waitUntil("promoted goods") { find(fm, PromotionGoodsItemFragment::class.java)?.let { rows(list(it)) > 0 } == true }
        val goods = list(find(fm, PromotionGoodsItemFragment::class.java)!!)
        tapRow(goods, 0, R.id.llCollect)
        // The collect toggle on row 0 sends isCollect 1.
        assertEquals("1", request("promoteGoodsCollect")["isCollect"])
        tapRow(goods, 0)
        // The goods detail is started for a result, so it is read from the result queue and must
        // carry goodsId 101.
        val detail = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(PromoteGoodsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("101", detail.getStringExtra("goodsId"))
        page.isStartActivity = false

        // 优享生活 combos: the promoted combo detail buys through the local-life order page
        page.findViewById<View>(R.id.tvLife).performClick()
        // Both promotion tabs use PromotionGoodsItemFragment, so the filter on the type argument
        // of 1 picks the combo tab's instance.
        waitUntil("promoted combos") { request("promoteCategoryCombo").isNotEmpty() &&
            find(fm, PromotionGoodsItemFragment::class.java) { it.arguments?.getInt("type") == 1 }?.let { rows(list(it)) > 0 } == true }
        tapRow(list(find(fm, PromotionGoodsItemFragment::class.java) { it.arguments?.getInt("type") == 1 }!!), 0)
        // The combo detail is built from the intent it was started with, so it receives the
        // PromoteBean extra.
        val combo = org.robolectric.Robolectric.buildActivity(PromoteLifeComboDetailActivity::class.java,
            shadowOf(page).nextStartedActivityForResult.intent).setup().get()
        // Waits for the comboDetail answer to reach the page before its name is checked.
        request("comboDetail")
        waitUntil("combo detail") { text(combo, R.id.tv_name).isNotEmpty() }
        combo.findViewById<View>(R.id.llBuySelf).performClick()
        val order = shadowOf(combo).nextStartedActivity
        assertEquals(LifeOrderActivity::class.java.name, order.component!!.className)
        // The promoteId passed to the order page must equal the one in the PromoteBean given to
        // the detail.
        assertEquals(combo.intent.getSerializableExtra("PromoteBean").let { (it as com.jallerex.shoplibrary.bean.PromoteGoodsBean.DataBean).promoteId }, order.getIntExtra("promoteId", 0))

        // 我的团队, 我的佣金 (withdraw with the limits from the promoter data), 我的推广, 我的收藏
        page.isStartActivity = false
        // Earlier starts are cleared so that next() finds only the cash-out page.
        shadowOf(page).clearNextStartedActivities()
        page.findViewById<View>(R.id.llMyTeam).performClick()
        waitUntil("team") { find(fm, MyTeamItemFragment::class.java)?.let { rows(list(it)) > 0 } == true }
        page.findViewById<View>(R.id.llMyRebate).performClick()
        idle()
        waitUntil("commission") { text(page, R.id.tvMoneyValue) == "120" }
        page.findViewById<View>(R.id.tvWithdrawal).performClick()
        // The cash-out page is started only after getBindingWx has been answered.
        request("getBindingWx")
        val cashOut = next(page, CashOutActivity::class.java)
        assertEquals("小林的微信", text(cashOut, R.id.tvNickname))
        // The 120 shown as commission reappears as the current balance and the lower limit for a
        // single withdrawal.
        assertEquals("当前可提现余额120元，单笔可提120元至5000元", text(cashOut, R.id.tvCurrentPrice))
        page.findViewById<View>(R.id.llMyPromotion).performClick()
        waitUntil("my promotions") { find(fm, MyPromotionItemFragment::class.java)?.let { rows(list(it)) > 0 } == true }
        page.findViewById<View>(R.id.llMyCollection).performClick()
        waitUntil("my collection") { find(fm, MyCollectionItemFragment::class.java)?.let { rows(list(it)) > 0 } == true }
    }
}
