/*
 * Shows a rebate detail screen with two tabs, each backed by a RebateDetailFragment inside a view
 * pager. The integer extra "type" picks the title and is passed to every fragment. The extra "pos"
 * picks the tab that opens first. Each tab uses a custom title view whose selected state is kept
 * in step with the tab by a listener.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.ui.fragment.RebateDetailFragment
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.utils.Status
import kotlinx.android.synthetic.main.activity_rebate_detail.*

class RebateDetailActivity : BaseActivity<RebateDetailActivity, BasePresenter<RebateDetailActivity>>() {
    // Missing extra gives 0, which the title check below treats the same as any value other than
    // 1.
    private val type by lazy { intent.getIntExtra("type", 0) }
    private val tabList by lazy { arrayListOf(Status("全部","1"),Status("到店买单返利","2")) }
    private lateinit var adapter: ViewpagerAdapter
    private var fragmentList = ArrayList<RebateDetailFragment>()
    private var currentIndex=0
    override fun getLayout(): Int {
        return R.layout.activity_rebate_detail
    }

    override fun initPresenter(): BasePresenter<RebateDetailActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle(if (type==1) "现金收益明细" else "抵现金收益明细")

        // Builds one fragment per tab entry, so there are two. Each bundle holds only the
        // activity's type, not the tab's code.
        for (i in tabList) {
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragmentList.add(RebateDetailFragment.getInstance(bundle))
        }
         adapter = ViewpagerAdapter(supportFragmentManager, fragmentList)
        cvRebate.setAdapter(adapter)
        // A limit equal to the tab count (2) keeps every page alive when it is off screen.
        cvRebate.setOffscreenPageLimit(tabList.size)
        // This creates the tabs from the adapter's pages, so it must run before getTabAt is called
        // below.
        tbRebate.setupWithViewPager(cvRebate)
        for (i in 0 until tabList.size) {
            val tab = tbRebate.getTabAt(i)!!
            tab.customView = LayoutInflater.from(this@RebateDetailActivity).inflate(R.layout.item_tab_rebate_detail, null)
            tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).apply {
                text=tabList[i].info
                // Tab 0 starts out selected, and the listener is only added afterwards, so its
                // title is marked selected by hand here.
                if (i==0) isSelected=true
            }
        }
        tbRebate.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected=false
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected=true
                currentIndex=tab.position
                // Keeps the pager on the chosen tab and scrolls there with animation.
                cvRebate.setCurrentItem(currentIndex, true)
            }
        })

        tbRebate.post {
            // Posting delays the selection until the tab layout has been laid out. A "pos" outside
            // 0..1 returns null, and the !! then throws.
            tbRebate.getTabAt(intent.getIntExtra("pos", 0))!!.select()
        }
    }
}
