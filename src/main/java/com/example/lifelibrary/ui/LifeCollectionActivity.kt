/*
 * Shows a two-tab pager of LifeMainListFragment pages chosen by the "pos" intent extra, with a
 * header action and a bottom bar that drive the fragment on screen. initView fills two parallel
 * lists, where title i labels fragment i, and then initTab wires the pager and tab strip to those
 * lists. The manage toggle, select-all check and delete button always act on the fragment at
 * viewPager.currentItem. Switching tabs copies that fragment's own checkVisibility and isCk back
 * into the bar, and setCheck lets a fragment push its selection state back up.
 */
package com.example.lifelibrary.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.example.lifelibrary.R
import com.example.lifelibrary.ui.fragment.LifeMainListFragment
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath

import kotlinx.android.synthetic.main.activity_life_collection.*

@ClassPath(path = "life_collection")
class LifeCollectionActivity : BaseActivity<LifeCollectionActivity,BasePresenter<LifeCollectionActivity>>() {
    // Fragments are built once in initView and returned as-is by the pager adapter, so index i
    // here matches tab i.
    var mFragmentList = arrayListOf<LifeMainListFragment>()
    // Defaults to 1, which matches no branch of the when below, so both lists stay empty and no
    // tabs are built.
    private var pos = 1
    var mTabList = arrayListOf<String>()
    private var currentIndex = 0
    override fun getLayout(): Int {
        return R.layout.activity_life_collection
    }

    override fun initPresenter(): BasePresenter<LifeCollectionActivity> {
        return BasePresenter()
    }
    // Activity-wide manage-mode flag toggled by the header action; tab switches do not reset it.
    var isVisibility=false
    override fun initView() {
        super.initView()
        show()
        pos = intent.getIntExtra("pos",1)
        getheadLayout().setRightTitle("管理")
        // Each tap flips manage mode, shows or hides the bottom bar, and passes the new flag to
        // the visible fragment only.
        getheadLayout().tvRight!!.setOnClickListener {
            isVisibility = !isVisibility
            tv_manager.isVisible = isVisibility
            mFragmentList.get(viewPager.currentItem).Manager(isVisibility)
        }
        // Manager is called again before all so the current page is in the activity's manage state
        // before select-all is applied.
        check.setOnClickListener {
            check.isSelected = !check.isSelected
            mFragmentList.get(viewPager.currentItem).Manager(isVisibility)
            mFragmentList.get(viewPager.currentItem).all(check.isSelected)
        }
        del.setOnClickListener {
            mFragmentList.get(viewPager.currentItem).delCollection()
        }

        // pos picks the page pair: 2 favourites, 3 followed shops, 4 history
        when (pos) {
            2 -> {
                getheadLayout().tvTitle!!.text = "收藏"
                mTabList.add("服务团单")
                mTabList.add("    商品    ")
                mFragmentList.add(LifeMainListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 3)
                    arguments = bundle
                })
                mFragmentList.add(LifeMainListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 4)
                    arguments = bundle
                })
            }
            3 -> {
                getheadLayout().tvTitle!!.text = "关注的商家"
                mTabList.add("附近商家")
                mTabList.add("线上商城")
                mFragmentList.add(LifeMainListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 5)
                    arguments = bundle
                })
                mFragmentList.add(LifeMainListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 6)
                    arguments = bundle
                })
            }
            4 -> {
                getheadLayout().tvTitle!!.text = "足迹"
                mTabList.add("服务团单")
                mTabList.add("    商品    ")
                mFragmentList.add(LifeMainListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 7)
                    arguments = bundle
                })
                mFragmentList.add(LifeMainListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 8)
                    arguments = bundle
                })
            }
        }
        // Must run after the when block, because the adapter count and the tab loop both read the
        // filled lists.
        initTab()
    }

    private fun initTab() {
        viewPager.offscreenPageLimit = -1
        viewPager.adapter = MyFragmentPager(supportFragmentManager)
        // Keeps every page attached, so each fragment's manage and check state survives while the
        // user switches tabs.
        viewPager.offscreenPageLimit = mTabList.size
        tabstrip.setupWithViewPager(viewPager)
        tabstrip.tabRippleColor =
            ColorStateList.valueOf(context.resources.getColor(R.color.trans))
        // Tabs exist only after setupWithViewPager, so custom title views are attached here, one
        // per entry in mTabList.
        for (i in mTabList.indices) {
            var tab = tabstrip.getTabAt(i)!!
            tab.customView = LayoutInflater.from(this).inflate(R.layout.item_title, null)
            var view = tab.customView!!.findViewById<View>(R.id.title_tv) as TextView
            view.text = mTabList.get(i)
            // The selection listener is added after setup, so the initially selected first tab is
            // styled here by hand.
            if (i == 0) {
                view.isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).isVisible = true
            }
        }
        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).isVisible = true
                currentIndex = tab.position
                viewPager.setCurrentItem(currentIndex, false)
                // Restores the bottom bar from the newly shown fragment's own state rather than
                // from isVisibility.
                tv_manager.isVisible=mFragmentList.get(viewPager.currentItem).checkVisibility
                check.isSelected = mFragmentList.get(viewPager.currentItem).isCk
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                // Uses isInvisible instead of isVisible so the hidden indicator keeps its space
                // and the tab width does not shift.
                tab.customView!!.findViewById<View>(R.id.view).isInvisible = true
            }

        })
    }

    private inner class MyFragmentPager : FragmentStatePagerAdapter{
        /**
         * Only the current page reaches RESUMED; the others stay alive but are capped at STARTED.
         */
        constructor(fm: FragmentManager) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

        override fun getItem(position: Int): Fragment {
            return mFragmentList.get(position)
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

    }
    // Lets a fragment update the select-all check, for example after its items are selected one by
    // one.
    fun setCheck(ck:Boolean){
        check.isSelected=ck
    }
}
