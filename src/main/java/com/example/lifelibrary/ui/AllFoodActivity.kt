/*
 * Runs a food listing screen with two tabbed pages, each a list fragment, and three filter buttons
 * for category, area and sort order. Each button click builds a new SelectClassifyWindow popup and
 * stores it in the window field. For category and area, a presenter call then delivers data to
 * getAllCategorySuccess or getDistrictSuccess, which fill that stored popup through setCategory or
 * setDistrict, so the popup must exist before the data arrives. Every choice made in a popup
 * updates the shared filter fields and calls requestData, which sends the same six values to both
 * fragments.
 */
package com.example.lifelibrary.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.presenter.AllFoodPresenter
import com.example.lifelibrary.ui.fragment.LifeGoodList1Fragment
import com.example.lifelibrary.ui.fragment.LifeGoodListFragment
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_all_food.*

class AllFoodActivity : BaseActivity<AllFoodActivity, AllFoodPresenter>() {
    // Read from the "type" extra, default 0; a value of 3 switches the sort popup to its
    // price-based list and code table.
    val type1 by lazy { intent.getIntExtra("type", 0) }
    val categoryId by lazy { intent.getIntExtra("categoryId", 0) }
    val intentFlag by lazy { intent.getStringExtra("intentFlag") }
    // Falls back to "010" when the extra is absent.
    val cityCode by lazy { intent.getStringExtra("cityCode") ?: "010" }
    // Read once when the object is built; when it equals cityCode the user is in their saved city,
    // so "附近" distance rows and the "距离优先" sort row are offered.
    val loginCityCode = SpUtils.getInstance().getString("nearCityCode", "").toString()
    // Filter values sent by requestData; near holds a distance in meters taken from the distance
    // rows, for example 3000 for "3km".
    var near = 0
    var businessCircleId = 0
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    // Server sort code mapped from sortIndex, which only holds the row position in the popup.
    var sort = 0
    var districtId = 0
    var sortIndex = 0 // 默认排序值

    // Index 0 is the synthetic "全部类型" entry; filled on the first category response and reused on
    // later clicks.
    var cateList = arrayListOf<LifeAllCategoryBean.DataBean>()
    var selectSubwayPosition = 0
    // -1 means no second-level row is highlighted.
    var selectErjiSubwayPosition = 0
    var secondCategory: List<LifeAllCategoryBean.DataBean.ChildrenBean> = emptyList()

    // Rebuilt on every district response, since districts are fetched on each area click.
    var dirstrictList = arrayListOf<GetDistrictList.DataBean>()
    var selectCityPosition = 0
    var selectErjiCityPosition = 0
    var getBusinessCircleList: List<GetDistrictList.DataBean.ChildrenBean> = emptyList()

    var cateName = ""
    var area = ""

    // Parallel lists: tab title i belongs to fragment i.
    var mFragmentList = ArrayList<Fragment>()
    var mTabList = ArrayList<String>()
    // The same instances sit in mFragmentList and receive requestData, so filters reach the pages
    // actually shown.
    val fragment1 by lazy { LifeGoodList1Fragment() }
    val fragment2 by lazy { LifeGoodListFragment() }
    override fun getLayout(): Int {
        return R.layout.activity_all_food
    }

    override fun initPresenter(): AllFoodPresenter? {
        isDefault = false
        return AllFoodPresenter()
    }

    override fun initView() {
        super.initView()
        // Outside the saved city there is no "nearby" filter, so the area button starts as "全城".
        if (loginCityCode != cityCode) {
            findViewById<TextView>(R.id.tvNear).text = "全城"
        }
        // "flag" selects dark back icon and title; anything else, including null, selects white.
        if (intentFlag == "flag") {
            ivBack.setColorFilter(Color.BLACK)
            title_tv.setTextColor(Color.BLACK)
        } else {
            ivBack.setColorFilter(Color.WHITE)
            title_tv.setTextColor(Color.WHITE)
        }
        title_tv.text = intent.getStringExtra("comboName")
        title_tv.setTextColor(if (intentFlag == "flag") Color.BLACK else Color.WHITE)
        // Zero means no fixed subcategory, so the food-themed status bar and backgrounds are
        // applied; nonzero fixes the category, shows comboName on the category button and disables
        // it.
        twoLevelCategoryId = intent?.getIntExtra("twoLevelCategoryId", 0)!!
        if (twoLevelCategoryId == 0) {
            val window: Window = getWindow()
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.food_top)
            llTop.setBackgroundResource(R.drawable.food_top_bg1)
            food_lin.setBackgroundResource(R.drawable.food_top_bg2)
        } else {
            allType.text = intent.getStringExtra("comboName")
            findViewById<TextView>(R.id.allType).isEnabled = false
        }
        // Seeds the first-level filter so the first request is already narrowed; setCategory also
        // uses categoryId to preselect its row.
        if (categoryId > 0) {
            oneLevelCategoryId = categoryId
        }
        initTab()
    }

    override fun initData() {
        super.initData()
    }

    private fun initTab() {
        // Guard so a repeated call does not add duplicate tabs and fragments.
        if (mTabList.size > 0) return
        mTabList.add("美食餐厅")
        mTabList.add("优惠团单")

        mFragmentList.add(fragment1)
        mFragmentList.add(fragment2)

        viewPager.offscreenPageLimit = -1
        viewPager.adapter = MyFragmentPager(supportFragmentManager)
        // A limit equal to the page count keeps both fragments alive, so both can take requestData
        // at any time.
        viewPager.offscreenPageLimit = mTabList.size

        // Creates one tab per adapter page; the loop below replaces each tab's view with
        // item_title.
        tabstrip.setupWithViewPager(viewPager)

        tabstrip.tabRippleColor = ColorStateList.valueOf(
            getContext().resources
                .getColor(R.color.trans)
        )

        for (position in mTabList.indices) {
            tabstrip.getTabAt(position)!!
                .setCustomView(LayoutInflater.from(this).inflate(R.layout.item_title, null))
            val customView = tabstrip.getTabAt(position)!!.customView
            val tvTitle = customView!!.findViewById<TextView>(R.id.title_tv)
            tvTitle.text = mTabList[position]
            // The first tab is marked by hand because the listener is attached after the tabs
            // exist and does not fire for the initial selection.
            if (position == 0) {
                tvTitle.isSelected = true
                customView.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }
        // Toggles the title's selected state and underline view, and switches page without a
        // scroll animation.
        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                viewPager.setCurrentItem(tab.position, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    // Each filter button turns itself red and the other two common, then opens a popup of its
    // kind: 2 for category, 1 for area, 3 for sort.
    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                allType -> {
                    allType.setTextColor(resources.getColor(R.color.life_redcolor))
                    tvNear.setTextColor(resources.getColor(R.color.life_common))
                    tVSort.setTextColor(resources.getColor(R.color.life_common))
                    // The popup is created first so that setCategory, called here or from the
                    // presenter callback, has a window to fill.
                    showSelectClassifyWindow(allType, 2)
                    // Categories are fetched only once; later clicks reuse cateList.
                    if (cateList.isNotEmpty()) setCategory()
                    else mPresenter?.allCategory()
                }
                tvNear -> {
                    allType.setTextColor(resources.getColor(R.color.life_common))
                    tvNear.setTextColor(resources.getColor(R.color.life_redcolor))
                    tVSort.setTextColor(resources.getColor(R.color.life_common))
                    showSelectClassifyWindow(tvNear, 1)
                    mPresenter!!.getDistrictList(
                        HashMap<String, Any>().apply {
                            put("cityCode", cityCode)
                        }
                    )
                }
                tVSort -> {
                    allType.setTextColor(resources.getColor(R.color.life_common))
                    tvNear.setTextColor(resources.getColor(R.color.life_common))
                    tVSort.setTextColor(resources.getColor(R.color.life_redcolor))
                    showSelectClassifyWindow(tVSort, 3)
                }
                ivBack -> finish()
                search -> {
                    toActivity(LifeSearchActivity::class.java, null)
                }
            }
        }, false, allType, tvNear, tVSort, ivBack, search)
    }

    //所有分类
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        // Prepends a first-level "全部类型" with id 0 and no children, and gives every real category a
        // "全部类型" child with id 0, so row 0 at either level means no filter. Example: datas [A(5,
        // [x, y])] gives cateList [全部(0, []), A(5, [全部(0), x, y])].
        var bean1 = LifeAllCategoryBean.DataBean().apply {
            categoryId = 0
            categoryName = "全部类型"
            children = arrayListOf()
        }
        cateList.add(bean1)
        datas.forEach {
            var bean1 = LifeAllCategoryBean.DataBean.ChildrenBean().apply {
                categoryId = 0
                categoryName = "全部类型"
            }
            it.children.add(0, bean1)
        }
        cateList.addAll(datas)
        setCategory()
    }

    fun setCategory() {
        // Preselects the row whose id matches categoryId; if none matches, the previous position
        // stays.
        if (categoryId > 0) {
            cateList.forEachIndexed { index, subwayList ->
                if (subwayList.categoryId == categoryId) {
                    selectSubwayPosition = index
                }
            }
        }
        secondCategory = cateList[selectSubwayPosition].children
        window?.setSubwayData(cateList, selectSubwayPosition, if (categoryId > 0) 1 else 0)
        window?.setOnSubWaySelectClickListener { position ->
            if (position == 0) { //全部二级 直接关闭弹框
                selectSubwayPosition = position
                selectErjiSubwayPosition = -1
                allType.text = "全部类型"
                oneLevelCategoryId = cateList[selectSubwayPosition].categoryId!!
                twoLevelCategoryId = 0
                requestData()
                window?.dismiss()
            } else {
                // Any other first-level row only refreshes the second list with nothing
                // highlighted; no request is sent until a second-level row is picked.
                selectSubwayPosition = position
                secondCategory = cateList[position].children
                window?.setErjiSubwayData(secondCategory, -1)
            }
        }
        window?.setErjiSubwayData(secondCategory, selectErjiSubwayPosition)
        window?.setOnSubWayErjiSelectClickListener { position ->
            selectErjiSubwayPosition = position
            window?.dismiss()
            allType.text = secondCategory[selectErjiSubwayPosition].categoryName
            oneLevelCategoryId = cateList[selectSubwayPosition].categoryId!!
            twoLevelCategoryId =
                secondCategory[selectErjiSubwayPosition].categoryId!!
            requestData()
        }
    }

    //区域
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>) {
        // The first entry is "附近" with distance rows in meters (0 to 10000) in the saved city,
        // otherwise "全城" with a single 0 row.
        dirstrictList.clear()
        var bean1 = GetDistrictList.DataBean().apply {
            categoryId = 0
            categoryName = if (loginCityCode == cityCode) "附近" else "全城"
            if (loginCityCode == cityCode) {
                children = arrayListOf(
                    GetDistrictList.DataBean.ChildrenBean(0, "全城"),
                    GetDistrictList.DataBean.ChildrenBean(500, "500m"),
                    GetDistrictList.DataBean.ChildrenBean(1 * 1000, "1km"),
                    GetDistrictList.DataBean.ChildrenBean(3 * 1000, "3km"),
                    GetDistrictList.DataBean.ChildrenBean(5 * 1000, "5km"),
                    GetDistrictList.DataBean.ChildrenBean(10 * 1000, "10km")
                )
            } else children = arrayListOf(GetDistrictList.DataBean.ChildrenBean(0, "全城"))
        }
        dirstrictList.add(bean1)
        // Each district gets a leading "全城" child carrying the district's own id, so choosing it
        // filters by the whole district.
        datas.forEach {
            it.children.add(
                0, GetDistrictList.DataBean.ChildrenBean(it.categoryId, "全城")
            )
        }
        dirstrictList.addAll(datas)
        setDistrict()
    }

    fun setDistrict() {
        getBusinessCircleList = dirstrictList[selectCityPosition].children
        window?.setCityData(dirstrictList, selectCityPosition)
        // Switching district keeps selectErjiCityPosition, so the same row index is highlighted in
        // the new list.
        window?.setOnCityClickListener { i ->
            selectCityPosition = i
            getBusinessCircleList = dirstrictList[i].children
            window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        }
        window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        //市 区 选中事件
        window?.setOnErjiCityClickListener { position ->
            selectErjiCityPosition = position
            val categoryId =
                getBusinessCircleList[selectErjiCityPosition].categoryId
            val categoryName =
                getBusinessCircleList[selectErjiCityPosition].categoryName
            // Under the first entry only near is set, for example the "3km" row gives near 3000
            // with district and circle 0. Elsewhere row 0 sets districtId to the district id, and
            // other rows set businessCircleId to the row id with districtId 0.
            if (selectCityPosition == 0) { //附近
                districtId = 0
                businessCircleId = 0
                near = categoryId
                tvNear.text = if (position == 0) "全城" else categoryName
            } else {//市
                districtId = if (position == 0) categoryId else 0
                businessCircleId = if (position == 0) 0 else categoryId
                near = 0
                tvNear.text =
                    if (position == 0) dirstrictList[selectCityPosition].categoryName else categoryName
            }
            window?.dismiss()
            requestData()
        }
    }

    // JVM getter renamed so it does not clash with Activity.getWindow()
    @get:JvmName("getWindow_2")
    var window: SelectClassifyWindow? = null
    // Only the sort popup gets items here; category and area popups start empty and are filled
    // later by setCategory or setDistrict.
    private fun showSelectClassifyWindow(anchor: TextView, type: Int) {
        val items = ArrayList<String>()
        // Four lists: the saved city adds "距离优先", and type1 3 uses price rows instead of the gift
        // and cash rows.
        if (type == 3) {
            if (loginCityCode != cityCode) {
                if (type1 == 3) {
                    items.addAll(
                        listOf(
                            "智能排序", "好评优先", "销量优先",
                            "低价优先", "高价优先"
                        )
                    )
                } else {
                    items.addAll(
                        listOf(
                            "智能排序",
                            "好评优先",
                            "销量优先",
                            "送礼金最多",
                            "使用抵现金最多"
                        )
                    )
                }
            } else {
                if (type1 == 3) {
                    items.addAll(
                        listOf(
                            "智能排序",
                            "好评优先",
                            "销量优先",
                            "距离优先",
                            "低价优先",
                            "高价优先"
                        )
                    )
                } else {
                    items.addAll(
                        listOf(
                            "智能排序",
                            "好评优先",
                            "销量优先",
                            "送礼金最多",
                            "使用抵现金最多",
                            "距离优先"
                        )
                    )
                }
            }
        }

        // Replaces any earlier popup; sortIndex is passed for every popup type so a reopened sort
        // popup shows the last pick.
        window = SelectClassifyWindow(this, items, sortIndex, type)
        window!!.apply {
            setPopAnchor(anchor.parent as ViewGroup)
            if (type == 3) {
                setOnSelectClickListener { position ->
                    sortIndex = position
                    // The same branch conditions as the item lists keep codes aligned with labels:
                    // good reviews 5, sales 6, distance 1, low price 3, high price 4, "送礼金最多" 7,
                    // "使用抵现金最多" 2. Example: type1 3 in the saved city, row 3 "距离优先" gives 1, while
                    // outside it row 3 "低价优先" gives 3.
                    sort = if (type1 == 3) {
                        if (loginCityCode != cityCode) {
                            when (position) {
                                0 -> 0
                                1 -> 5
                                2 -> 6
                                3 -> 3
                                4 -> 4
                                else -> 0
                            }
                        } else {
                            when (position) {
                                0 -> 0
                                1 -> 5
                                2 -> 6
                                3 -> 1
                                4 -> 3
                                5 -> 4
                                else -> 0
                            }
                        }
                    } else {
                        if (loginCityCode != cityCode) {
                            when (position) {
                                0 -> 0
                                1 -> 5
                                2 -> 6
                                3 -> 7
                                4 -> 2
                                else -> 0
                            }
                        } else {
                            when (position) {
                                0 -> 0
                                1 -> 5
                                2 -> 6
                                3 -> 7
                                4 -> 2
                                5 -> 1
                                else -> 0
                            }
                        }
                    }
                    anchor.text = items[position]
                    window?.dismiss()
                    requestData()
                }
            }
            show()
            // Runs on any dismiss, including after a selection, and resets all three buttons to
            // the common color.
            setPopDismissListener {
                allType.setTextColor(
                    anchor.resources.getColor(
                        R.color.life_common
                    )
                )
                tvNear.setTextColor(
                    anchor.resources.getColor(
                        R.color.life_common
                    )
                )
                tVSort.setTextColor(
                    anchor.resources.getColor(
                        R.color.life_common
                    )
                )
            }
        }
    }

    fun requestData() {
        // Both pages get identical filters so switching tabs shows matching results.
        fragment1.requestData(districtId, near, businessCircleId, oneLevelCategoryId, twoLevelCategoryId, sort)
        fragment2.requestData(districtId, near, businessCircleId, oneLevelCategoryId, twoLevelCategoryId, sort)
    }

    private inner class MyFragmentPager constructor(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }
}
