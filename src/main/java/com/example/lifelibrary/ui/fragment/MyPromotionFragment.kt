/*
 * Builds a two-page promotion screen: a ViewPager of MyPromotionItemFragment pages linked to a
 * TabLayout whose tabs use custom title views. initView runs a fixed order: it creates one page
 * per tabList entry and wires the adapter and tabs. It then sets each tab's custom view and adds a
 * listener that switches the selected styling and moves the pager. Last, it posts the selection of
 * the tab index passed in the activity intent. The back button finishes the hosting activity.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.MyPromotionPresenter
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.utils.Status
import kotlinx.android.synthetic.main.fragment_my_promotion.*

class MyPromotionFragment : BaseFragment<MyPromotionFragment, MyPromotionPresenter>() {
    override fun getLayout(): Int {
        return R.layout.fragment_my_promotion
    }

    // Each Status gives its tab's title through info and, through num parsed as an Int, its page's
    // "type" argument; the order here fixes both tab index and page index.
    private val tabList by lazy {
        arrayListOf(
            Status("商品", "0"),
            Status("团单", "1"),
        )
    }

    // Filled once in initView in tabList order, so page i always pairs with tab i.
    private var fragmentList = ArrayList<MyPromotionItemFragment>()

    override fun initPresenter(): MyPromotionPresenter {
        return MyPromotionPresenter()
    }

    private var currentIndex = 0
    private lateinit var adapter: ViewpagerAdapter
    override fun initView() {
        super.initView()

        tabList.forEach {
            val bundle = Bundle().apply {
                putInt("type", it.num.toInt())
            }
            fragmentList.add(MyPromotionItemFragment.getInstance(bundle))
        }
        adapter = ViewpagerAdapter(childFragmentManager, fragmentList)
        cvMyPromotion.adapter = adapter
        // A limit equal to the tab count (2) keeps both pages attached, so switching tabs does not
        // drop the other page.
        cvMyPromotion.offscreenPageLimit = tabList.size
        tbMyPromotion.setupWithViewPager(cvMyPromotion)

        // Custom views are set only after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter and would discard earlier customisation; getTabAt(i) is non-null while
        // tabList and fragmentList have the same size.
        for (i in 0 until (tabList.size)) {
            val tab = tbMyPromotion.getTabAt(i)!!
            val view =
                LayoutInflater.from(requireContext()).inflate(R.layout.item_tab_title, null)
            tab.customView = view
            val textView = view.findViewById<TextView>(R.id.tvTabTitle)
            textView.text = tabList[i].info
            // Tab 0 starts selected, but the listener is not registered yet, so its selected look
            // is applied by hand here.
            if (i == 0) {
                textView.isSelected = true
                view.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
            }
        }

        tbMyPromotion.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                currentIndex = tab.position
                cvMyPromotion.setCurrentItem(currentIndex, true)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // Undoes what onTabSelected sets, so only one tab shows the selected title and
            // indicator at a time.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
            }
        })

        // Select the tab requested by the hosting activity once the layout is ready
        tbMyPromotion.post {
            // With no "pos" extra this selects tab 0, which is already selected, so only
            // onTabReselected runs and nothing changes.
            tbMyPromotion.getTabAt(requireActivity().intent.getIntExtra("pos", 0))!!.select()
        }

    }


    override fun onClick() {
        super.onClick()
        val onClick: (View) -> Unit = {
            when (it) {
                ivBack -> requireActivity().finish()
            }
        }
        setViewClick(onClick, true, ivBack)

    }


}
