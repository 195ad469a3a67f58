/*
 * Hosts two order lists, goods and life, in a pager switched by two tab labels. The intent's type
 * extra picks the opening tab, and setCut keeps the tab selection, the pager page and
 * currentTabIndex in step.
 */
package com.milanix.cn.ui

import androidx.fragment.app.Fragment
import com.example.lifelibrary.ui.fragment.LifeOrderFragment
import com.milanix.cn.R
import com.jallerex.shoplibrary.ui.shop.GoodsOrderFragment
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_order.*

@ClassPath(path = "app_order")
class OrderActivity : BaseActivity<OrderActivity, BasePresenter<OrderActivity>>() {
    // Read lazily on first use; a missing extra gives 0, which opens the goods tab.
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val goods = GoodsOrderFragment()
    private val life = LifeOrderFragment()
    private lateinit var adapter: ViewpagerAdapter
    private var currentTabIndex: Int = 0
    override fun initPresenter(): BasePresenter<OrderActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        fragments.add(goods)
        fragments.add(life)
        adapter = ViewpagerAdapter(supportFragmentManager, fragments)
        cvOrder.setNoScroll(true)
        // With only two pages, a limit of 2 keeps both fragments held by the pager.
        cvOrder.offscreenPageLimit = 2
        cvOrder.adapter = adapter
        if (type == 1) {
            setCut(1)
        } else {
            // currentTabIndex starts at 0, so setCut(0) would do nothing here; the goods label is
            // selected directly instead.
            tvGoodsOrder.isSelected = true
        }
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                ivBack -> finish()
                tvGoodsOrder -> setCut(0)
                tvLifeOrder -> setCut(1)
            }
        }, true, ivBack, tvGoodsOrder, tvLifeOrder)
    }

    fun setCut(position: Int) {
        // Choosing the current tab again is a no-op. Otherwise index 0 selects goods and 1 selects
        // life, and the pager jumps without animation.
        if (currentTabIndex != position) {
            tvGoodsOrder.isSelected = (position == 0)
            tvLifeOrder.isSelected = (position == 1)
            cvOrder.setCurrentItem(position, false)
            currentTabIndex = position
        }
    }

    override fun getLayout(): Int = R.layout.activity_order
}
