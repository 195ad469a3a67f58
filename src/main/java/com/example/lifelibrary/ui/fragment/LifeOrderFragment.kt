/*
 * Hosts seven order-status tabs over a ViewPager, each page a LifeOrderItemFragment whose "type"
 * argument is its tab index from 0 to 6. The tabs are built on the first onResume; later resumes
 * return early because mTabList is already filled. Each tab gets an inflated custom view with a
 * title and an indicator view. The selection listener swaps the selected state and indicator
 * visibility between tabs and moves the pager to the chosen page without animation.
 */
package com.example.lifelibrary.ui.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.lifelibrary.R
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.BasePresenter
import kotlinx.android.synthetic.main.activity_my_order.*

class LifeOrderFragment : BaseFragment<LifeOrderFragment, BasePresenter<LifeOrderFragment>>() {
    // Position of the tab most recently selected through the listener.
    private var currentIndex = 0
    // mFragmentList and mTabList are parallel: index i holds the title and the fragment created
    // with type i, so both must keep the same order and length.
    var mFragmentList = java.util.ArrayList<LifeOrderItemFragment>()
    var mTabList = java.util.ArrayList<String>()
    override fun getLayout() = R.layout.activity_my_order
    override fun initPresenter() = BasePresenter<LifeOrderFragment>()

    override fun onResume() {
        super.onResume()
        // initTab runs on every resume, but its guard makes the setup happen only once per
        // instance.
        initTab()
    }

    private fun initTab() {
        if (mTabList.size > 0) {
            return
        }
        // Title order here must match the type values given to the fragments below, since tab i
        // shows page i.
        mTabList.add("全部")
        mTabList.add("待付款")
        mTabList.add("待使用")
        mTabList.add("待评价")
        mTabList.add("已完成")
        mTabList.add("已关闭")
        mTabList.add("已退款")

        // Each page fragment is told its order status through the "type" argument, equal to its
        // tab index.
        var fragment = LifeOrderItemFragment()
        var bundle = Bundle()
        bundle.putInt("type", 0)
        fragment.arguments = bundle
        mFragmentList.add(fragment)

        fragment = LifeOrderItemFragment()
        bundle = Bundle()
        bundle.putInt("type", 1)
        fragment.arguments = bundle
        mFragmentList.add(fragment)

        fragment = LifeOrderItemFragment()
        bundle = Bundle()
        bundle.putInt("type", 2)
        fragment.arguments = bundle
        mFragmentList.add(fragment)

        fragment = LifeOrderItemFragment()
        bundle = Bundle()
        bundle.putInt("type", 3)
        fragment.arguments = bundle
        mFragmentList.add(fragment)

        fragment = LifeOrderItemFragment()
        bundle = Bundle()
        bundle.putInt("type", 4)
        fragment.arguments = bundle
        mFragmentList.add(fragment)

        fragment = LifeOrderItemFragment()
        bundle = Bundle()
        bundle.putInt("type", 5)
        fragment.arguments = bundle
        mFragmentList.add(fragment)

        fragment = LifeOrderItemFragment()
        bundle = Bundle()
        bundle.putInt("type", 6)

        fragment.arguments = bundle
        mFragmentList.add(fragment)

        viewPager.setOffscreenPageLimit(-1)
        viewPager.adapter = MyFragmentPager(childFragmentManager)
        // With seven pages, a limit of mTabList.size keeps every other page created, while
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible one.
        viewPager.setOffscreenPageLimit(mTabList.size)
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below finds a tab
        // for each title as long as both lists have the same length.
        tabstrip.setupWithViewPager(viewPager)//将TabLayout和ViewPager关联起来。
        tabstrip.tabRippleColor = ColorStateList.valueOf(context!!.resources.getColor(R.color.trans))
        for (i in mTabList.indices) {
            val tab = tabstrip.getTabAt(i)
            tab!!.customView = LayoutInflater.from(activity).inflate(R.layout.item_title, null)
            val tt = tab.customView!!.findViewById<TextView>(R.id.title_tv)
            tt.text = mTabList.get(i)
            // The listener is added only after this loop, so the first tab's selected look has to
            // be set here by hand.
            if (i == 0) {
                tt.isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }

        //设置TabLayout的监听器
        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {//当点击了某个Tab时触发

                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                currentIndex = tab.position
                // Passing false switches pages without the scroll animation.
                viewPager!!.setCurrentItem(currentIndex,false)//将ViewPager关联到当前的Tab中
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {//当Tab从选中的状态滑动到未选中的状态
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {//已经选中的标签再次被选中时

            }
        })
    }

    // Returns the prebuilt fragments by position, so the pager pages come from mFragmentList
    // rather than new instances.
    private inner class MyFragmentPager(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }
}
