/*
 * Hosts a screen with two views that are switched by the top labels: a nearby/combo fragment with
 * a filter bar (area, category, sort), and a goods fragment driven by category tabs. initView and
 * each top-label click call the presenter's category(). getTypeSuccess takes a list of goods
 * categories, builds the tabs and adds one of the two fragments, chosen by intent flags and the
 * click flags. The filter labels open a SelectClassifyWindow. getAllCategorySuccess and
 * getDistrictSuccess fill that window through setCategory and setDistrict, which use `window?.`,
 * so they do nothing until showSelectClassifyWindow has created it. Every filter choice writes the
 * shared filter fields that requestData passes to fragmentNear.
 */
package com.example.lifelibrary.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.presenter.NewDreamPresenter
import com.example.lifelibrary.ui.fragment.LifeHomeNearCombFragment
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.ui.shop.GoodsFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_dream_new.*

class NewDreamActivity :BaseActivity<NewDreamActivity,NewDreamPresenter>(){
    //页面传递的type值
    val type1 by lazy {
        // Read lazily from the intent extra "type", defaulting to 0; the value 3 changes the top
        // labels and the sort options.
        intent.getIntExtra("type",0)
    }
    val categoryId: Int = 1
    // Stays "yes" until either top label is clicked; getTypeSuccess only honours the intent flags
    // "flagNear" and "flagGoods" while it is "yes".
    var firstEnter="yes"
    // Both codes are read once, when the activity is constructed; when they differ, the area
    // filter offers no distance choices and the sort list drops "距离优先".
    val loginCityCode=SpUtils.getInstance().getString("loginCityCode","").toString()//定位城市
    val cityCode=SpUtils.getInstance().getString("cityCode","").toString()//当前城市

    // Set from the selected tab position, which matches the tabList index because tabs are added
    // in list order.
    private var currentIndex=0//Tab选择脚标
    var fragment: GoodsFragment?=null//商品Fragment
    var mYCategoryId=-1//商品分类ID
    // The two flags are always set as opposites, starting true/false, so exactly one fragment
    // branch in getTypeSuccess runs; clicking combo sets isClickTabNear, which leads to
    // GoodsFragment.
    var isclickTabComb=true//判断点击的顶部Tab是附近还是组合
    var isClickTabNear=false
    // Cleared by either top-label click, so only the first getTypeSuccess call adds tabs to
    // tablayout; later calls build tabs without adding them.
    var isShows=true

    private var tabList= listOf<CategoryBean.DataBean>()//商品类型
    val fragmentNear: LifeHomeNearCombFragment by lazy { LifeHomeNearCombFragment() }//组合Fragment
    var cateName=""//组合父类型
    var area=""//范围
    var districtId=0//区id
    var businessCircleId = 0//商圈ID
    // Distance in meters picked from the first area entry (0, 500 … 10000); it is reset to 0
    // whenever a district is chosen instead.
    var near=0//兑换范围
    var oneLevelCategoryId = 0//一级分类ID
    var twoLevelCategoryId = 0//二级分类ID
    var sort=0//附近商家排序
    // sort is the value sent with the request, and sortIndex is the list position passed to the
    // window so it can preselect it; the two differ only when type1 is 3.
    var sortIndex=0//附近商家排序脚标
    var cateList=ArrayList<LifeAllCategoryBean.DataBean>()
    var window: SelectClassifyWindow?=null
    var secondCategory= listOf<LifeAllCategoryBean.DataBean.ChildrenBean>()//二级分类
    var selectSubwayPosition=0//默认选中哪一个一级分类
    // -1 means no second-level entry is marked as selected.
    var selectErjiSubwayPosition=0//默认选中哪一个二级分类
    var dirstrictList=ArrayList<GetDistrictList.DataBean>()//区数据
    var getBusinessCircleList: List<GetDistrictList.DataBean.ChildrenBean> = emptyList()//商圈
    var selectCityPosition=0//默认选中哪一个区
    var selectErjiCityPosition=0//默认选中哪一个商圈

    override fun getLayout(): Int=R.layout.activity_dream_new

    override fun initPresenter()= NewDreamPresenter()

    override fun initView() {
        super.initView()
        getheadLayout().visibility=View.GONE
        tablayout.visibility=View.GONE
        // Only a stored value of exactly 0 hides the nearShop label; the default -1 keeps it.
        if(SpUtils.getInstance().getInt("showNear",-1)==0){
            nearShop.visibility=View.GONE
        }
        if (loginCityCode != cityCode) {
            tvNear.text = "全城"
        }
        if (type1==3){
            nearShop.text = "附近兑换"
            combo.text = "商品兑换"
        }
        // The category reply drives the first call to getTypeSuccess, which adds the initial
        // fragment.
        mPresenter?.category()
    }

    override fun initData() {
        super.initData()
        // Re-requests the categories so getTypeSuccess runs again, with the flags now pointing at
        // the goods fragment.
        combo.setOnClickListener {
            mPresenter?.category()
            isclickTabComb=false
            isClickTabNear=true
            isShows=false
            firstEnter="no"
            combo.setTextColor(Color.BLACK)
            nearShop.setTextColor(Color.GRAY)
        }
        nearShop.setOnClickListener {
            mPresenter?.category()
            isClickTabNear=false
            isclickTabComb=true
            isShows=false
            firstEnter="no"
            nearShop.setTextColor(Color.BLACK)
            combo.setTextColor(Color.GRAY)
        }
        ll_exchange_Search?.setOnClickListener {
            val bundle=Bundle()
            bundle.putInt("type",3)
            bundle.putString("comeFrom","new_dream_search")
            // Opens the "home_search" route with type 3, and comeFrom set so the target can tell
            // where it was opened from.
            RouteManager.getInstance().builder().setRoute("home_search").setParms(bundle).start()
        }

    }
    /*获取商品类型数据*/
    fun getTypeSuccess(datas: List<CategoryBean.DataBean>) {
        tabList = datas
        for (i in datas.indices){
            // Each category gets a tab with an inflated title view; only the tab for index 0 shows
            // its indicator and decides which fragment is added.
            val tab = tablayout!!.newTab().setCustomView(
                    LayoutInflater.from(this).inflate(R.layout.item_tab_title, null)
                ).apply {
                    (customView!!.findViewById<View>(R.id.tvTabTitle) as TextView).text = tabList[i].categoryName
                    if (i == 0) {
                        customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                        val bundle= Bundle()
                        // When the first category has no id, the bundle goes to GoodsFragment
                        // without "categoryId".
                        tabList[i].categoryId?.let {
                            bundle.putInt("categoryId", it)
                        }

                        // flagNear is checked before flagGoods, so if both extras are set, the
                        // nearby fragment wins.
                        if ("near" == intent.getStringExtra("flagNear") && "yes" == firstEnter){
                            isclickTabComb=true
                            isClickTabNear=false
                            addFragment(R.id.mContainer, fragmentNear)
                            tablayout.visibility= View.GONE
                            container.visibility= View.VISIBLE
                        }else if ("goods" == intent.getStringExtra("flagGoods") && "yes" == firstEnter){
                            isclickTabComb=false
                            isClickTabNear=true
                            fragment= GoodsFragment.getInstance(bundle)
                            addFragment(R.id.mContainer, fragment!!)
                            combo.setTextColor(Color.BLACK)
                            nearShop.setTextColor(Color.GRAY)
                            tablayout.visibility= View.VISIBLE
                            container.visibility= View.GONE
                        }else{
                            // Reached after a top-label click, or when neither intent flag
                            // matches.
                            if (isclickTabComb){
                                addFragment(R.id.mContainer, fragmentNear)
                                tablayout.visibility= View.GONE
                                container.visibility= View.VISIBLE
                            }
                            if (isClickTabNear){
                                fragment= GoodsFragment.getInstance(bundle)
                                addFragment(R.id.mContainer, fragment!!)
                                tablayout.visibility= View.VISIBLE
                                container.visibility= View.GONE
                            }
                        }

                    }
                }
            if (isShows){
                tablayout!!.addTab(tab)
            }


        }

        // On selection, the tab's category id is copied into the goods fragment and the fragment
        // is refreshed; this needs `fragment` to have been set by a goods branch.
        tablayout!!.addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility=View.INVISIBLE
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility=View.VISIBLE
                currentIndex=tab.position
                fragment!!.categoryId= tabList[currentIndex].categoryId!!
                mYCategoryId= tabList[currentIndex].categoryId!!
                fragment!!.refreshData()
            }
        })
        show()
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            if (it == allType) {
                allType.setTextColor(resources.getColor(R.color.life_redcolor))
                tvNear.setTextColor(resources.getColor(R.color.life_common))
                tVSort.setTextColor(resources.getColor(R.color.life_common))
                // The window is shown first; cached categories fill it at once, otherwise
                // allCategory is requested and getAllCategorySuccess fills it later.
                showSelectClassifyWindow(allType, 2)
                if (cateList.isNotEmpty()) {
                    setCategory()
                } else {
                    mPresenter?.allCategory()
                }
            } else if (it == tvNear) {
                allType.setTextColor(resources.getColor(R.color.life_common))
                tvNear.setTextColor(resources.getColor(R.color.life_redcolor))
                tVSort.setTextColor(resources.getColor(R.color.life_common))
                showSelectClassifyWindow(tvNear, 1)
                // The districts are fetched again on every click, for the current cityCode rather
                // than the located one.
                val hashMap=HashMap<String,Any>()
                hashMap["cityCode"]= cityCode
                mPresenter!!.getDistrictList(hashMap)
            } else if (it == tVSort) {
                allType.setTextColor(resources.getColor(R.color.life_common))
                tvNear.setTextColor(resources.getColor(R.color.life_common))
                tVSort.setTextColor(resources.getColor(R.color.life_redcolor))
                showSelectClassifyWindow(tVSort, 3)

            }
        }, false, allType!!, tvNear!!, tVSort!!)
    }

    /***
     * 展示弹窗
     * @param anchor 需要弹出的文本
     * @param type 当前点击类型 1:区域 2：分类选择 3:附近商家排序选择
     */
    private fun showSelectClassifyWindow(anchor: TextView, type: Int) {
        // Only the sort popup (type 3) gets its entries here; for types 1 and 2 the list stays
        // empty and the window is filled later by setCategory or setDistrict.
        val mList: ArrayList<String> = ArrayList()
        if (type == 3) {
            // Example: in the located city with type1 3 there are six options; outside it there
            // are five, without "距离优先".
            if(loginCityCode != cityCode){
                if (type1==3){
                    mList.addAll(listOf("智能排序", "好评优先", "销量优先", "低价优先", "高价优先"))
                }else{
                    mList.addAll(listOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多"))
                }

            }else{
                if (type1==3){
                    mList.addAll(listOf("智能排序", "好评优先", "销量优先", "距离优先", "低价优先", "高价优先"))
                }else{
                    mList.addAll(listOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多", "距离优先"))
                }

            }
        }
        // A new window replaces the field on each click, so setCategory and setDistrict always
        // work on the most recently opened popup.
        window = SelectClassifyWindow(this, mList, sortIndex,type).apply {
            setPopAnchor(anchor.parent as ViewGroup)
            if (type == 3) {
                // Only the sort popup reacts to item selection here; the area and category popups
                // get their listeners in setDistrict and setCategory.
                setOnSelectClickListener {
                    anchor.text = mList[it]
                    if (type == 3) {
                        // The sort sent to the server is the list index, except when type1 is 3
                        // and the index is 3 or more, where 2 is added (3 when the list has no
                        // "距离优先"). Values 3 and 4 are then never sent. For example, "距离优先"
                        // at index 3 sends 5, and "低价优先" sends 6. For other types the index is
                        // sent unchanged, so "距离优先" at index 5 sends 5.
                        this@NewDreamActivity.sort = if (type1 == 3 && it>=3){
                            if (loginCityCode != cityCode) it+3 else it+2
                        }else{
                            it
                        }
                        this@NewDreamActivity.sortIndex = it
                    }
                    requestData()
                }
            }
            show()
        }
        // Any dismissal, whether from a selection or not, resets all three filter labels to the
        // normal color.
        window!!.setPopDismissListener {
            allType.setTextColor(anchor.resources.getColor(R.color.life_common))
            tvNear.setTextColor(anchor.resources.getColor(R.color.life_common))
            tVSort.setTextColor(anchor.resources.getColor(R.color.life_common))
        }

    }

    /*按筛选条件请求数据*/
    fun requestData() {
        // All six filter fields are sent together, so a new choice in one popup keeps the values
        // chosen in the others.
        fragmentNear?.requestData(
            districtId, near, businessCircleId, oneLevelCategoryId, twoLevelCategoryId, sort,
        )
    }
    /*获取组合商品分类成功*/
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        // A leading "全部类型" entry with id 0 and no children makes position 0 mean no category
        // filter.
        val dataBean = LifeAllCategoryBean.DataBean()
        dataBean.categoryId = 0
        dataBean.categoryName = "全部类型"
        dataBean.children = ArrayList()
        // cateList is not cleared here; onClick only requests categories while the list is empty.
        cateList.add(dataBean)
        // Each real category gets a leading "全城" child with id 0, so picking it sends the parent
        // id with twoLevelCategoryId 0.
        for (bean in datas) {
            val childrenBean = LifeAllCategoryBean.DataBean.ChildrenBean()
            childrenBean.categoryId = 0
            childrenBean.categoryName = "全城"
            bean.children.add(0, childrenBean)
        }

        cateList.addAll(datas)
        setCategory()
    }
    /*设置一级分类*/
    fun setCategory() {
        // The saved positions restore the previous selection when the popup is reopened.
        secondCategory = cateList[selectSubwayPosition].children
        window?.setSubwayData(cateList, selectSubwayPosition)
        window?.setOnSubWaySelectClickListener {
            // Position 0 has no children, so it is applied and the popup closed at once; other
            // positions only show their children, with none selected (-1).
            if (it == 0) {
                selectSubwayPosition = it
                selectErjiSubwayPosition = -1
                allType.text = "全部类型"
                //全部分类
                oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
                twoLevelCategoryId = 0
                requestData()
                window?.dismiss()
            } else {
                selectSubwayPosition = it
                secondCategory = cateList[it].children
                window?.setErjiSubwayData(secondCategory, -1)

            }
        }



        window?.setErjiSubwayData(secondCategory, selectErjiSubwayPosition)
        window?.setOnSubWayErjiSelectClickListener {
            selectErjiSubwayPosition = it
            window?.dismiss()
            // The label shows the child name, so picking "全城" under a category shows "全城".
            allType.text = secondCategory[selectErjiSubwayPosition].categoryName
            oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
            twoLevelCategoryId = secondCategory[selectErjiSubwayPosition].categoryId
            requestData()

        }
    }
    /*获取区数据成功*/
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>) {
        // Cleared because the districts are fetched again on every open of the area popup.
        dirstrictList.clear()
        val dataBean = GetDistrictList.DataBean()
        dataBean.categoryId = 0
        // The first entry holds distances as children, with the meters as categoryId, but only in
        // the located city; elsewhere it has just "全城" with id 0.
        if (loginCityCode == cityCode)dataBean.categoryName = "附近" else dataBean.categoryName =
            "全城"
        if (loginCityCode == cityCode){
            dataBean.children =
                arrayListOf(
                    GetDistrictList.DataBean.ChildrenBean(0, "全城"),
                    GetDistrictList.DataBean.ChildrenBean(500, "500m"), GetDistrictList.DataBean.ChildrenBean(1000, "1km"),
                    GetDistrictList.DataBean.ChildrenBean(3000, "3km"), GetDistrictList.DataBean.ChildrenBean(5000, "5km"),
                    GetDistrictList.DataBean.ChildrenBean(10000, "10km")
                )
        }else{
            dataBean.children = arrayListOf(GetDistrictList.DataBean.ChildrenBean(0, "全城"))
        }
        dirstrictList.add(dataBean)
        for (bean in datas) {
            // Each district's leading "全城" child carries the district's own id, so choosing it
            // filters by the whole district.
            bean.children.add(0, GetDistrictList.DataBean.ChildrenBean(bean.categoryId, "全城"))
        }
        dirstrictList.addAll(datas)
        setDistrict()
    }
    /*设置区弹框*/
    fun setDistrict() {
        getBusinessCircleList = dirstrictList[selectCityPosition].children
        window?.setCityData(dirstrictList, selectCityPosition)
        window?.setOnCityClickListener {
            selectCityPosition = it
            getBusinessCircleList = dirstrictList[it].children
            // The list of the newly chosen district is shown with the child position kept from the
            // last choice.
            window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        }
        window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        window?.setOnErjiCityClickListener {
            selectErjiCityPosition = it
            val districtCode = getBusinessCircleList[selectErjiCityPosition].categoryId
            val districtAreaName = getBusinessCircleList[selectErjiCityPosition].categoryName
            // Example: first entry, child "3km" gives near 3000 and the label "3km". District
            // entry, child 0 gives districtId equal to that district's id and shows the district
            // name. District entry, child 3 gives businessCircleId equal to that child's id, with
            // districtId 0.
            if (selectCityPosition == 0) {
                districtId = 0
                businessCircleId = 0
                near = districtCode
                tvNear.text = if (it == 0) "全城" else districtAreaName
            } else {
                districtId = if (it == 0) districtCode else 0
                businessCircleId = if (it == 0) 0 else districtCode
                near = 0
                tvNear.text =
                    if (it == 0) dirstrictList[selectCityPosition].categoryName else districtAreaName
            }
            window?.dismiss()
            requestData()
        }
    }

}
