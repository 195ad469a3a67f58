/*
 * Hosts a services screen that shows either a nearby list (fragmentNear) or a GoodsFragment
 * beneath category tabs, and switches between them with the combo and nearShop labels. initView
 * requests categories, and getTypeSuccess builds the tabs from that list and adds one of the two
 * fragments based on intent flags and the isclickTabComb/isClickTabNear pair. The three filter
 * labels open a SelectClassifyWindow. Category and district data are bound to that window through
 * getAllCategorySuccess/setCategory and getDistrictSuccess/setDistrict, so
 * showSelectClassifyWindow must create the window before those run. Each selection stores ids in
 * fields that requestData passes together to fragmentNear.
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
import com.example.lifelibrary.presenter.NewGivePresenter
import com.example.lifelibrary.ui.fragment.LifeHomeNearCombFragment
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.ui.shop.GoodsFragment
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setViewClick
import kotlinx.android.synthetic.main.activity_give_new.*

/**
 * 全新生活服务展示页
 *
 */
class NewGiveActivity:BaseActivity<NewGiveActivity,NewGivePresenter>() {
    // 排序方式
    private var sort = 0
    // 排序角标
    private var sortIndex = 0

    // Distance in metres chosen from the first district row (0, 500, 1000, 3000, 5000 or 10000).
    // setDistrict sets it only for that row and resets it to 0 for any real district.
    private var near = 0

    // Both ids are 0 for the synthetic "全部类型" entry and for the "全城" child that
    // getAllCategorySuccess puts at the front of each category's children.
    private var oneLevelCategoryId = 0
    private var twoLevelCategoryId = 0

    // setDistrict keeps these two exclusive: picking a district's leading "全城" child sets
    // districtId and zeroes businessCircleId, and picking any other child does the reverse.
    private var districtId = 0
    private var businessCircleId = 0
    private var currentIndex=0
    // Created only in getTypeSuccess, for the first category. The tab listener dereferences it
    // with !!, so it must exist before any tab selection is handled.
    var fragment : GoodsFragment?=null
    // Read from the launching intent, defaulting to 0. The value 3 switches to exchange labels and
    // exchange sort lists, and the value is forwarded to the search route.
    val type1 by lazy {
        intent.getIntExtra("type",0)
    }
    val categoryId = 1
    // Both codes are read once when the activity is constructed. Whether they match decides
    // between "附近" and "全城" wording, whether distance options appear, and which sort mapping
    // applies.
    val loginCityCode = SpUtils.getInstance().getString("nearCityCode","").toString()
    val cityCode = SpUtils.getInstance().getString("cityCode","").toString()

    var mYCategoryId = -1
    // Every assignment sets these two to opposite values. isclickTabComb true means getTypeSuccess
    // adds fragmentNear, and isClickTabNear true means it adds a GoodsFragment.
    var isclickTabComb=true
    var isClickTabNear=false
    // getTypeSuccess adds tabs only while this is true. Either tab click clears it, so a category
    // reply that arrives after a click adds no duplicate tabs.
    var isShows=true
    private var tabList = listOf<CategoryBean.DataBean>()
    //附近 Fragment
    val fragmentNear by lazy { LifeHomeNearCombFragment() }

    // Stays "yes" until a tab is clicked, so the flagNear and flagGoods intent extras only take
    // effect on the first load.
    private var firstEnter = "yes"
    private var cateName=""
    //服务页 选择类型 筛选器
    @get:JvmName("getWindow_2")
    var window: SelectClassifyWindow?=null
    //当前选中地址
    private var area= ""



    //一级分类
    private var cateList = arrayListOf<LifeAllCategoryBean.DataBean>()
    //二级分类
    private var secondCategory = listOf<LifeAllCategoryBean.DataBean.ChildrenBean>()
    //组合区列表
    private var dirstrictList = arrayListOf<GetDistrictList.DataBean>()
    //二级商圈
    private var getBusinessCircleList = listOf<GetDistrictList.DataBean.ChildrenBean>()
    // These positions survive between window openings, so a new window can highlight the last
    // district and business-circle choices.
    private var selectCityPosition=0
    private var selectErjiCityPosition=0
    //一级条目点击的角标
    private var selectSubwayPosition = 0
    //二级条目选中的角标
    private var selectErjiSubwayPosition = 0
    override fun getLayout(): Int {
        return R.layout.activity_give_new
    }

    override fun initPresenter(): NewGivePresenter {
        return NewGivePresenter()
    }


    // The tab strip stays hidden until getTypeSuccess decides whether goods mode needs it.
    override fun initView() {
        super.initView()
        getheadLayout().visibility = View.GONE
        tablayout.visibility = View.GONE
        if (loginCityCode!=cityCode){
            tvNear.text="全城"
        }
        if (type1==3){
            nearShop.text="附近兑换"
            combo.text="商品兑换"
        }
        mPresenter?.category()

    }

    override fun initData() {
        super.initData()

        // A stored showNear value of 0 hides the nearby switch. A missing key reads as -1 and
        // leaves it visible.
        if (SpUtils.getInstance().getInt("showNear",-1)==0){
            nearShop.visibility = View.GONE
        }
        // An intent asking for the nearby list adds fragmentNear at once, before categories
        // arrive. The flags it sets make getTypeSuccess choose fragmentNear again.
        if ("near" == intent.getStringExtra("flagNear") && "yes"==firstEnter){
            isclickTabComb=true
            isClickTabNear=false
            addFragment(R.id.mContainer, fragmentNear)
            tablayout.visibility = View.GONE
            container.visibility = View.VISIBLE

        }
        // Switching to goods mode re-requests categories. The flags set here make the next
        // getTypeSuccess create a GoodsFragment for the first category and show the tab strip.
        combo.setOnClickListener {
            mPresenter?.category()
            isclickTabComb=false
            isClickTabNear=true
            firstEnter="no"
            isShows = false
            combo.setTextColor(Color.BLACK)
            nearShop.setTextColor(Color.GRAY)
        }

        // Switching to nearby mode needs no server data, so fragmentNear is added directly and the
        // tab strip is hidden.
        nearShop.setOnClickListener {
            isclickTabComb=true
            isClickTabNear=false
            addFragment(R.id.mContainer, fragmentNear)
            tablayout.visibility = View.GONE
            container.visibility = View.VISIBLE
            isClickTabNear=false
            firstEnter="no"
            isclickTabComb=true
            isShows=false
            nearShop.setTextColor(Color.BLACK)
            combo.setTextColor(Color.GRAY)
        }

        /** 进入 搜索页面  */
        ll_exchange_Search?.setOnClickListener {
            // The search route receives the screen type and a comeFrom tag in one bundle.
            val bundle = Bundle()
            bundle.putInt("type", type1)
            bundle.putString("comeFrom", "new_give_search")
            RouteManager.getInstance()
                .builder().setRoute("home_search").setParms(bundle).start()
        }

    }


    // tabList is kept so the tab listener can map a tab position back to a category id. Only the
    // entry at index 0 decides which fragment is added; for example, flagGoods "goods" on first
    // entry gives a GoodsFragment built with that entry's categoryId.
    fun getTypeSuccess(datas: List<CategoryBean.DataBean>){
        //展示Tbb 和界面

        tabList = datas
        datas.forEachIndexed { index, dataBean ->
            val mTab = tablayout.newTab().setCustomView(LayoutInflater.from(this).inflate(R.layout.item_tab_title, null))
            // Each tab inflates its own title view, and its viewTab child serves as the selection
            // indicator.
            val tvTitle = mTab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
            tvTitle.text = dataBean.categoryName
            if (index==0){
                mTab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                val bundle = Bundle()
                dataBean.categoryId?.let { bundle.putInt("categoryId", it) }
                // Goods mode forced by the intent shows the tab strip and hides the nearby
                // container.
                if ("goods" == intent.getStringExtra("flagGoods") && "yes"== firstEnter){
                    isclickTabComb =false
                    isClickTabNear = true
                    fragment = GoodsFragment.getInstance(bundle)
                    addFragment(R.id.mContainer, fragment!!)
                    combo.setTextColor(Color.BLACK)
                    nearShop.setTextColor(Color.GRAY)
                    tablayout.visibility=View.VISIBLE
                    container.visibility = View.GONE

                }else{
                    // The two flags are always opposite, so exactly one of these branches runs.
                    if (isclickTabComb) {
                        addFragment(R.id.mContainer, fragmentNear)
                        tablayout.visibility = View.GONE
                        container.visibility = View.VISIBLE
                    }
                    if (isClickTabNear) {
                        fragment = GoodsFragment.getInstance(bundle)
                        addFragment(R.id.mContainer, fragment!!)
                        tablayout.visibility = View.VISIBLE
                        container.visibility = View.GONE
                    }
                }

            }
            //如果展示就展示
            if (isShows) {
                tablayout.addTab(mTab)
            }
        }

        // Tabs are added in datas order, so tab.position indexes tabList directly. Selecting a tab
        // retargets the existing GoodsFragment to that category and refreshes it instead of
        // creating a new one.
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                currentIndex = tab.position
                fragment!!.categoryId = tabList[currentIndex].categoryId!!
                mYCategoryId = tabList[currentIndex].categoryId!!
                fragment!!.refreshData()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE

            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        show()

    }

    // The three filter labels share one handler. Each highlights itself and opens the window with
    // type 2 for categories, 1 for districts or 3 for sorting.
    override fun onClick() {
        super.onClick()

            setViewClick({
                when(it){
                    allType -> {
                        //全部类型
                        allType.setTextColor(resources.getColor(R.color.life_redcolor))
                        tvNear.setTextColor(resources.getColor(R.color.life_common))
                        tVSort.setTextColor(resources.getColor(R.color.life_common))
                        showSelectClassifyWindow(allType,2)
                        // Categories are fetched only once, and later openings rebind the cached
                        // cateList.
                        if (cateList.isNotEmpty()){
                            setCategory()
                        }else{
                            mPresenter?.allCategory()
                        }


                    }
                    tvNear -> {
                        allType.setTextColor(resources.getColor(R.color.life_common))
                        tvNear.setTextColor(resources.getColor(R.color.life_redcolor))
                        tVSort.setTextColor(resources.getColor(R.color.life_common))
                        showSelectClassifyWindow(tvNear,1)
                        // Districts are requested on every opening for the current cityCode.
                        // getDistrictSuccess clears the old list first, so rows do not pile up.
                        val hashMap = hashMapOf<String, Any>()
                        hashMap["cityCode"]=cityCode
                        mPresenter!!.getDistrictList(hashMap)
                    }
                    tVSort -> {
                        allType.setTextColor(resources.getColor(R.color.life_common))
                        tvNear.setTextColor(resources.getColor(R.color.life_common))
                        tVSort.setTextColor(resources.getColor(R.color.life_redcolor))
                        showSelectClassifyWindow(tVSort,3)
                    }
                    else -> {}
                }
            },false,allType,tvNear,tVSort)

    }
    // Builds a new window on each call and replaces the field. The sort list is filled only for
    // type 3, so the category and district windows start with an empty sort list. Local browsing
    // adds "距离优先", and exchange mode swaps the gift options for price options.
    private fun showSelectClassifyWindow(v:TextView,type:Int) {
        // 排序选项
        val sortList = mutableListOf<String>()
        if (type==3){
            if (loginCityCode==cityCode){
                if (type1==3){
                    sortList.addAll(
                        listOf("智能排序","好评优先","销量优先","距离优先","低价优先","高价优先")
                    )
                }else{
                    sortList.addAll(listOf("智能排序","好评优先","销量优先","送礼金最多","使用抵现金最多","距离优先"))
                }

            }else{
                if (type1==3){
                    sortList.addAll(
                        listOf("智能排序","好评优先","销量优先","低价优先","高价优先")
                    )
                }else{
                    sortList.addAll(listOf("智能排序","好评优先","销量优先","送礼金最多","使用抵现金最多"))
                }
            }

        }
        //创建数据 ui 绑定item
        window = SelectClassifyWindow(this,sortList,sortIndex,type)
        //展示 触发
        window?.setPopAnchor(v.parent as ViewGroup)
        // Only the sort window gets its select listener here. The category and district windows
        // receive theirs in setCategory and setDistrict once data is bound.
        if (type==3){
            window?.setOnSelectClickListener { selectPosition->
                v.text = sortList[selectPosition]
                if (type==3)
                {
                    // Exchange sort lists (type1 == 3) have no gift-money options, so positions
                    // from 3 up shift by two to skip sort codes 3 and 4, or by three when the
                    // distance option is also absent. For example, "距离优先" at
                    // index 3 of the local exchange list sends 5, the same code it has at index 5
                    // of the normal list. sortIndex keeps the raw position so the window can
                    // highlight it again.
                    sort = if (type1==3&&selectPosition>=3){
                        // Non-local example: "低价优先" sits at index 3 of the exchange list and sends
                        // 3+3=6, the same code as index 4 of the local exchange list (4+2).
                        if (loginCityCode==cityCode) selectPosition+2 else selectPosition+3
                    }else{
                        selectPosition
                    }
                    // sortIndex is passed to the next window constructor, so the window reopens
                    // with this option highlighted.
                    sortIndex = selectPosition
                }
                requestData()
            }
        }
      window?.show()
        // Closing the window by any route returns all three labels to the common colour, undoing
        // the highlight set in onClick.
        window!!.setPopDismissListener {
            allType.setTextColor(v.resources.getColor(R.color.life_common))
            tvNear.setTextColor(v.resources.getColor(R.color.life_common))
            tVSort.setTextColor(v.resources.getColor(R.color.life_common))
        }

    }

    // Each selection changes only its own fields, so the category, location and sort filters
    // always travel together and the earlier choices persist.
    fun requestData(){
        fragmentNear.requestData(districtId,near,businessCircleId,oneLevelCategoryId,twoLevelCategoryId,sort)
    }

    fun getCateList()=cateList
    fun setCateList(cateList: ArrayList<LifeAllCategoryBean.DataBean>){
        this.cateList = cateList
    }

    // Prepends a "全部类型" entry with id 0 and no children, and inserts a "全城" child with id 0 at the
    // front of each incoming category, changing the passed beans. For example, [A(a1, a2)] becomes
    // [全部类型, A(全城, a1, a2)]. The items are appended, so cateList is expected to be empty when this
    // runs, which onClick ensures.
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>){
        var bean1 = LifeAllCategoryBean.DataBean()
        bean1.categoryId = 0
        bean1.categoryName="全部类型"
        bean1.children= arrayListOf()
        cateList.add(bean1)

        for (bean in datas) {
            val child= LifeAllCategoryBean.DataBean.ChildrenBean().apply {
                this.categoryId=0
                this.categoryName="全城"
            }
            bean.children.add(0,child)
        }
        cateList.addAll(datas)
        setCategory()
    }

    fun setCategory() {
        // Indexes cateList by the saved position, so cateList must not be empty here.
        secondCategory = cateList[selectSubwayPosition].children!!
        window?.setSubwayData(cateList, selectSubwayPosition)
        window?.setOnSubWaySelectClickListener { position ->
            if (position == 0) {
                setSelectSubwayPosition(position)
                //第一项没有二级分类
                setSelectErjiSubwayPosition(-1)
                allType.text = "全部类型"
                setOneLevelCategoryId(getCateList()[getSelectSubwayPosition()].categoryId!!)
                setTwoLevelCategoryId(0)
                requestData()
                window?.dismiss()
            } else {
                setSelectSubwayPosition(position)
                setSecondCategory(getCateList()[position].children!!)
                window?.setErjiSubwayData(getSecondCategory(), -1)
            }

        }
        window?.setErjiSubwayData(secondCategory, selectErjiSubwayPosition)
        // Example: with [全部类型, A(id 7: 全城 id 0, a1 id 12)], choosing A and then a1 gives oneLevel
        // 7, twoLevel 12 and the label "a1". Choosing A's "全城" gives twoLevel 0, which covers all
        // of A.
        window?.setOnSubWayErjiSelectClickListener {
            setSelectErjiSubwayPosition(it)
            window?.dismiss()
            allType.text = getSecondCategory()[getSelectErjiSubwayPosition()].categoryName
            //设置当前选中的一级和二级类型标识
            setOneLevelCategoryId(getCateList()[getSelectSubwayPosition()].categoryId!!)
            setTwoLevelCategoryId(getSecondCategory()[getSelectErjiSubwayPosition()].categoryId!!)
            requestData()
        }
    }
    fun getSelectSubwayPosition() = selectSubwayPosition
    fun setSelectSubwayPosition(selectSubwayPosition: Int) {
        this.selectSubwayPosition = selectSubwayPosition
    }

    fun getSelectErjiSubwayPosition() = selectErjiSubwayPosition
    fun setSelectErjiSubwayPosition(selectErjiSubwayPosition: Int) {
        this.selectErjiSubwayPosition = selectErjiSubwayPosition
    }

    fun getOneLevelCategoryId() = oneLevelCategoryId
    fun setOneLevelCategoryId(oneLevelCategoryId: Int) {
        this.oneLevelCategoryId = oneLevelCategoryId
    }

    fun getTwoLevelCategoryId() = twoLevelCategoryId
    fun setTwoLevelCategoryId(twoLevelCategoryId: Int) {
        this.twoLevelCategoryId = twoLevelCategoryId
    }

    fun getSecondCategory()=secondCategory
    fun setSecondCategory(secondCategory: List<LifeAllCategoryBean.DataBean.ChildrenBean>){

        this.secondCategory = secondCategory

    }

    fun getBusinessCircleId()=businessCircleId
    fun setBusinessCircleId(businessCircleId:Int){
        this.businessCircleId = businessCircleId

    }
    /** 获取传入附近城区和商圈 **/
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>) {
        // Row 0 is synthetic. In the local city it reads "附近" with distance children in metres.
        // Elsewhere it reads "全城" with a single 0 child. Each real district gets a leading "全城"
        // child that carries the district's own id, which setDistrict reads back as districtId.
        dirstrictList.clear()
        var bean = GetDistrictList.DataBean()
        bean.categoryId = 0
        bean.categoryName=if (loginCityCode==cityCode){"附近"}else{"全城"}
        bean.children=if (loginCityCode==cityCode){ arrayListOf(
            GetDistrictList.DataBean.ChildrenBean(0,"全城"),
            GetDistrictList.DataBean.ChildrenBean(500,"500m"),
            GetDistrictList.DataBean.ChildrenBean(1000,"1km"),
            GetDistrictList.DataBean.ChildrenBean(3000,"3km"),
            GetDistrictList.DataBean.ChildrenBean(5000,"5km"),
            GetDistrictList.DataBean.ChildrenBean(10000,"10km")
        )
        }else{arrayListOf(GetDistrictList.DataBean.ChildrenBean(0,"全城"))}
        dirstrictList.add(bean)
        for (dataBean in datas) {
            dataBean.children.add(0, GetDistrictList.DataBean.ChildrenBean(dataBean.categoryId,"全城"))
        }
        dirstrictList.addAll(datas)
        setDistrict()
    }

    fun setDistrict() {
        // Indexes dirstrictList by the saved row, so the list must have been rebuilt before this
        // runs.
        getBusinessCircleList = dirstrictList[selectCityPosition].children!!
        window?.setCityData(dirstrictList,selectCityPosition)
        // Picking a row only swaps the second column. Filters change only when a second-level item
        // is picked.
        window?.setOnCityClickListener {
            setSelectCityPosition(it)
            setGetBusinessCircleList(getDirstrictList()[it].children!!)
            window?.setErjiCityData(getGetBusinessCircleList(),getSelectErjiCityPosition())
        }
        window?.setErjiCityData(getBusinessCircleList,selectErjiCityPosition)
        window?.setOnErjiCityClickListener {
            setSelectErjiCityPosition(it)
            // Local example: row 0 with "1km" at index 2 gives near 1000 and zero district and
            // circle ids. For row k, child 0 gives districtId equal to that district's id, and
            // child j greater than 0 gives businessCircleId equal to that child's id.
            val categoryId = getGetBusinessCircleList()[getSelectErjiCityPosition()].categoryId
            val categoryName = getGetBusinessCircleList()[getSelectErjiCityPosition()].categoryName
            //城区列表标识
            if (getSelectCityPosition()==0){
                //如果是附近模式
                setDistrictId(0)
                setBusinessCircleId(0)
                setNear(categoryId)
                // Index 0 of row 0 is the distance-0 "全城" entry, so the label falls back to "全城".
                tvNear.text=if (it==0){"全城"}else{categoryName}
            }else{
                setDistrictId(if (it==0){categoryId!!}else{0})
                setBusinessCircleId(if (it==0){0}else{categoryId!!})
                setNear(0)
                // A whole-district pick labels the filter with the district name rather than its
                // "全城" child.
                tvNear.text=if (it==0){getDirstrictList()[getSelectCityPosition()].categoryName}else{categoryName}
            }
            window?.dismiss()
            requestData()

        }

    }

    fun getDistrictId()=districtId
    fun setDistrictId(districtId: Int){
        this.districtId = districtId
    }

    fun getNear()=near
    fun setNear(near:Int){
        this.near=near
    }

    // The setter replaces the list that getDistrictSuccess clears and refills, so setDistrict
    // reads whichever list was set last.
    fun getDirstrictList()=dirstrictList
    fun setDirstrictList(dirstrictList: ArrayList<GetDistrictList.DataBean>){
        this.dirstrictList = dirstrictList
    }

    fun getSelectCityPosition() = selectCityPosition
    fun setSelectCityPosition(selectCityPosition: Int) {
        this.selectCityPosition = selectCityPosition
    }

    fun getSelectErjiCityPosition() = selectErjiCityPosition
    fun setSelectErjiCityPosition(selectErjiCityPosition: Int) {
        this.selectErjiCityPosition = selectErjiCityPosition
    }

    // Holds the children of the current district row, and setDistrict reads it when decoding a
    // second-level click.
    fun getGetBusinessCircleList()=getBusinessCircleList
    fun setGetBusinessCircleList(getBusinessCircleList: List<GetDistrictList.DataBean.ChildrenBean>) {
        this.getBusinessCircleList = getBusinessCircleList

    }

    fun getArea()=area
    fun setArea(area:String){
        this.area = area
    }
    fun getCateName()=cateName
    fun setCateName(cateName:String){
        this.cateName = cateName
    }

    fun getFirstEnter()= firstEnter
    fun setFirstEnter(firstEnter:String){
        this.firstEnter= firstEnter
    }
    // getSort returns the mapped code that is sent to fragmentNear, while getSortIndex returns the
    // raw window position used for highlighting.
    fun getSort()= sort
    fun setSort(sort:Int){this.sort = sort}
    fun getSortIndex()= sortIndex
    fun setSortIndex(sortIndex: Int){this.sortIndex = sortIndex}
}
