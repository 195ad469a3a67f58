/*
 * Shows search results for a keyword passed in the intent, as two pager tabs: a store list and a
 * nearby list. The intent's "type" extra (1, 2 or 3) decides which fragments and tab titles are
 * built. initView fills the fragment and title lists, then initTab binds them to the ViewPager and
 * TabLayout; the search action on the keyword box pushes the new keyword into the fragments. Three
 * filter headers open a SelectClassifyWindow whose two-level lists are filled from presenter
 * results in getAllCategorySuccess and getDistrictSuccess. Each final pick updates the shared
 * filter fields, and requestData forwards them to the nearby fragment only.
 */
package com.milanix.cn.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.ui.fragment.FreeNearSearchFragment
import com.example.lifelibrary.ui.fragment.HomeSearchComboListFragment
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.tabs.TabLayout
import com.milanix.cn.R
import com.milanix.cn.presenter.NewDreamSearchPresenter
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.setViewClick

//搜索结果页
@ClassPath(path = "new_home_search")
class NewDreamSearchResultActivity : BaseActivity<NewDreamSearchResultActivity, NewDreamSearchPresenter>() {


    /**
     * Index of the selected tab; index 1 shows the filter container and index 0 hides it.
     */
    private var currentIndex = 0
    /**
     * Parallel to mTabList: position i in both lists is the same tab. The adapter reads the
     * fragments and initTab reads the titles, so both must be filled before initTab runs.
     */
    var mFragmentList = ArrayList<Fragment>()
    var mTabList = ArrayList<String>()
    /**
     * Created only for type 3; for types 1 and 2 it stays null, so the search action and
     * requestData skip it.
     */
    var fragmentNear: FreeNearSearchFragment? = null
    var fragmentDream: HomeSearchDreamResultFragment? = null
    var homeSearchComboListFragment: HomeSearchComboListFragment? = null
    /**
     * Defaults to 0 when the extra is absent; any value other than 1, 2 or 3 leaves both lists
     * empty, so the pager has no pages.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    private val cityCode: String by lazy { ShopUtils.cityCode }
    /**
     * Read once when the activity is constructed. When it differs from cityCode, the near header
     * starts as 全城 and the nearby column offers only 全城 with no distance steps.
     */
    val loginCityCode: String =
        SpUtils.getInstance().getString("nearCityCode", "").toString()
    private var keywords = ""//搜索关键词
    val categoryId = 1
    var cateName: String = ""
    var area: String = ""
    var selectSubwayPosition = 0//一级分类的选择位置
    var selectErjiSubwayPosition = 0//二级分类的选择位置
    var cateList = ArrayList<LifeAllCategoryBean.DataBean>()//一级全部分类
    var secondCategory: List<LifeAllCategoryBean.DataBean.ChildrenBean> = emptyList()//二级分类的数据
    var selectCityPosition = 0//选择城市下标
    var selectErjiCityPosition = 0//选择二级城市下标位置
    var dirstrictList = ArrayList<GetDistrictList.DataBean>()//城市列表
    /**
     * Second-level entries of the district selected in the popup's first column, indexed by
     * selectErjiCityPosition.
     */
    var getBusinessCircleList: List<GetDistrictList.DataBean.ChildrenBean> = emptyList()
    var districtId = 0//区域
    var businessCircleId = 0//商圈
    /**
     * Holds the ChildrenBean id of a distance row, which is the distance in meters, e.g. 1000 for
     * "1km"; 0 means no distance limit.
     */
    var near = 0//附近距离
    var oneLevelCategoryId = 0//一级类别
    var twoLevelCategoryId = 0//二级类别
    /**
     * Code sent with requests, derived from sortIndex when a sort row is picked.
     */
    var sort = 0
    var sortIndex = 0//智能排序 好评优先 销量优先 低价优先  高价优先

    override fun initView() {
        super.initView()
       // Starts hidden because tab 0 is selected first; onTabSelected toggles it afterwards.
       findViewById<FrameLayout>(R.id.container).visibility = View.GONE
        keywords = intent.getStringExtra("searchKey").toString()
        if (loginCityCode != cityCode) {
           findViewById<TextView>(R.id.tvNear).text = "全城"
        }
        // Types 1 and 2 build the same two fragments, differ only in titles, and also pass "types"
        // = 2. Type 3 uses FreeNearSearchFragment for the second tab and passes no "types".
        when (type) {
            1, 2 -> {
                if (type == 1) {
                    mTabList.add("商城抵现购")
                    mTabList.add("附近抵现购")
                } else {
                    mTabList.add("商城送礼金")
                    mTabList.add("附近送礼金")
                }
                fragmentDream = HomeSearchDreamResultFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", type)
                    bundle.putInt("types", 2)
                    arguments = bundle
                }
                mFragmentList.add(fragmentDream!!)
                homeSearchComboListFragment = HomeSearchComboListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", type)
                    bundle.putInt("types", 2)
                    arguments = bundle
                }
                mFragmentList.add(homeSearchComboListFragment!!)
            }
            3 -> { //免费兑

                mTabList.add("商城免费兑")
                mTabList.add("附近免费兑")
                fragmentDream = HomeSearchDreamResultFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 3)
                    arguments = bundle
                }
                mFragmentList.add(fragmentDream!!) //商城
                fragmentNear = FreeNearSearchFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("type", 3)
                    arguments = bundle
                }
                mFragmentList.add(fragmentNear!!) //附近
            }
        }

        // Must run after the lists are filled, because the adapter and the tab loop read their
        // sizes.
        initTab()

        ToolUtils.setStatusColor(this, false)
        // Draws the status bar background in the search header color so the header appears to
        // extend to the top.
        getWindow().apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@NewDreamSearchResultActivity, R.color.search_top_bg)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        // Keeps keywords in sync with the box and shows the clear icon only while there is text.
        findViewById<EditText>(R.id.etKeywords)?.let {
            it.setEdit { s ->
                keywords = s.toString()
                findViewById<ImageFilterView>(R.id.ivClean)?.visibility =
                    if (keywords.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        }
        findViewById<EditText>(R.id.etKeywords).text = Editable.Factory.getInstance()
            .newEditable(keywords)
        // Only the search key with a non-empty keyword triggers a refresh; the keyword is pushed
        // into each existing fragment before it reloads. Returning false leaves the event
        // unconsumed.
        findViewById<EditText>(R.id.etKeywords)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && keywords.isNotEmpty()) {
                KeyboardUtils.hide(this)
                fragmentDream?.apply {
                    searchKey = keywords
                    refreshData()
                }
                fragmentNear?.apply {
                    searchKey = keywords
                    refresh()
                }

            }
            false
        }
        findViewById<EditText>(R.id.etKeywords)?.requestFocus()
    }
    /**
     * Hands out the prebuilt fragments from mFragmentList instead of creating new ones. With this
     * behavior, only the visible page is resumed and the others are held at STARTED.
     */
    private inner class MyFragmentPager(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

    }

    override fun getLayout(): Int {
        return R.layout.activity_dream_search_result_new
    }

    private fun initTab() {
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = -1
        findViewById<ViewPager>(R.id.viewPager)
            .apply { adapter = MyFragmentPager(supportFragmentManager) }
        // A limit equal to the tab count, for example 2, keeps every page alive, so the fragment
        // fields stay usable by the search action.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mTabList.size
        findViewById<TabLayout>(R.id.tabstrip).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabstrip).tabRippleColor =
            ColorStateList.valueOf(context.resources.getColor(R.color.trans))

        // Replaces each tab with a custom title view. The first tab is marked selected by hand,
        // because the listener below is added afterwards and does not report the initial
        // selection.
        for (i in 0 until mTabList.size) {
            val tab = findViewById<TabLayout>(R.id.tabstrip).getTabAt(i)
            tab!!.customView =
                LayoutInflater.from(this).inflate(R.layout.item_title, null)
            tab.customView!!.findViewById<TextView>(R.id.title_tv).text = mTabList[i]

            if (i == 0) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(com.jallerex.shoplibrary.R.id.view).visibility = View.VISIBLE
            }
        }

        findViewById<TabLayout>(R.id.tabstrip).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // INVISIBLE hides the underline but keeps its space, so the tab width does not
                // jump.
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(com.jallerex.shoplibrary.R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(com.jallerex.shoplibrary.R.id.view).visibility = View.VISIBLE
                // Jumps without animation, so the pager and the tabs stay in step.
                currentIndex = tab.position
                findViewById<ViewPager>(R.id.viewPager)
                    .setCurrentItem(
                        currentIndex, false
                    )
                // The filter container is tied to the nearby tab only.
                if (currentIndex == 1) {
                    findViewById<FrameLayout>(R.id.container).visibility = View.VISIBLE
                } else if (currentIndex == 0) {
                    findViewById<FrameLayout>(R.id.container).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Registers one handler for the three filter headers and the clear icon. Each header turns
     * itself red, resets the other two and opens the popup with its kind.
     */
    override fun onClick() {
        super.onClick()
        setViewClick({
            when (it) {
                findViewById<TextView>(R.id.allType) -> {
                    findViewById<TextView>(R.id.allType).setTextColor(resources.getColor(R.color.life_redcolor))
                    findViewById<TextView>(R.id.tvNear).setTextColor(resources.getColor(R.color.life_common))
                    findViewById<TextView>(R.id.tVSort).setTextColor(resources.getColor(R.color.life_common))
                    showSelectClassifyWindow(findViewById<TextView>(R.id.allType), 2)
                    // Categories are fetched once; later opens reuse cateList and go straight to
                    // setCategory.
                    if (cateList.isNotEmpty()) {
                        setCategory()
                    } else {
                        // The result arrives in getAllCategorySuccess, which fills the popup that
                        // was just created.
                        mPresenter?.allCategory()
                    }
                }
                findViewById<TextView>(R.id.tvNear) -> {
                    findViewById<TextView>(R.id.allType).setTextColor(resources.getColor(R.color.life_common))
                    findViewById<TextView>(R.id.tvNear).setTextColor(resources.getColor(R.color.life_redcolor))
                    findViewById<TextView>(R.id.tVSort).setTextColor(resources.getColor(R.color.life_common))
                    showSelectClassifyWindow(findViewById<TextView>(R.id.tvNear), 1)
                    val map = HashMap<String, Any>()
                    map["cityCode"] = cityCode
                    // Districts are fetched again on every open; getDistrictSuccess clears and
                    // rebuilds the list.
                    mPresenter!!.getDistrictList(map)
                }
                findViewById<TextView>(R.id.tVSort) -> {
                    findViewById<TextView>(R.id.allType).setTextColor(resources.getColor(R.color.life_common))
                    findViewById<TextView>(R.id.tvNear).setTextColor(resources.getColor(R.color.life_common))
                    findViewById<TextView>(R.id.tVSort).setTextColor(resources.getColor(R.color.life_redcolor))
                    showSelectClassifyWindow(findViewById<TextView>(R.id.tVSort), 3)
                }
                findViewById<ImageFilterView>(R.id.ivClean) -> {
                    // Clearing the text runs the setEdit callback, which hides the clear icon
                    // again.
                    findViewById<EditText>(R.id.etKeywords)?.setText(null)
                }
            }
        }, false, findViewById(R.id.allType), findViewById(R.id.tvNear), findViewById(R.id.tVSort), findViewById(R.id.ivClean))
    }

    /**
     * The most recently created popup; each header click replaces it. setCategory and setDistrict
     * write into whichever popup is current.
     */
    var window: SelectClassifyWindow? = null

    /*
        1.附近  2.全部分类  3.排序
     */
    private fun showSelectClassifyWindow(view: TextView, kind: Int) {
        // Rows are supplied here only for kind 3. For kinds 1 and 2 the list stays empty, and the
        // content arrives later through setSubwayData or setCityData.
        val data = arrayListOf<String>()
        if (kind == 3) {
            if (loginCityCode != cityCode) {
                data.addAll(listOf("智能排序", "好评优先", "销量优先", "低价优先", "高价优先"))
            } else {
                data.addAll(listOf("智能排序", "好评优先", "销量优先", "低价优先", "高价优先"))
            }
        }
        // sortIndex is passed as the highlighted row, so reopening the sort popup marks the last
        // choice.
        window = SelectClassifyWindow(this, data, sortIndex, kind)
        window?.setPopAnchor(view.parent as ViewGroup)
        if (kind == 3) {
            window?.setOnSelectClickListener {
                view.text = data[it]
                if (kind == 3) {
                    sortIndex = it
                    // The list has no gift, cash or distance rows (codes 3-5), so 低价优先 at 3
                    // sends 6 and 高价优先 at 4 sends 7.
                    sort = if (it >= 3) it + 3 else it
                }
                requestData()
            }
        }
        window?.show()
        // On any dismissal, all three headers return to the common color, whichever one opened the
        // popup.
        window!!.setPopDismissListener {
            findViewById<TextView>(R.id.allType).setTextColor(view.resources.getColor(R.color.life_common))
            findViewById<TextView>(R.id.tvNear).setTextColor(view.resources.getColor(R.color.life_common))
            findViewById<TextView>(R.id.tVSort).setTextColor(view.resources.getColor(R.color.life_common))
        }
    }


    /**
     * Sends the current filter fields to the nearby fragment. With types 1 and 2 fragmentNear is
     * null, so nothing is sent.
     */
    fun requestData() {
        fragmentNear?.requestData(
            districtId = districtId,
            near = near,
            businessCircleId = businessCircleId,
            oneLevelCategoryId = oneLevelCategoryId,
            twoLevelCategoryId = twoLevelCategoryId,
            sort = sort
        )
    }

    /**
     * Puts a synthetic 全部类型 entry (id 0, no children) at cateList index 0, and inserts a 全部类型
     * child with id 0 at the head of each real category's children, changing the passed lists in
     * place. Index 0 in both columns therefore means no category filter at that level.
     */
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        val categoryBean = LifeAllCategoryBean.DataBean()
        categoryBean.categoryId = 0
        categoryBean.categoryName = "全部类型"
        categoryBean.children = arrayListOf()
        cateList.add(categoryBean)
        datas.forEach {
            val bean = LifeAllCategoryBean.DataBean.ChildrenBean()
            bean.categoryId = 0
            bean.categoryName = "全部类型"
            it.children.add(0, bean)
        }
        cateList.addAll(datas)
        setCategory()
    }

    /*
      设置分类
   */
    fun setCategory() {
        // Requires a non-empty cateList. The second column opens on the children of the last
        // first-level choice.
        secondCategory = cateList[selectSubwayPosition].children
        window?.apply {
            setSubwayData(cateList, selectSubwayPosition)
            setOnSubWaySelectClickListener {
                when (it) {
                    // The synthetic entry: oneLevelCategoryId becomes its id 0 and
                    // twoLevelCategoryId 0, and the request is sent at once because there is no
                    // second level to pick.
                    0 -> {
                        selectSubwayPosition = it
                        selectErjiSubwayPosition = -1
                        findViewById<TextView>(R.id.allType).text = "全部类型"
                        this@NewDreamSearchResultActivity.oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
                        this@NewDreamSearchResultActivity.twoLevelCategoryId = 0
                        requestData()
                        this@NewDreamSearchResultActivity.window?.dismiss()
                    }
                    else -> {
                        selectSubwayPosition = it
                        secondCategory = cateList[it].children
                        this@NewDreamSearchResultActivity.window?.setErjiSubwayData(secondCategory, -1)
                    }
                }
            }
            setErjiSubwayData(secondCategory, selectErjiSubwayPosition)
            // A child pick sets both ids. For example, child 0 (the inserted 全部类型, id 0) under a
            // category with id 7 gives oneLevelCategoryId 7 and twoLevelCategoryId 0.
            setOnSubWayErjiSelectClickListener { position ->
                selectErjiSubwayPosition = position
                this@NewDreamSearchResultActivity.window?.dismiss()
                findViewById<TextView>(R.id.allType).text = secondCategory[selectErjiSubwayPosition].categoryName
                oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
                twoLevelCategoryId = secondCategory[selectErjiSubwayPosition].categoryId
                requestData()
            }
        }
    }


    /*
          区域列表接口返回
       */
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>) {
        // Cleared because the list is rebuilt on every open, unlike cateList.
        dirstrictList.clear()
        val beanSub = GetDistrictList.DataBean()
        beanSub.categoryId = 0
        beanSub.categoryName = "附近"
        // In the same city, the nearby column offers distances whose ids are meters; otherwise it
        // offers only 全城 with id 0.
        if (loginCityCode == cityCode)
            beanSub.children = arrayListOf(
                GetDistrictList.DataBean.ChildrenBean(0, "全城"),
                GetDistrictList.DataBean.ChildrenBean(500, "500m"),
                GetDistrictList.DataBean.ChildrenBean(1000, "1km"),
                GetDistrictList.DataBean.ChildrenBean(3000, "3km"),
                GetDistrictList.DataBean.ChildrenBean(5000, "5km"),
                GetDistrictList.DataBean.ChildrenBean(10000, "10km")
            )
        else
            beanSub.children = arrayListOf(GetDistrictList.DataBean.ChildrenBean(0, "全城"))
        dirstrictList.add(beanSub)
        datas.forEach {
            // Each district gets a leading 全城 row that carries the district's own id, so picking
            // index 0 selects the whole district.
            it.children.add(0, GetDistrictList.DataBean.ChildrenBean(it.categoryId, "全城"))
        }

        dirstrictList.addAll(datas)
        setDistrict()
    }

    /*
        设置区域数据
     */
    fun setDistrict() {
        // Restores the previous selections in both columns when the popup reopens.
        getBusinessCircleList = dirstrictList[selectCityPosition].children
        window?.apply {
            setCityData(dirstrictList, selectCityPosition)
            setOnCityClickListener {
                selectCityPosition = it
                getBusinessCircleList = dirstrictList[it].children
                // Switching districts highlights the stored second-level index in the new
                // district's list.
                this@NewDreamSearchResultActivity.window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
            }
        }
        window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        window?.setOnErjiCityClickListener {
            selectErjiCityPosition = it
            val categoryId = getBusinessCircleList[selectErjiCityPosition].categoryId
            val categoryName = getBusinessCircleList[selectErjiCityPosition].categoryName
            // Nearby column: a distance clears the district and circle ids. For example, "1km"
            // gives near = 1000, and 全城 at index 0 gives near 0 with the label 附近.
            if (selectCityPosition == 0) { //附近
                districtId = 0
                businessCircleId = 0
                near = categoryId
                findViewById<TextView>(R.id.tvNear).text = if (it == 0) "附近" else categoryName
            } else {
                // District column: index 0 (全城, carrying for example district id 12) gives
                // districtId 12 and businessCircleId 0. Any other row gives districtId 0 and
                // businessCircleId set to that circle's id; the label shows the district or circle
                // name.
                districtId = if (it == 0) categoryId else 0
                businessCircleId = if (it == 0) 0 else categoryId
                near = 0
                findViewById<TextView>(R.id.tvNear).text = if (it == 0) dirstrictList[selectCityPosition].categoryName else categoryName
            }

            window?.dismiss()
            requestData()
        }
    }

    /**
     * Supplies the presenter behind mPresenter, which serves the allCategory and getDistrictList
     * calls above.
     */
    override fun initPresenter(): NewDreamSearchPresenter {
        isDefault = false
        return NewDreamSearchPresenter()
    }

}
