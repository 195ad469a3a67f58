/*
 * Builds the same six-tab order browser as the standalone order screen, but inside a fragment. It
 * creates one list fragment per status value, custom tab titles toggled by a selection listener,
 * and an initial tab taken from the hosting activity's "pos" extra. Every view is looked up
 * through requireView(), so initView must run only after the fragment's view exists.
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
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.utils.Status
import com.jallerex.yunlibrary.view.CustomViewpager

/**
 * 订单
 */
class GoodsOrderFragment : BaseFragment<GoodsOrderFragment, BasePresenter<GoodsOrderFragment>>() {
    override fun getLayout(): Int {
        return R.layout.fragment_goods_order
    }

    override fun initPresenter(): BasePresenter<GoodsOrderFragment> {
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
     * Holds the page fragments in tab order, so index i backs tab i.
     */
    private val fragmentList = ArrayList<GoodsOrderItemFragment>()

    override fun initView() {
        super.initView()
        ActivityController.logActivityStack()
        tabList.forEach {
            val bundle = Bundle()
            bundle.putString("orderStatus", it.num)
            val orderFragment = GoodsOrderItemFragment.getInstance(bundle)
            fragmentList.add(orderFragment)
        }

        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than owned by the activity.
        adapter = ViewpagerAdapter(childFragmentManager, fragmentList)
        //切换viewpager的时候进行相应的切换
        requireView().findViewById<CustomViewpager>(R.id.cvGoodsOrder).adapter = adapter
        // Set equal to the page count, so all six pages stay alive when the user moves between
        // tabs.
        requireView().findViewById<CustomViewpager>(R.id.cvGoodsOrder).offscreenPageLimit = tabList.size
        requireView().findViewById<TabLayout>(R.id.tbGoodsOrder).setupWithViewPager(requireView().findViewById<CustomViewpager>(R.id.cvGoodsOrder))

        // Replaces the title of each tab created by setupWithViewPager with the shared title
        // layout, taking the text from tabList in the same order.
        for (i in 0..(tabList.size) - 1) {
            val tab = requireView().findViewById<TabLayout>(R.id.tbGoodsOrder).getTabAt(i)
            tab!!.customView = LayoutInflater.from(requireContext()).inflate(R.layout.item_tab_title, null)
            val tvTapTitle: TextView = tab.customView!!.findViewById(R.id.tvTabTitle)
            tvTapTitle.text = tabList[i].info
            // Marked by hand because the listener below is attached afterwards and gets no event
            // for the starting tab.
            if (i == 0) {
                tvTapTitle.isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
            }
        }
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tbGoodsOrder)
        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                currentIndex = tab.position
                // Moves the pager without animation, while currentIndex keeps the last selected
                // position.
                requireView().findViewById<CustomViewpager>(R.id.cvGoodsOrder).setCurrentItem(currentIndex, false)
            }

            override fun onTabUnselected(tab: Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: Tab) {
            }
        })
        // Runs after layout, and the index comes from the activity's intent with a default of 0. A
        // value outside 0..5 leaves getTabAt null, so the !! throws. Selecting the tab that is
        // already current goes to onTabReselected, which does nothing.
        requireView().findViewById<TabLayout>(R.id.tbGoodsOrder).post {
            val tabAt = requireView().findViewById<TabLayout>(R.id.tbGoodsOrder).getTabAt(requireActivity().intent.getIntExtra("pos", 0))
            tabAt!!.select()
        }

    }
}
