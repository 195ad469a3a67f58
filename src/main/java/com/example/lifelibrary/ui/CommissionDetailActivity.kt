/*
 * Shows commission earnings in a tabbed pager. The intent's type picks the title and is handed,
 * with each tab's status code, to one MyRebateItemFragment per tab. Tab headers use a custom
 * layout whose selected text and underline view are toggled by a listener, which also moves the
 * pager. The tab named by the pos extra is selected once the tab layout runs its queued work.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.ui.fragment.MyRebateItemFragment
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.utils.Status
import kotlinx.android.synthetic.main.activity_commission_detail.*

class CommissionDetailActivity : BaseActivity<CommissionDetailActivity, BasePresenter<CommissionDetailActivity>>() {

    private var adapter: ViewpagerAdapter? = null
    private var currentIndex = 0
    // A missing extra gives 0, which falls to the else title below.
    private val type:Int by lazy {intent.getIntExtra("type",0)  }



    // Each entry holds a tab label and the status code sent to its fragment; list order sets tab
    // order.
    private val tabList: ArrayList<Status> by lazy {
        arrayListOf(
                Status("已发放", "2"),
                Status("待发放", "1")
        )
    }

    override fun getLayout(): Int {
        return R.layout.activity_commission_detail;
    }

    override fun initPresenter(): BasePresenter<CommissionDetailActivity> {
        return BasePresenter()
    }

    private var fragmentList: ArrayList<MyRebateItemFragment> = ArrayList()

    override fun initView() {
        super.initView()
        show()

        getheadLayout().setTitle(when (type){
            1->{
                 "抵现金收益明细"
            }
            2->{
                "现金收益明细"
            }else -> {
                "兑换金收益明细"
            }
        })


        for (status in tabList) {
            val bundle = Bundle()
            bundle.putString("rebateStatus", status.num)
            bundle.putInt("type", type)
            fragmentList.add(MyRebateItemFragment.getInstance(bundle))
        }

        adapter = ViewpagerAdapter(supportFragmentManager, fragmentList)
        cvRebate.adapter = adapter
        // Keeps every page alive, so switching tabs does not recreate the fragments.
        cvRebate.offscreenPageLimit = tabList.size

        tbRebate.setupWithViewPager(cvRebate)

        // Custom views are attached after setupWithViewPager, which builds the tabs from the
        // adapter; the first tab is styled here because the listener is not attached yet.
        for (i in 0 until tabList.size) {
            val tabAt = tbRebate.getTabAt(i)
            tabAt!!.customView = LayoutInflater.from(this).inflate(R.layout.item_tab_title, null)
            val view = tabAt.customView!!.findViewById<TextView>(R.id.tvTabTitle)
            view.text = tabList[i].info
            if (i == 0) {
                view.isSelected = true
                tabAt.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
            }
        }

        tbRebate.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                currentIndex = tab.position
                cvRebate.setCurrentItem(currentIndex, true)
            }
        })
        // Posting defers the selection until the tab layout processes its message queue. pos must
        // be a valid tab index (0 or 1), and choosing 1 fires onTabUnselected on tab 0, which
        // clears its initial styling.
        tbRebate.post {
            tbRebate.getTabAt(intent.getIntExtra("pos", 0))!!.select()
        }
    }
}
