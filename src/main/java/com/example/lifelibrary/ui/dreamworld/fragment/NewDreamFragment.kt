/*
 * Builds the dream tab: a ViewPager with two child fragments, a TabLayout tied to it, and click
 * routing for the header entries. fragmentList and titles are matched by index. The city label is
 * read from ShopUtils.city on every resume, so a change made in CityActivity shows when the user
 * comes back.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.dreamworld.NewDreamHomePresenter
import com.example.lifelibrary.ui.luckdraw.LuckDrawActivity
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.fragment_new_dream.*

/**
 * 梦想世界（首页第 4 个 tab）：顶部城市、搜索、规则和抽奖 / 排行 / 兑换入口，
 * 下面是梦想空间（商品）和梦想生活（套餐）两个分页，数据由两个分页各自按城市请求。
 */
class NewDreamFragment : BaseFragment<NewDreamFragment, NewDreamHomePresenter>() {

    // Both children are created once per instance of this fragment, and their order sets the tab
    // order.
    private val fragmentList: ArrayList<Fragment> = arrayListOf(NewGoodsDreamFragment(), NewLifeDreamFragment())
    private val titles = arrayListOf("梦想空间", "梦想生活")

    override fun getLayout(): Int {
        return R.layout.fragment_new_dream
    }

    override fun initPresenter(): NewDreamHomePresenter {
        return NewDreamHomePresenter()
    }

    override fun initView() {
        super.initView()
        // childFragmentManager makes the pages belong to this fragment rather than to the
        // activity.
        cvDream.adapter = ViewpagerAdapter(childFragmentManager, fragmentList)
        tbDream.setupWithViewPager(cvDream)
        // Titles are set after setupWithViewPager, which builds the tabs from the adapter.
        // getTabAt returns null past the last tab, so any extra title is skipped.
        titles.forEachIndexed { i, title -> tbDream.getTabAt(i)?.text = title }
    }

    override fun onResume() {
        super.onResume()
        // MainActivity 切到第 4 个 tab 时不改状态栏，由本页设置
        ToolUtils.setStatusColor(requireActivity(), true)
        tvDreamLocation.text = ShopUtils.city
    }

    override fun onClick() {
        super.onClick()
        // One handler serves the five views listed after false, and the when picks the branch by
        // the clicked view.
        setViewClick({
            when (it) {
                //切换城市
                tvDreamLocation -> toActivity(CityActivity::class.java, null)
                rule -> toActivity(WebviewActivity::class.java, Bundle().apply {
                    putString("title", "兑换金规则")
                    // The rule page address is Constants.RULE_URL with userDreamOfGold appended.
                    putString("url", Constants.RULE_URL + "userDreamOfGold")
                })
                ll_exchange_Search -> RouteManager.getInstance().builder().setRoute("home_search").setParms(Bundle().apply {
                    // The shared search route is opened with type 3 and comeFrom set to dream.
                    putInt("type", 3)
                    putString("comeFrom", "dream")
                }).start()
                dreamGoodsMore -> toActivity(LuckDrawActivity::class.java, null)
                rankMore -> toActivity(RankGoodsActivity::class.java, null)
            }
        }, false, tvDreamLocation, rule, ll_exchange_Search, dreamGoodsMore, rankMore)
        // amount is wired separately through setOnLoginClickListener, not through setViewClick.
        amount.setOnLoginClickListener {
            toActivity(DreamExchangeListActivity::class.java, null)
        }
    }
}
