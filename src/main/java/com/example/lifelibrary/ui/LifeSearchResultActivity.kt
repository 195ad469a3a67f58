/*
 * Shows search results for a keyword across a tab strip and pager of list fragments, with three
 * header filters for area, category and sort order. The keyword and a type extra arrive in the
 * intent, and the type can pin the page and hide the tabs. Each header opens a fresh
 * SelectClassifyWindow. The area and category lists load through the presenter, whose success
 * callbacks fill the open window and attach its click listeners. Every filter choice updates
 * shared id and index fields and then calls requestData, which forwards them only to the fragment
 * on screen.
 */
package com.example.lifelibrary.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.presenter.LifeSearchResultPresenter
import com.example.lifelibrary.ui.fragment.LifeSearchComboListFragment
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import kotlinx.android.synthetic.main.activity_life_search_result.*

/**
 * 搜索结果页面
 */
class LifeSearchResultActivity : BaseActivity<LifeSearchResultActivity, LifeSearchResultPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_life_search_result
    }

    override fun initPresenter(): LifeSearchResultPresenter? {
        isDefault = false
        return LifeSearchResultPresenter()
    }

    // Kept in step with the search box text by onQueryTextChange, so a submit uses this value and
    // not the listener's query argument.
    private var keyword = ""
    private var type = 0
    // Page the initial tab selection jumps to; set from the type extra and updated on every tab
    // change.
    var currentIndex = 0

    // All four ids are 0 after an "all" choice, and requestData sends them to the current fragment
    // as they stand.
    var districtId = 0;//区id
    var businessCircleId = 0;//商圈id
    var oneLevelCategoryId = 0;//一级分类id
    var twoLevelCategoryId = 0;//二级分类id
    override fun initView() {
        super.initView()
        // A missing extra is turned into text by toString() instead of throwing.
        keyword = intent.getStringExtra("keyword").toString()
        type = intent.getIntExtra("type", 0)
        // initTab runs before currentIndex is set below, but its final tab selection is posted, so
        // it reads the value assigned here.
        initTab()
        pop = PopupWindow()
        // Type 1 pins the first page and type 2 the second; with the tabs hidden and paging turned
        // off, the user cannot switch lists.
        if (type == 1) {
            currentIndex = 0;
            tabstrip.visibility = View.GONE
        } else if (type == 2) {
            currentIndex = 1;
            tabstrip.visibility = View.GONE
        }
        viewPager.setNoScroll(true)
        val ss = SpannableString("请输入想要搜索的内容")
        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this@LifeSearchResultActivity,
                    R.color.font4
                )
            ), 0, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The query listener is attached only after this call, so filling in the initial keyword
        // does not reach the submit handler below.
        search.setQuery(keyword, true)
        search.isFocusable = true
        search.isFocusableInTouchMode = false
        search.queryHint = ss
        search.findViewById<View>(R.id.search_plate).setBackground(null)
        search.findViewById<View>(R.id.submit_area).setBackground(null)
        search.setIconifiedByDefault(false)
        search.isSubmitButtonEnabled = false
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Pushes the current keyword into every fragment and refreshes each, then records the
            // keyword in history through initData.
            override fun onQueryTextSubmit(query: String): Boolean {
                //执行搜索操作
                for (fragment in mFragmentList) {
                    fragment.searchKey = keyword
                    fragment.refresh()
                }
                initData()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                keyword = newText
                return true
            }
        })
        back.setOnClickListener { finish() }
        search_cancle.setOnClickListener {
            finish()
        }
        // The district list is requested again on every tap; getDistrictSuccess clears its list
        // first, so repeated replies do not stack up.
        near.setOnClickListener {
            allType.setTextColor(resources.getColor(R.color.life_common))
            near.setTextColor(resources.getColor(R.color.life_redcolor))
            tVSort.setTextColor(resources.getColor(R.color.life_common))
            showSelectClassifyWindow(near, 1)
            val maps = HashMap<String, Any>()
            mPresenter!!.getDistrictList(maps)
        }

        tVSort.setOnClickListener {
            allType.setTextColor(resources.getColor(R.color.life_common))
            near.setTextColor(resources.getColor(R.color.life_common))
            tVSort.setTextColor(resources.getColor(R.color.life_redcolor))
            showSelectClassifyWindow(tVSort, 3)
        }

        allType.setOnClickListener {
            allType.setTextColor(resources.getColor(R.color.life_redcolor))
            near.setTextColor(resources.getColor(R.color.life_common))
            tVSort.setTextColor(resources.getColor(R.color.life_common))
            showSelectClassifyWindow(allType, 2)
            // Categories are fetched once and reused from cateList afterwards; an empty reply
            // leaves the list empty, so the next tap fetches again.
            if (cateList.isNotEmpty()) {
                setCategory()
            } else
                mPresenter?.allCategory()
        }

    }

    // Saves the keyword under the "lifeHistory" history key and sets result code 888 for the
    // calling screen; it runs again on each search submit.
    override fun initData() {
        super.initData()
        SpUtils.getInstance().addHistory("lifeHistory", keyword)
        setResult(888)
    }

    var cateList: ArrayList<LifeAllCategoryBean.DataBean> = ArrayList()

    // Prepends a "全部类型" entry with id 0 and no children, and gives each real first-level category
    // a leading "全部" child with id 0. Choosing that child therefore filters by the parent only: a
    // parent with id 12 gives oneLevelCategoryId 12 and twoLevelCategoryId 0.
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        val categoryBean = LifeAllCategoryBean.DataBean()
        categoryBean.categoryId = 0
        categoryBean.categoryName = "全部类型"
        categoryBean.children = ArrayList()
        cateList.add(categoryBean)
        for (bean in datas) {
            //添加全部
            val bean2 = LifeAllCategoryBean.DataBean.ChildrenBean()
            bean2.categoryId = 0
            bean2.categoryName = "全部"
            bean.children.add(0, bean2)
        }
        cateList.addAll(datas)
        setCategory()
    }

    var secondCategory: List<LifeAllCategoryBean.DataBean.ChildrenBean> = emptyList()
    var selectSubwayPosition = 0
    // -1 means no second-level row is marked as selected.
    var selectErjiSubwayPosition = 0
    var cateName = ""
    var sort = 0
    var area = ""
    // Binds cateList to the open window and restores the last chosen rows. The null checks cover a
    // reply arriving when no window has been opened yet.
    fun setCategory() {
        //一级分类列表
        secondCategory = cateList[selectSubwayPosition].children
        if (null != window) window!!.setSubwayData(cateList, selectSubwayPosition)
        window?.setOnSubWaySelectClickListener { position: Int ->
            if (position == 0) {
                selectSubwayPosition = position
                selectErjiSubwayPosition = -1
                allType.text = "全部类型"
                oneLevelCategoryId = cateList.get(selectSubwayPosition).categoryId
                twoLevelCategoryId = 0
                requestData()
                window?.dismiss()
            } else {
                selectSubwayPosition = position
                //二级分类列表
                secondCategory = cateList[selectSubwayPosition].children
                // Switching the parent shows its children with nothing selected; the filter
                // changes only when a child is tapped.
                window?.setErjiSubwayData(secondCategory, -1)
            }
        }
        if (null != window) window!!.setErjiSubwayData(secondCategory, selectErjiSubwayPosition)
        // A child tap commits both levels together, taking the parent from the first-level row
        // chosen last.
        window?.setOnSubWayErjiSelectClickListener { position: Int ->
            selectErjiSubwayPosition = position
            window?.dismiss()
            allType.text = secondCategory[selectErjiSubwayPosition].categoryName
            oneLevelCategoryId = cateList.get(selectSubwayPosition).categoryId
            twoLevelCategoryId = secondCategory[selectErjiSubwayPosition].categoryId
            requestData()
        }
    }

    var window: SelectClassifyWindow? = null
    var selectCityPosition = 0

    // Builds a new window each time, anchored to the header's parent. Only the sort window (type
    // 3) gets its item listener here. The area and category windows get theirs from setDistrict
    // and setCategory once their data arrives.
    private fun showSelectClassifyWindow(textView: TextView, type: Int) {
        val list = ArrayList<String>()
        var selectPosition = 0;
        // The distance option is added only when the intent's city code matches the stored
        // "nearCityCode", so it can only ever be index 5.
        if (type == 3) {
            //判断是否是当前城市
            if (loginCityCode != cityCode)
                list.addAll(listOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多"))
            else
                list.addAll(listOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多", "距离优先"))
            selectPosition = sortIndex
        }
        window = SelectClassifyWindow(this, list, selectPosition, type)
        window!!.setPopAnchor(textView.parent as ViewGroup)
        if (type == 3) {
            window?.setOnSelectClickListener { position: Int ->
                textView.text = list[position]
                if (type == 3) {
                    // The row index is the sort value sent to the fragments: 0 is smart sort, 1
                    // rating, 2 sales, and so on in list order.
                    sort = position
                    sortIndex = position
                }
                requestData()
            }
        }
        window?.show()
        // Any dismissal, with or without a choice, returns all three headers to the normal color.
        window!!.setPopDismissListener {
            allType.setTextColor(textView.resources.getColor(R.color.life_common))
            near.setTextColor(textView.resources.getColor(R.color.life_common))
            tVSort.setTextColor(textView.resources.getColor(R.color.life_common))
        }
    }

    var dirstrictList: ArrayList<GetDistrictList.DataBean> = java.util.ArrayList()
    var getBusinessCircleList: List<GetDistrictList.DataBean.ChildrenBean> = emptyList()


    // Each district gets a leading "全部类型" child that carries the district's own id. That lets the
    // second-level handler tell "whole district" (child 0) apart from a single business circle.
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>) {
        dirstrictList.clear()
        val categoryBean = GetDistrictList.DataBean()
        categoryBean.categoryId = 0
        categoryBean.categoryName = "全部"
        categoryBean.children = ArrayList()
        dirstrictList.add(categoryBean)
        for (bean in datas) {
            //添加全部
            val bean2 = GetDistrictList.DataBean.ChildrenBean()
            bean2.categoryId = bean.categoryId
            bean2.categoryName = "全部类型"
            bean.children.add(0, bean2)
        }
        dirstrictList.addAll(datas)
        setDistrict()
    }

    fun setDistrict() {
        // When several districts are present, the business circles of the remembered district are
        // shown, with the earlier second-level selection.
        getBusinessCircleList = dirstrictList[selectCityPosition].children
        if (null != window) window!!.setCityData(dirstrictList, selectCityPosition)
        window?.setOnCityClickListener { position: Int ->
            selectCityPosition = position
            // Row 0 is the "全部" entry with no children; it clears both area ids and applies
            // immediately.
            if (position == 0) {
                selectErjiCityPosition = -1
                districtId = 0
                businessCircleId = 0
                near.setText("全部")
                requestData()
                window?.dismiss()
            } else {
                //商圈二级列表
                getBusinessCircleList = dirstrictList[selectCityPosition].children
                window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
            }
        }
        if (null != window) window!!.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        window?.setOnErjiCityClickListener { it: Int ->
            selectErjiCityPosition = it
            // Child 0 filters by district and any other child by business circle. For example,
            // district 5 child 0 gives districtId 5 and businessCircleId 0, while a circle with id
            // 31 gives districtId 0 and businessCircleId 31. The header shows the district name or
            // the circle name to match.
            if (it == 0) {
                districtId = getBusinessCircleList.get(selectErjiCityPosition).categoryId
                businessCircleId = 0
            } else {
                districtId = 0
                businessCircleId = getBusinessCircleList.get(selectErjiCityPosition).categoryId
            }
            near.text = if (it == 0) dirstrictList[selectCityPosition].categoryName else getBusinessCircleList[selectErjiCityPosition].categoryName
            window?.dismiss()
            requestData()
        }
    }

    // Remembers the chosen sort row across windows, since each tap on the sort header builds a new
    // window.
    var sortIndex = 0
    var selectErjiCityPosition = -1

    private fun initTab() {
        // Guards against adding the tabs and fragments a second time if this is called again.
        if (mTabList.size > 0) {
            //已初始化则不再重复添加
            return
        }
        //对标题标签进行添加
        mTabList.add("店铺")
        mTabList.add("优惠团单")
        //添加fragment
        mFragmentList.add(run {
            val fragment = LifeSearchComboListFragment()
            val bundle = Bundle()
            bundle.putInt("types", 1)
            bundle.putString("searchKey", keyword)
            fragment.arguments = bundle
            fragment
        })
        //添加fragment
        mFragmentList.add(run {
            val fragment = LifeSearchComboListFragment()
            val bundle = Bundle()
            bundle.putInt("types", 2)
            bundle.putString("searchKey", keyword)
            fragment.arguments = bundle
            fragment
        })
        mFragmentList.add(run {
            val fragment = LifeSearchComboListFragment()
            val bundle = Bundle()
            bundle.putInt("types", 3)
            bundle.putString("searchKey", keyword)
            fragment.arguments = bundle
            fragment
        })
        viewPager.offscreenPageLimit = -1
        //为viewPager添加适配器
        viewPager.adapter = MyFragmentPager(supportFragmentManager)
        viewPager.offscreenPageLimit = mTabList.size
        //将TabLayout和ViewPager关联起来。
        tabstrip.setupWithViewPager(viewPager)
        tabstrip.setTabRippleColor(
            ColorStateList.valueOf(
                getContext().getResources().getColor(R.color.trans)
            )
        )
        // Custom title views are inflated only for the tabs that have a title in mTabList, and the
        // first one starts out marked selected.
        for (i in mTabList.indices) {
            val tabAt = tabstrip.getTabAt(i)!!
            tabAt.customView =
                LayoutInflater.from(this@LifeSearchResultActivity).inflate(R.layout.item_title, null)
            val titleTV = tabAt.customView!!.findViewById<TextView>(R.id.title_tv)
            titleTV.text = mTabList[i]
            if (i == 0) {
                titleTV.isSelected = true
                val viewView = tabAt.customView!!.findViewById<View>(R.id.view)
                viewView.visibility = View.VISIBLE
            }
        }
        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Marks the title and indicator of the selected tab and moves the pager there without
            // animation. Paging by swipe is turned off, so tabs are the only way to change the
            // page.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val titleTV = tab.customView?.findViewById<TextView>(R.id.title_tv)
                titleTV?.isSelected = true
                val viewView = tab.customView?.findViewById<View>(R.id.view)
                viewView?.visibility = View.VISIBLE
                currentIndex = tab.position
                viewPager.setCurrentItem(currentIndex, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val titleTV = tab.customView?.findViewById<TextView>(R.id.title_tv)
                titleTV?.isSelected = false
                val viewView = tab.customView?.findViewById<View>(R.id.view)
                viewView?.visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Posted so the selection runs after layout and after initView has set currentIndex from
        // the type extra.
        tabstrip.post { tabstrip.getTabAt(currentIndex)!!.select() }
    }

    var mFragmentList = ArrayList<LifeSearchComboListFragment>()
    var mTabList = ArrayList<String>()

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. getItem hands
    // out the instances already kept in mFragmentList, so those are the objects that searchKey and
    // requestData reach.
    private inner class MyFragmentPager(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

    }

    var pop: PopupWindow? = null

    // Only the fragment on screen receives the new filters; pages not visible keep their earlier
    // results until they are refreshed.
    fun requestData() {
        mFragmentList[viewPager.currentItem].requestData(
            districtId,
            businessCircleId,
            oneLevelCategoryId,
            twoLevelCategoryId,
            sort
        )
    }

    // Read on first use; if the intent has no city code, a fixed default code is used.
    val cityCode: String by lazy { intent.getStringExtra("cityCode") ?: "010" }
    // Read when the activity object is built, before initView; a missing value falls back to an
    // empty string.
    val loginCityCode: String = SpUtils.getInstance().getString("nearCityCode", "").toString()

}
