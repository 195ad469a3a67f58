/*
 * Shows three lists of LifeDreamGoodsFragment, built with arguments type 1, 2 and 3, in a
 * ViewPager linked to a TabLayout titled from mTabList. initView calls initTab, which builds the
 * fragments, the adapter and a custom view for each tab. A selection listener then keeps the tabs
 * and pager in step. The listener drives the pager, while setupWithViewPager lets swipes select
 * tabs. Each selection change toggles the title's selected state and the indicator view inside
 * that tab's custom view.
 */
package com.example.lifelibrary.ui.luckdraw

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.lifelibrary.R
import com.example.lifelibrary.ui.dreamworld.fragment.LifeDreamGoodsFragment
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import kotlinx.android.synthetic.main.activity_luck_draw.*

class LuckDrawActivity :
    BaseActivity<LuckDrawActivity, BasePresenter<LuckDrawActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_luck_draw
    }

    override fun initPresenter(): BasePresenter<LuckDrawActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().tvTitle!!.text = "梦响抽奖"
        show()

        initTab()
    }

    var mFragmentList: ArrayList<LifeDreamGoodsFragment> = ArrayList()//存放Fragment的集合
    var mTabList = listOf("进行中的抽奖", "往期开奖", "我参与的抽奖")//存放标题文字的集合

    private fun initTab() {
        // Guard so a repeated call does not add a second set of three fragments to the list the
        // adapter reads.
        if (mFragmentList.size > 0) {
            return
        }

        mFragmentList.add(LifeDreamGoodsFragment().run {
            var b = Bundle()
            b.putInt("type", 1)
            arguments = b
            this
        })

        mFragmentList.add(LifeDreamGoodsFragment().run {
            var b = Bundle()
            b.putInt("type", 2)
            arguments = b
            this
        })

        mFragmentList.add(LifeDreamGoodsFragment().run {
            var b = Bundle()
            b.putInt("type", 3)
            arguments = b
            this
        })

        viewPager.offscreenPageLimit = -1
        viewPager.adapter = MyFragmentPager(supportFragmentManager)
        // With three pages and a limit of 3, each fragment is kept once created, instead of only
        // the neighbours of the current page.
        viewPager.offscreenPageLimit = mTabList.size
        tabstrip.setupWithViewPager(viewPager)
        tabstrip.setTabRippleColor(ColorStateList.valueOf(context.resources.getColor(R.color.trans)))
        val mTabLayout = tabstrip

        // Tabs and fragments both run over indices 0 to 2, so mTabList and mFragmentList must keep
        // the same length or getTabAt returns null here.
        for (i in 0 until mTabList.size) {
            //设置每个tab的view
            val tab = mTabLayout!!.getTabAt(i)
            tab!!.customView = LayoutInflater.from(this).inflate(R.layout.item_dream, null)
            val titleTv =
                tab.customView!!.findViewById<TextView>(R.id.title_tv)
            titleTv.text = mTabList.get(i)

            // The listener is added only after this loop, so the first tab's selected look has to
            // be set by hand here.
            if (i == 0) {
                titleTv.setSelected(true)
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }

        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val title =
                    tab.customView!!.findViewById<TextView>(R.id.title_tv)
                title.isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                currentIndex = tab.position
                // Passing false switches the page without the scrolling animation.
                viewPager.setCurrentItem(currentIndex, false)
            }

            // Undoes onTabSelected's styling; INVISIBLE keeps the indicator's space so the tab
            // layout does not shift.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                //未选中
                val title =
                    tab.customView!!.findViewById<TextView>(R.id.title_tv)
                title.isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                //重复选中
            }
        })
    }

    // Written only by onTabSelected; holds the position of the last selected tab.
    private var currentIndex = 0

    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible fragment reach the resumed
    // state, while the others stop at started.
    private inner class MyFragmentPager : FragmentStatePagerAdapter {
        constructor(fm: FragmentManager) : super(
            fm,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
        }

        /**
         * Returns the prebuilt fragment, so position 0 gets type 1, position 1 gets type 2 and
         * position 2 gets type 3.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList!![position]
        }

        override fun getCount(): Int {
            return mFragmentList!!.size
        }
    }
}
