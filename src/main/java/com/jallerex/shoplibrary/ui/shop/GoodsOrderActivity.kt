/*
 * Shows the order list as six swipeable pages under a tab bar, with one list fragment per order
 * status. Each tab's status value is passed to its fragment as "orderStatus". Each tab gets a
 * custom title view whose selected state and underline are toggled by a listener. The tab named by
 * the "pos" extra is selected once the bar has been laid out.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.jallerex.shoplibrary.R
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.utils.Status
import com.jallerex.yunlibrary.view.CustomViewpager
import com.jallerex.yunlibrary.view.HeadLayout

/**
 * 订单列表
 */
class GoodsOrderActivity : BaseActivity<GoodsOrderActivity, BasePresenter<GoodsOrderActivity>>() {

    override fun getLayout(): Int {
        return R.layout.tab_viewpager
    }

    override fun initPresenter(): BasePresenter<GoodsOrderActivity> {
        isDefault = false
        return BasePresenter()
    }

    private var currentIndex = 0
    private lateinit var adapter: ViewpagerAdapter
    private val tabList by lazy {
        arrayListOf<Status>(
            Status("全部", ""),
            Status("待付款", "0"),
            Status("待发货", "1"),
            Status("待收货", "2"),
            Status("待评价", "3"),
            Status("已完成", "4")
        )
    }
    /**
     * Filled in tab order, so page i of the pager matches tab i.
     */
    private val fragmentList = ArrayList<GoodsOrderItemFragment>()
    override fun initView() {
        findViewById<HeadLayout>(R.id.headLayout).setTitle("我的订单")
        tabList.forEach {
            val bundle = Bundle()
            bundle.putString("orderStatus", it.num)
            val orderFragment = GoodsOrderItemFragment.getInstance(bundle)
            fragmentList.add(orderFragment)
        }

        adapter = ViewpagerAdapter(supportFragmentManager, fragmentList)
        //切换viewpager的时候进行相应的切换
        val tabLayout = findViewById<TabLayout>(R.id.tablayout)
        val viewPager = findViewById<CustomViewpager>(R.id.viewpager)
        viewPager.adapter = adapter
        // A limit equal to the page count keeps all six fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.offscreenPageLimit = tabList.size
        tabLayout.setupWithViewPager(viewPager)

        // setupWithViewPager created one tab per page, so getTabAt(i) is expected to return a tab
        // for each index here.
        for (i in 0..(tabList.size) - 1) {
            val tab = tabLayout.getTabAt(i)
            tab!!.customView =
                LayoutInflater.from(this@GoodsOrderActivity).inflate(R.layout.item_tab_title, null)
            val tvTapTitle: TextView = tab.customView!!.findViewById(R.id.tvTabTitle)
            tvTapTitle.text = tabList[i].info
            // The first tab is styled by hand because the listener is added only afterwards and so
            // sees no initial selection.
            if (i == 0) {
                tvTapTitle.isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
            }
        }
        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                currentIndex = tab.position
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(currentIndex, false)
            }

            override fun onTabUnselected(tab: Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: Tab) {
            }
        })
        // Deferred until the bar is laid out. A "pos" outside 0..5 gives a null tab and throws. A
        // pos of 0 reselects the first tab, which is already selected, so the call reaches
        // onTabReselected and changes nothing.
        tabLayout.post {
            val tabAt = tabLayout.getTabAt(intent.getIntExtra("pos", 0))
            tabAt!!.select()
        }

    }
}
