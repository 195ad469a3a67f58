/*
 * Runs a keyword search screen with six tabs of result fragments and a bar of three drop-down
 * filters: category, area and sort. initView builds the tabs and fragments and fills the search
 * box from the "searchKey" extra. When the keyboard's search action fires, it passes the current
 * keyword to every fragment and asks each one to reload. The filter labels open a
 * SelectClassifyWindow; the category and district replies from the presenter return through
 * getAllCategorySuccess and getDistrictSuccess, which wire the window's listeners to update the
 * selected positions and ids kept in fields. The first search result returns through
 * getSearchSuccess into the goods and store adapters.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.fragment.FreeNearSearchFragment
import com.example.lifelibrary.ui.fragment.HomeSearchComboListFragment
import com.example.lifelibrary.ui.fragment.HomeSearchComboListFragment1
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.tabs.TabLayout
import com.milanix.cn.R
import com.milanix.cn.adapter.HomeSearchGoodsAdapter
import com.milanix.cn.adapter.HomeSearchStoreAdapter
import com.milanix.cn.bean.SearchResultBean
import com.milanix.cn.presenter.NewHomeSearchPresenter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_home_search_result_new.*

class NewHomeSearchResultActivity : BaseActivity<NewHomeSearchResultActivity, NewHomeSearchPresenter>() {
    // Inside also the receiver is still the activity, so isDefault is set on the activity, not on
    // the new presenter that is returned.
    override fun initPresenter() = NewHomeSearchPresenter().also { isDefault=false }

    override fun getLayout() = R.layout.activity_home_search_result_new

    override fun initView() {
        super.initView()
        // When the located city differs from the current city, the area label starts with the
        // whole-city text, which matches the only first-level entry getDistrictSuccess builds in
        // that case.
        if (loginCityCode != cityCode) tvNear.text = "全城"
        // Tab 0 is selected first, and onTabSelected keeps the container hidden for index 0, so it
        // starts hidden.
        container.visibility = View.GONE
        // The first search uses the lazy searchKey (empty when the extra is missing), and its
        // result comes back through getSearchSuccess.
        requestData(searchKey)
        tvCancel.setOnClickListener {
            finish()
        }
        ToolUtils.setStatusColor(this,false)
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor=ContextCompat.getColor(this@NewHomeSearchResultActivity, R.color.search_top_bg)
        }
        keywords = intent.getStringExtra("searchKey").toString()

        // MyFragmentPager gives no page titles, so these strings reach the tabs only through
        // initTab; index i here must name the fragment added i-th below.
        tabList.add("商品兑换");tabList.add("附近兑换");tabList.add("商城店铺");tabList.add("商城商品");tabList.add("附近店铺");tabList.add("附近商品")

        // Each fragment is kept in a field so the search action can reach it, and it is also
        // appended to mFragmentList, where its index is its tab position.
        fragmentDream = SearchDreamResultFragment().apply { arguments = Bundle().apply { putInt("type", 3) } }.also { mFragmentList.add(it) }
        fragmentNearGoods=FreeNearSearchFragment().apply { arguments = Bundle().apply { putInt("type", 3) } }.also{ mFragmentList.add(it) }
        fragmentSearchShop = SearchShopResultFragment().apply { arguments = Bundle() }.also { mFragmentList.add(it) }
        fragment = HomeSearchResultFragment().apply { arguments = Bundle() }.also { mFragmentList.add(it) }
        homeSearchComboListFragment=HomeSearchComboListFragment().apply { arguments = Bundle().apply { putInt("types", 1) } }.also { mFragmentList.add(it) }
        homeSearchComboListFragment1=HomeSearchComboListFragment1().apply { arguments = Bundle().apply { putInt("types", 2) } }.also { mFragmentList.add(it) }

        // initTab must run after both lists are filled, because it reads tabList.size and the
        // adapter reads mFragmentList.
        initTab()

        // Keeps keywords in step with the edited text, so the search action reads what is in the
        // box.
        etKeywords?.setEdit {
            keywords = it.toString()
        }
        etKeywords.text = Editable.Factory.getInstance().newEditable(keywords)
        etKeywords?.setOnEditorActionListener { v,actionId,keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // With an empty keyword nothing happens and the keyboard stays open; otherwise
                // each fragment gets the keyword first and then its own reload call, and the two
                // combo fragments also get types 1 and 2 again, the same values as their "types"
                // arguments.
                if (keywords.isNotEmpty()){
                    KeyboardUtils.hide(this@NewHomeSearchResultActivity)
                    fragmentDream?.searchKey = keywords
                    fragmentDream?.refreshData()
                    fragmentNearGoods?.searchKey = keywords
                    fragmentNearGoods?.refresh()
                    fragmentSearchShop?.searchKey = keywords
                    fragmentSearchShop?.requestData()
                    fragment?.searchKey = keywords
                    fragment?.refreshData()
                    homeSearchComboListFragment?.searchKey = keywords
                    homeSearchComboListFragment?.types = 1
                    homeSearchComboListFragment?.refresh()
                    homeSearchComboListFragment1?.searchKey = keywords
                    homeSearchComboListFragment1?.types = 2
                    homeSearchComboListFragment1?.refresh()
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        etKeywords?.requestFocus()
    }

    // Builds cateList as an "all types" first-level entry with id 0 and no children, followed by
    // the server list, and inserts an "all types" child with id 0 at index 0 of each server
    // entry's children.
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>){
        val bean1 = LifeAllCategoryBean.DataBean()
        bean1.categoryId = 0
        bean1.categoryName = "全部类型"
        bean1.children= arrayListOf()
        cateList.add(bean1)
        for (j in datas){
            val bean = LifeAllCategoryBean.DataBean.ChildrenBean()
            bean.categoryId = 0
            bean.categoryName = "全部类型"
            j.children.add(0,bean)
        }
        cateList.addAll(datas)
        setCategory()
    }
    var secondCategory: List<LifeAllCategoryBean.DataBean.ChildrenBean> = emptyList()
    // Fills the latest classifyWindow and attaches its listeners. Example: tapping first-level row
    // 0 sets both ids to 0 and closes the window. Tapping row 2 shows row 2's children with
    // nothing selected and leaves the window open; tapping child 0 then sets the label to the
    // prepended "all types" child, the one-level id to row 2's id and the two-level id to 0.
    fun setCategory(){
        secondCategory = cateList[selectSubwayPosition].children
        classifyWindow?.setSubwayData(cateList,selectSubwayPosition)
        classifyWindow?.setOnSubWaySelectClickListener {// 一级类目
            if (it == 0){
                selectSubwayPosition = it
                selectErjiSubwayPosition = -1
                allType.text="全部类型"
                oneLevelCategoryId=cateList[selectSubwayPosition].categoryId
                twoLevelCategoryId=0
                classifyWindow?.dismiss()
            }else{
            selectSubwayPosition = it
            secondCategory = cateList[it].children
            classifyWindow?.setErjiSubwayData(secondCategory,-1)}
        }
        // Shows the second level for the stored first-level row; after an "all types" choice the
        // stored second-level index is -1, so no child is marked.
        classifyWindow?.setErjiSubwayData(secondCategory,selectErjiSubwayPosition)
        classifyWindow?.setOnSubWayErjiSelectClickListener {// 二级类目
            selectErjiSubwayPosition = it
            classifyWindow?.dismiss()
            // secondCategory has already been switched by the first-level click, so the index
            // refers to the children of the row now selected.
            allType.text=secondCategory[selectErjiSubwayPosition].categoryName
            oneLevelCategoryId=cateList[selectSubwayPosition].categoryId
            twoLevelCategoryId=secondCategory[selectErjiSubwayPosition].categoryId
        }
    }
    // Rebuilds dirstrictList on every reply. Entry 0 is "nearby" with radius children 0, 500,
    // 1000, 3000, 5000 and 10000 when the located and current cities match; otherwise it is "whole
    // city" with only child 0. Each server district gets, at index 0 of its children, a "whole
    // city" child that carries the district's own id.
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>){
        dirstrictList.clear()
        val bean1 = GetDistrictList.DataBean()
        bean1.categoryId = 0
        if(loginCityCode == cityCode){
            bean1.categoryName = "附近"
        }else{
            bean1.categoryName = "全城"
        }
        if(loginCityCode == cityCode){
            bean1.children=arrayListOf(GetDistrictList.DataBean.ChildrenBean(0,"全城"),GetDistrictList.DataBean.ChildrenBean(500,"500m"),GetDistrictList.DataBean.ChildrenBean(1000,"1km"),GetDistrictList.DataBean.ChildrenBean(3000,"3km"),GetDistrictList.DataBean.ChildrenBean(5000,"5km"),GetDistrictList.DataBean.ChildrenBean(10000,"10km"))
        }else{
            bean1.children=arrayListOf(GetDistrictList.DataBean.ChildrenBean(0,"全城"))
        }

        dirstrictList.add(bean1)

        for (i in datas) {
            i.children.add(0, GetDistrictList.DataBean.ChildrenBean(i.categoryId, "全城"))
        }
        dirstrictList.addAll(datas)



        setDistrict()
    }

    // Example: first level 0 with child 2 sets near to 1000, both ids to 0 and the label to "1km".
    // First level 3 with child 0 sets districtId to district 3's id and the label to its name;
    // child 4 instead sets businessCircleId to that child's id. Each branch leaves at least two of
    // districtId, businessCircleId and near at 0.
    fun setDistrict() {
        getBusinessCircleList = dirstrictList[selectCityPosition].children
        classifyWindow?.setCityData(dirstrictList, selectCityPosition)
        classifyWindow?.setOnCityClickListener {
            selectCityPosition = it
            getBusinessCircleList = dirstrictList[it].children
            // The second-level index kept from the earlier choice is passed again when the first
            // level changes.
            classifyWindow?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        }
        classifyWindow?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        classifyWindow?.setOnErjiCityClickListener {
            selectErjiCityPosition = it
            val id = getBusinessCircleList[selectErjiCityPosition].categoryId
            val name = getBusinessCircleList[selectErjiCityPosition].categoryName
            if(selectCityPosition ==0){
                districtId = 0
                businessCircleId = 0
                near = id
                tvNear.text = if (selectErjiCityPosition == 0) "全城" else name
            }else{
                districtId = if (selectErjiCityPosition == 0) id else 0
                businessCircleId = if (selectErjiCityPosition == 0) 0 else id
                near=0
                tvNear.text = if (selectErjiCityPosition == 0) dirstrictList[selectCityPosition].categoryName else name
            }

            classifyWindow?.dismiss()
        }
    }
    // These are set in initView and nullable, so the search action reaches them only through safe
    // calls.
    var fragmentDream: SearchDreamResultFragment?=null
    var fragmentNearGoods: FreeNearSearchFragment?=null
    var fragmentSearchShop: SearchShopResultFragment? = null
    var fragment: HomeSearchResultFragment? = null
    var homeSearchComboListFragment: HomeSearchComboListFragment?=null
    var homeSearchComboListFragment1: HomeSearchComboListFragment1?=null
    // Replaced on every showSelectClassifyWindow call, so setCategory and setDistrict attach their
    // data and listeners to the newest window.
    var classifyWindow: SelectClassifyWindow? = null //分类
    val categoryId = 1
    // Lazy, so the extra is read on first use in initView, once the intent is available.
    private val searchKey by lazy { intent.getStringExtra("searchKey") ?: "" }
    private var keywords = ""// 搜索框中的内容
    private fun initTab() {
        viewPager.offscreenPageLimit = -1
        viewPager.adapter = MyFragmentPager(supportFragmentManager)
        // With the limit equal to the tab count, all six pages stay alive and are not rebuilt when
        // the user switches tabs.
        viewPager.offscreenPageLimit = tabList.size//设置缓存
        tabstrip.setupWithViewPager(viewPager)//viewpaper绑定事件
        tabstrip.tabRippleColor =
            ColorStateList.valueOf(context.resources.getColor(R.color.trans));//水波纹设为透明
        // Each tab gets a custom item_title view; a selected title_tv and a visible "view" child
        // mark the chosen tab, and only tab 0 starts marked.
        val mTabsCount: Int = tabList.size
        if (mTabsCount > 0) {
            for (i in 0 until mTabsCount) {
                val tabAt = tabstrip.getTabAt(i)!!
                val inflateView =
                    LayoutInflater.from(this).inflate(R.layout.item_title, null)
                tabAt.customView = inflateView!!
                val title_tv: TextView = tabAt.customView!!.findViewById(R.id.title_tv)
                title_tv.text = tabList[i]
                if (i == 0) {
                    title_tv.isSelected = true
                    tabAt.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                }
            }
        }
        // Keeps the marks in step with the selection and moves the pager without animation to the
        // tapped tab.
        tabstrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab!!.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab!!.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val title_tv: TextView = tab!!.customView!!.findViewById(R.id.title_tv)
                tab!!.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                title_tv!!.isSelected = true
                currentIndex = tab!!.position
                viewPager.setCurrentItem(currentIndex, false)
                // The container is shown for indices 1, 4 and 5 and hidden for 0, 2 and 3.
                if (currentIndex == 0) {
                    //商品兌換
                    container.visibility = View.GONE
                } else if (currentIndex == 1) {
                    //附近兌換
                    container.visibility = View.VISIBLE//VISIBLE
                } else if (currentIndex == 2) {
                    //商城店鋪
                    container.visibility = View.GONE
                } else if (currentIndex == 3) {
                    //商城商品
                    container.visibility = View.GONE
                } else if (currentIndex == 4) {
                    //附近店鋪
                    container.visibility = View.VISIBLE
                } else if (currentIndex == 5) {
                    //附近商品
                    container.visibility = View.VISIBLE
                }
            }

        })
    }

    private var currentIndex = 0
    var firstEnter="yes"//首次进入
    // One handler serves the three filter labels: it highlights the tapped label, resets the other
    // two and opens the window for it.
    override fun onClick() {
        super.onClick()

        setViewClick({
            when (it) {
                allType -> {
                    allType.setTextColor(resources.getColor(R.color.life_redcolor));
                    tvNear.setTextColor(resources.getColor(R.color.life_common));
                    tVSort.setTextColor(resources.getColor(R.color.life_common));
                    showSelectClassifyWindow(allType, 2)
                    // showSelectClassifyWindow runs first because it creates the window that
                    // setCategory fills; the categories are requested only while cateList is
                    // empty, and later taps reuse them.
                    if (cateList.isNotEmpty()){
                        setCategory()
                    }else{
                        mPresenter?.allCategory()
                    }
                }
                tvNear -> {// 城区
                    allType.setTextColor(resources.getColor(R.color.life_common));
                    tvNear.setTextColor(resources.getColor(R.color.life_redcolor));
                    tVSort.setTextColor(resources.getColor(R.color.life_common))
                    showSelectClassifyWindow(tvNear, 1)
                    val map = HashMap<String, Any>().apply {
                        put("cityCode", cityCode)
                    }
                    // Districts are requested on every tap; the reply rebuilds the list in
                    // getDistrictSuccess and wires the new window.
                    mPresenter!!.getDistrictList(map)
                }
                tVSort -> {
                    allType.setTextColor(resources.getColor(R.color.life_common));
                    tvNear.setTextColor(resources.getColor(R.color.life_common));
                    tVSort.setTextColor(resources.getColor(R.color.life_redcolor))
                    showSelectClassifyWindow(tVSort, 3)

                }
            }
        }, false, allType, tvNear, tVSort)
    }
    // Both codes are read once, when the activity is constructed, and compared as strings to
    // choose between the nearby and whole-city options throughout the screen.
    val loginCityCode = "${SpUtils.getInstance().getString("nearCityCode", "")}" //定位时的城市
    val cityCode = "${SpUtils.getInstance().getString("cityCode", "")}" //当前城市
    private var tabList: ArrayList<String> = ArrayList()
    var mFragmentList = ArrayList<androidx.fragment.app.Fragment>()
    // Returns the instances already kept in mFragmentList instead of creating new ones; with this
    // behaviour only the page on screen is resumed.
    private inner class MyFragmentPager(fm: androidx.fragment.app.FragmentManager) :
        androidx.fragment.app.FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    var cateList: ArrayList<LifeAllCategoryBean.DataBean> = ArrayList()

    var dirstrictList: ArrayList<GetDistrictList.DataBean> = ArrayList()

    var getBusinessCircleList: List<GetDistrictList.DataBean.ChildrenBean> = emptyList()

    // Indices into cateList and into the children of the selected entry.
    var selectSubwayPosition = 0
    var selectErjiSubwayPosition = 0

    // Indices into dirstrictList and into getBusinessCircleList.
    var selectCityPosition = 0
    var selectErjiCityPosition = 0


    var cateName = ""



    // sort is the code derived from the chosen option, while sortIndex is the list row, which is
    // passed back so the next sort window opens with that row preselected.
    var sort = 0 //排序
    var sortIndex = 0 //排序index
    var area=""
    var districtId=0
    var businessCircleId=0
    var near=0
    // Selects the sort list: 3 gives the price-based options, any other value, including the
    // default 0, gives the cash-based options.
    val type1 by lazy { intent.getIntExtra("type",0) }
    // Only type 3 fills the list here; for types 1 and 2 the window is created with an empty list
    // and filled afterwards by setDistrict or setCategory. The distance option appears only when
    // the located and current cities match. Example for type1 3: in the same city, row 4 "低价优先"
    // gives sort 6, and in another city the same option sits at row 3 and also gives 6.
    private fun showSelectClassifyWindow(tv: TextView, type: Int) {
        var list = ArrayList<String>()
        when (type) {
            // 排序筛选
            3 -> {
                if (loginCityCode != cityCode) {
                    if (type1 == 3){
                        list.addAll(
                            arrayListOf(
                                "智能排序",
                                "好评优先",
                                "销量优先",
                                "低价优先",
                                "高价优先"
                            )
                        )
                    }else{
                        list.addAll(
                            arrayListOf(
                                "智能排序",
                                "好评优先",
                                "销量优先",
                                "送礼金最多",
                                "使用抵现金最多"
                            )
                        )
                    }
                } else {
                    if (type1 == 3){
                        list.addAll(
                            arrayListOf(
                                "智能排序",
                                "好评优先",
                                "销量优先",
                                "距离优先",
                                "低价优先",
                                "高价优先"
                            )
                        )
                    }else{
                        list.addAll(
                            arrayListOf(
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
        }
        classifyWindow =
            SelectClassifyWindow(this@NewHomeSearchResultActivity, list, sortIndex, type)
        // The window is anchored to the parent of the tapped label, not to the label itself.
        classifyWindow?.setPopAnchor(tv.parent as ViewGroup)
        if (type == 3) {// 排序筛选
            classifyWindow?.setOnSelectClickListener {
                tv.text = list[it]
                if (type == 3) {
                    // For type 1 = 3, choices 0 to 2 are sent unchanged and later choices are
                    // shifted by two, or by three when the distance option is absent, so each
                    // option always sends the same code. For any other type the index itself is sent.
                    sort = if (type1 == 3) {
                        if(it >= 3)it + (if (loginCityCode != cityCode) 3 else 2) else it
                    } else it
                    sortIndex = it
                }
            }
        }
        classifyWindow?.show()
        // Closing the window in any way returns all three labels to the common colour.
        classifyWindow!!.setPopDismissListener {
            allType.setTextColor(tv.resources.getColor(R.color.life_common))
            tvNear.setTextColor(tv.resources.getColor(R.color.life_common))
            tVSort.setTextColor(tv.resources.getColor(R.color.life_common))
        }
    }
    private var listGoods: List<GoodsBean.DataBean> = emptyList()
    // Created lazily with the initial empty list; getSearchSuccess replaces its content through
    // setData.
    private val adapterGoods: HomeSearchGoodsAdapter by lazy { HomeSearchGoodsAdapter(this, listGoods)}
    private var listStore: List<SearchStoreList.DataBean> = emptyList()
    private val adapterStore: HomeSearchStoreAdapter by lazy { HomeSearchStoreAdapter(this, listStore)}

    // Sends the current city code and the given keyword.
    fun requestData(info: String) {
        // searchType is the "type" extra, not the sort field; the chosen sort is not sent here.
        var searchType =intent.getIntExtra("type",0)
        mPresenter!!.searchChangeView(cityCode,info, searchType )
    }

    // With !!, a null data or a null list throws a NullPointerException before the adapters are
    // updated.
    fun getSearchSuccess(data: SearchResultBean.DataBean?, ) {
        listGoods = data?.searchGoods!!
        adapterGoods.setData(listGoods,0)
        listStore = data?.searchShops!!
        adapterStore.setData(listStore,0)
    }

}
