/*
 * Shows a full-screen list of goods for one category, with a search icon that routes to the home
 * search screen and a back icon that closes the activity. initData asks the presenter for
 * categories, and getTypeSuccess takes the category list, puts one ExpGoodsFragment into the
 * container for the first category, and builds a tab per category. Selecting a tab writes that
 * category's id into the shared fragment field and refreshes it, so fragment must already exist.
 * The tab bar itself is set to gone when the view is built.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.presenter.ExpMorePresenter
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.ui.shop.ExpGoodsFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.SpUtils

class ExpMoreActivity : BaseActivity<ExpMoreActivity, ExpMorePresenter>() {
    /**
     * Position of the most recently selected tab, used to look up that tab's category in tabList.
     */
    private var currentIndex = 0
    var fragment: ExpGoodsFragment? = null

    var oneLevelCategoryId = 0
    var selectErjiSubwayPosition = 0
    var selectSubwayPosition = 0
    var sort = 0  //排序
    var sortIndex = 0

    var twoLevelCategoryId = 0
    var window: SelectClassifyWindow? = null

    val type1 by lazy {
        intent.getIntExtra("type", 0)
    }
    val title_2 by lazy {
        intent.getStringExtra("title")
    }
    val categoryId = 1
    val explosiveOrNot = 1
    var firstEnter: String = "yes"
    /**
     * Both city codes are read once when the activity object is constructed, with an empty string
     * as the stored default.
     */
    val loginCityCode: String = SpUtils.getInstance().getString("loginCityCode", "").toString()
    val cityCode: String = SpUtils.getInstance().getString("cityCode", "").toString()
    /**
     * Holds -1 until a tab is selected, then the selected tab's category id.
     */
    var mYCategoryId: Int = -1

    override fun getLayout() = R.layout.activity_more_exp

    override fun initPresenter() = ExpMorePresenter()

    private var tabList: List<CategoryBean.DataBean> = emptyList()
    var cateName = ""
    var area = ""
    var cateList: ArrayList<LifeAllCategoryBean.DataBean> = ArrayList()
    var secondCategory: List<LifeAllCategoryBean.DataBean.ChildrenBean> = emptyList()

    override fun initView() {
        super.initView()
        getheadLayout().visibility = View.GONE//隐藏标题
        findViewById<TabLayout>(R.id.tablayout).visibility = View.GONE
        // The header text is changed only when the launching intent carried a "title" extra.
        title_2?.let {
            findViewById<TextView>(R.id.combo).setText(it)
        }
    }

    override fun initData() {
        super.initData()
        mPresenter?.category();
        //搜索
        findViewById<ImageView>(R.id.ll_exchange_Search)?.setOnClickListener {
            val bundle = Bundle();
            bundle.putInt("explosiveOrNot", explosiveOrNot)
            // The search screen gets explosiveOrNot, which is the fixed value 1 here.
            RouteManager.getInstance().builder().setRoute("home_search")
                .setParms(bundle).start()
        }
        findViewById<ImageView>(R.id.exp_more_back).setOnClickListener {
            finish()
        }
    }

    fun getTypeSuccess(datas: MutableList<CategoryBean.DataBean>) {
        tabList = datas
        // One tab view is inflated per category, but a fragment is created only at index 0. For an
        // empty list the loop does nothing and no fragment is added to the container.
        for (i in 0 until tabList.size) {
            val tab = findViewById<TabLayout>(R.id.tablayout).newTab()
            tab.customView = LayoutInflater.from(this).inflate(R.layout.item_tab_title, null)
            tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).text =
                tabList.get(i).categoryName

            if (i == 0) {
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE

                val bundle = Bundle()
                // The first category's id goes into the bundle under the "explosiveOrNot" key. If
                // that id is null, the bundle stays empty.
                tabList.get(i).categoryId?.let {
                    bundle.putInt("explosiveOrNot", it)
                }
                fragment = ExpGoodsFragment.getInstance(bundle)
                addFragment(R.id.mContainer, fragment!!)
            }
        }
        findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // One fragment is reused for every tab. For a list of three categories, selecting
            // position 2 sets the fragment's categoryId to tabList[2]'s id and reloads it in
            // place.
            override fun onTabSelected(tab: TabLayout.Tab) {
                //显示选中标记
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE;
                //获取当前点击的下标
                currentIndex = tab.position
                //重新获取数据
                fragment!!.categoryId = tabList.get(currentIndex).categoryId!!
                mYCategoryId = tabList.get(currentIndex).categoryId!!
                fragment!!.refreshData();
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                //隐藏选中标记
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE;
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        show()
    }
}
