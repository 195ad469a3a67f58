/*
 * Red-packet sending screen, reached through the "send_red_packet" route. initView builds two
 * tabs, each paired by index with a pre-built fragment inside a ViewPager, and a listener keeps
 * each tab's title and indicator in step with the selection. The activity also holds two nullable
 * amounts behind getters and setters. giveSuccess shares a link with a bundled image and sets the
 * result to OK.
 */
package com.milanix.cn.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.milanix.cn.R
import com.milanix.cn.bean.WalletBalanceBean
import com.milanix.cn.presenter.WalletGivePricePresenter
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath

@ClassPath(path = "send_red_packet")
class WalletGivePriceActivity :
    BaseActivity<WalletGivePriceActivity, WalletGivePricePresenter>() {

    override fun getLayout(): Int {
        return R.layout.activity_wallet_giveprice_new
    }

    override fun initPresenter(): WalletGivePricePresenter {
        return WalletGivePricePresenter()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("送红包")
        initTab()
        show()
    }

    /**
     * These two lists run in parallel, so tab i shows the title at index i and page i shows the
     * fragment at index i.
     */
    var mTabList: ArrayList<String> = ArrayList<String>()
    var mFragmentList: ArrayList<Fragment> = ArrayList<Fragment>()

    /**
     * Lazy creation builds one instance per activity, so the adapter returns the same fragment
     * each time it asks for page 0.
     */
    val luckyFragment by lazy {
        WalletLucyFragment().apply {
            arguments = Bundle()
        }
    }
    val commonFragment by lazy {
        WalletCommonFragment().apply {
            arguments = Bundle()
        }
    }

    private fun initTab() {
        // This guard returns early once the tabs exist, so a repeated initView does not add the
        // titles and fragments twice.
        if (mTabList.size > 0) {
            return
        }
        mTabList.add("拼手气红包")
        mTabList.add("普通红包")

        mFragmentList.add(luckyFragment)
        mFragmentList.add(commonFragment)

        findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(-1)
        // The adapter must be set before setupWithViewPager below, so that TabLayout creates one
        // tab per page and getTabAt(i) is non-null for each index.
        findViewById<ViewPager>(R.id.viewPager)
            .setAdapter(MyFragmentPager(supportFragmentManager))
        // A limit equal to the tab count (2) keeps both fragments alive off screen while the user
        // swipes.
        findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(mTabList.size)
        findViewById<TabLayout>(R.id.tabstrip).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabstrip).tabRippleColor =
            ColorStateList.valueOf(context.resources.getColor(R.color.trans))

        // The first tab is styled as selected by hand because the listener is attached after the
        // tabs exist.
        for (i in 0 until mTabList.size) {
            val tab = findViewById<TabLayout>(R.id.tabstrip).getTabAt(i)!!
            tab.customView =
                LayoutInflater.from(this).inflate(R.layout.item_title, null)
            // These non-null assertions rely on the custom view assigned just above.
            val tv_title = tab.customView!!.findViewById(R.id.title_tv) as TextView
            tv_title.text = mTabList[i]
            if (i == 0) {
                tv_title.isSelected = true
                tab.customView!!.findViewById<View>(com.jallerex.shoplibrary.R.id.view)
                    .visibility = View.VISIBLE
            }
        }

        findViewById<TabLayout>(R.id.tabstrip).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(com.jallerex.shoplibrary.R.id.view).visibility = View.VISIBLE
                // Passing false jumps straight to the page without a scroll animation.
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(tab.position, false)

            }

            // Undoing the selected styling here leaves only the current tab highlighted.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(com.jallerex.shoplibrary.R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
     * getItem returns the pre-built instances instead of creating new ones.
     */
    private inner class MyFragmentPager(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }

    /**
     * Both values stay null until a setter is called, and nothing in this class reads them itself.
     */
    private var dreamAmount: Double? = null
    private var forCash: Double? = null

    fun getDreamAmount(): Double? {
        return dreamAmount
    }

    fun setDreamAmount(dreamAmount: Double?) {
        this.dreamAmount = dreamAmount
    }

    fun getForCash(): Double? {
        return forCash
    }

    fun setForCash(forCash: Double?) {
        this.forCash = forCash
    }

    /**
     * The bitmap decoded from a drawable is passed to MobUtils.share together with the url and
     * texts. setResult does not finish the screen, so the caller sees OK only once the user
     * leaves.
     */
    fun giveSuccess(url: String) {
        val bmp = BitmapFactory.decodeResource(resources, R.drawable.wallet_sendprice)

        MobUtils.share(this, 0, url, "一笔钱花三次", "", bmp, "发送红包")
        setResult(Activity.RESULT_OK)
    }

    fun getSuccess(data: WalletBalanceBean.DataBean) {
    }

}
