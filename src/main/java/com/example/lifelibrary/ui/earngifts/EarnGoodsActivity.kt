/*
 * Shows goods grouped by category, using one tab per category that comes back from the presenter.
 * getTypeSuccess builds the tabs and adds a single GoodsFragment for the first category. Selecting
 * another tab does not swap fragments; it gives the same fragment a new categoryId and asks it to
 * refresh.
 */
package com.example.lifelibrary.ui.earngifts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.EarnGoodsPresenter
import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.ui.shop.GoodsFragment
import com.jallerex.yunlibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_earn_goods.*

class EarnGoodsActivity : BaseActivity<EarnGoodsActivity, EarnGoodsPresenter>() {

    override fun getLayout() = R.layout.activity_earn_goods

    override fun initPresenter(): EarnGoodsPresenter {
        return EarnGoodsPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.category()
    }

    override fun initView() {
        // The type extra defaults to 0, and only the value 3 picks the exchange title.
        if (intent.getIntExtra("type", 0) == 3) {
            getheadLayout().setTitle("商品兑换")
        } else {
            getheadLayout().setTitle("线上商城")
        }
    }

    private var tabList: List<CategoryBean.DataBean> = emptyList()
    fun getTypeSuccess(datas: List<CategoryBean.DataBean>) {
        tabList = datas
        for (i in 0 until datas.size) {
            // Each tab gets a custom view whose viewTab indicator is toggled by hand, both here
            // and in the listener below.
            val tabItem = tablayout!!.newTab()
            tabItem.customView = LayoutInflater.from(this).inflate(R.layout.item_tab_title, null)
            tabItem.customView!!.findViewById<TextView>(R.id.tvTabTitle).text = tabList[i].categoryName
            if (i == 0) {
                tabItem.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                val bundle = Bundle()
                // When the id is null, the bundle carries no categoryId and the fragment starts
                // without one.
                if (tabList[i].categoryId != null) {
                    bundle.putInt("categoryId", tabList[i].categoryId!!)
                }
                fragment = GoodsFragment.getInstance(bundle)
                addFragment(R.id.mContainer, fragment!!) //选中第一个
            }
            tablayout!!.addTab(tabItem)
        }

        // The listener is registered after the tabs are added, so the automatic selection of the
        // first tab is not delivered. That is why the first tab's indicator and its fragment are
        // set up inside the loop instead.
        tablayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                currentIndex = tab.position
                // A missing category id is passed to the fragment as -1.
                fragment!!.categoryId = tabList[currentIndex].categoryId ?: -1
                fragment!!.refreshData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        show()
    }

    private var currentIndex = 0
    var fragment: GoodsFragment? = null
}
