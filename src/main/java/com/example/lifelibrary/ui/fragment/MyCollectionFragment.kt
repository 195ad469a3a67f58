/*
 * Builds a collection screen with two tabs that page through a custom view pager. Each tab has a
 * MyCollectionItemFragment whose "type" argument comes from that tab's Status number. After the
 * tabs are linked to the pager, each tab gets a custom title view. A selection listener switches
 * the title's selected state and its indicator view, and moves the pager. After layout, the tab at
 * the host activity's "pos" extra is selected.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.MyCollectionPresenter
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.utils.Status
import com.jallerex.yunlibrary.view.CustomViewpager
import kotlinx.android.synthetic.main.fragment_my_collection.*
import kotlinx.android.synthetic.main.item_tab_title.view.*

class MyCollectionFragment : BaseFragment<MyCollectionFragment, MyCollectionPresenter>() {
    // The list order sets both the tab order and the page order. The numbers "0" and "1" become
    // each page's type.
    private val tabList: ArrayList<Status> by lazy {
        arrayListOf(
            Status("商品", "0"),
            Status("团单", "1")
        )
    }

    override fun getLayout() = R.layout.fragment_my_collection
    override fun initPresenter() = MyCollectionPresenter()

    private var fragmentList = ArrayList<MyCollectionItemFragment>()
    private var adapter: ViewpagerAdapter? = null
    private var currentIndex = 0

    override fun initView() {
        super.initView()
        tabList.forEach {
            fragmentList.add(
                MyCollectionItemFragment.getInstance(
                    Bundle().apply {
                        // toInt() throws if a Status number is not numeric.
                        putInt("type", it.num.toInt())
                    }
                )
            )
        }

        adapter = ViewpagerAdapter(childFragmentManager, fragmentList)
        cvMyCollection.setAdapter(adapter)
        // This is set to the tab count, 2 here, so the limit covers every page.
        cvMyCollection.offscreenPageLimit = tabList.size
        // setupWithViewPager fills the TabLayout with one tab per adapter page, so getTabAt in the
        // loop below depends on this running first.
        tbMyCollection.setupWithViewPager(cvMyCollection)
        for (i in 0 until tabList.size) {
            val tab = tbMyCollection.getTabAt(i)
            tab!!.customView =
                LayoutInflater.from(requireContext()).inflate(R.layout.item_tab_title, null)
            tab!!.customView!!.tvTabTitle.apply {
                setText(tabList[i].info)
                // The first tab is marked selected by hand because the listener is added later and
                // does not run for this initial state.
                if (i == 0) {
                    isSelected = true
                    tab!!.customView!!.viewTab.visibility = View.VISIBLE
                }
            }

        }

        tbMyCollection.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab!!.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                tab!!.customView!!.viewTab.visibility = View.VISIBLE
                // The stored index drives the pager, and swiping the pager also reaches this
                // method through setupWithViewPager.
                currentIndex = tab!!.position
                cvMyCollection.setCurrentItem(currentIndex!!, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab!!.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                tab!!.customView!!.viewTab.visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // post delays the selection until the TabLayout has laid out. A "pos" outside the tab
        // range makes getTabAt return null, and then the !! throws.
        tbMyCollection.post {
            val tabAt = tbMyCollection.getTabAt(requireActivity().intent.getIntExtra("pos", 0))
            tabAt!!.select()
        }
    }

    override fun onClick() {
        super.onClick()
        // The back button is the only view registered here, and it finishes the host activity.
        setViewClick({
            when (it) {
                ivBack -> {
                    requireActivity().finish()
                }
            }
        }, true, ivBack)
    }
}
