/*
 * Screen for one top-level category. It asks the presenter for that category's subcategories, then
 * builds one CategoryGoodsFragment page and one custom tab per subcategory. The presenter delivers
 * the result to findGoodsInLv2Success; the pages are built only once, while the title and show()
 * run on every result. The cart count arrives through homeNumData, which is refreshed on each
 * resume when logged in and drives the badge on the cart button.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.milanix.cn.R
import com.milanix.cn.bean.GoodsHomeNumBean
import com.milanix.cn.presenter.MainCategoryPresenter
import com.jallerex.shoplibrary.bean.GoodsInLv2Bean
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.CustomViewpager

/**
 * 首页热门一级分类 -> 二级分类商品（每个二级分类一页 CategoryGoodsFragment）
 */
class MainCategoryActivity : BaseActivity<MainCategoryActivity, MainCategoryPresenter>() {

    /**
     * Read from the launching intent on first use; it is 0 when the extra is missing, and the same
     * id goes to every page.
     */
    private val level1Id: Int by lazy { intent.getIntExtra("level1Id", 0) }
    /**
     * Public so code outside the activity can post the cart count; the observer in initView turns
     * each value into the badge.
     */
    val homeNumData = MutableLiveData<GoodsHomeNumBean.DataBean>()
    private val fragmentList = ArrayList<CategoryGoodsFragment>()

    override fun getLayout(): Int = R.layout.activity_main_category

    override fun initPresenter(): MainCategoryPresenter = MainCategoryPresenter()

    override fun initView() {
        super.initView()
        homeNumData.observe(this, Observer {
            val tvCartNum = findViewById<TextView>(R.id.tvCartNum)
            // The badge is hidden when the count is null or zero.
            tvCartNum.visibility = if ((it.userCartNum ?: 0) > 0) View.VISIBLE else View.GONE
            tvCartNum.text = it.userCartNum.toString()
        })
        findViewById<View>(R.id.llCart).setOnLoginClickListener {
            toActivity(GoodsCartActivity::class.java, null)
        }
    }

    override fun initData() {
        super.initData()
        val map = HashMap<String, Any>()
        map["level1Id"] = level1Id
        mPresenter?.findGoodsInLv2(map)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the badge reflects cart changes made on other screens, but only
        // when the stored login flag equals 1.
        if (SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1) {
            mPresenter?.goodsHomeNum()
        }
    }

    fun findGoodsInLv2Success(data: GoodsInLv2Bean.DataBean) {
        getheadLayout().setTitle(data.categoryName)
        // 二级分类只在第一次返回时建页
        if (fragmentList.isEmpty()) {
            val children = data.children ?: ArrayList()
            children.forEach {
                val bundle = Bundle()
                bundle.putInt("level1Id", level1Id)
                // A subcategory without an id gets no level2Id argument.
                it.categoryId?.let { id -> bundle.putInt("level2Id", id) }
                fragmentList.add(CategoryGoodsFragment.getInstance(bundle))
            }
            val viewPager = findViewById<CustomViewpager>(R.id.viewpager)
            val tabLayout = findViewById<TabLayout>(R.id.tablayout)
            viewPager.adapter = ViewpagerAdapter(supportFragmentManager, fragmentList)
            // Keeps every page alive, so switching tabs does not recreate fragments or their
            // loaded lists.
            viewPager.offscreenPageLimit = fragmentList.size
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            tabLayout.setupWithViewPager(viewPager)
            // Each tab is given the custom title view. The first tab starts selected with its
            // indicator shown, matching the pager's starting page 0.
            for (i in children.indices) {
                val tab = tabLayout.getTabAt(i)!!
                tab.customView = LayoutInflater.from(this).inflate(R.layout.item_tab_title, null)
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).text = children[i].categoryName
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
                tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = i == 0
            }
            // Selection styling lives in the custom views, so the listener toggles the title's
            // selected state and the indicator view on both the new tab and the old tab.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                    tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                    // Switches the page without the scroll animation.
                    viewPager.setCurrentItem(tab.position, false)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                    tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        // Called on every result, including later ones when the pages already exist.
        show()
    }
}
