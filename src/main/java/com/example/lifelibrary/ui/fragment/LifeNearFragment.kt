/*
 * Drives the nearby-life home tab: it loads a hot-search ranking and a city's index page (banners,
 * combos, categories, adverts) through LifeMainPresenter, and its success callbacks fill the
 * views. It hosts two LifeNearBottomFragment pages in a ViewPager under a TabLayout. Three header
 * labels open a SelectClassifyWindow for area or distance, category and sort; the district and
 * category callbacks fill the current window, and each pick updates the shared filter fields
 * (districtId, near, businessCircleId, oneLevelCategoryId, twoLevelCategoryId, sort). refresh()
 * pushes those fields to whichever bottom page is current, so the pages must exist first, which
 * initTab sets up once. cityCode, read from SpUtils on resume or set by setCity or a location
 * lookup, scopes the index-page and district requests.
 */
package com.example.lifelibrary.ui.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.LifeBannerAdapter
import com.example.lifelibrary.adapter.MainBannerAfdapter
import com.example.lifelibrary.adapter.NearComStoreAdapter
import com.example.lifelibrary.bean.GetDistrictList
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.bean.LifeMainBean
import com.example.lifelibrary.presenter.LifeMainPresenter
import com.example.lifelibrary.tools.SpacesItemDecoration
import com.example.lifelibrary.ui.AllEvaluateActivity
import com.example.lifelibrary.ui.AllFoodActivity
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeSearchActivity
import com.example.lifelibrary.ui.LifeSearchResultActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.NewLifeCatalogActivity
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.SelectClassifyWindow
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.adapter.NearHotAdapter
import com.jallerex.shoplibrary.bean.NearHotBean
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.LocationUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.FlowLayoutManager

class LifeNearFragment : BaseFragment<LifeNearFragment, LifeMainPresenter>() {
    /**
     * Last index-page payload handed to getMainSuccess.
     */
    var mainData: LifeMainBean.DataBean? = null
    /**
     * The most recently created filter popup; showSelectClassifyWindow replaces it on every header
     * tap, and setCategory and setDistrict bind data and listeners to whichever instance it holds
     * at that moment.
     */
    var window: SelectClassifyWindow? = null
    /**
     * Sort option index chosen in the sort popup and passed as the last argument of refresh(); it
     * is always set together with sortIndex.
     */
    var sort: Int = 0
    /**
     * City code sent with every index-page and district request; empty until onResume loads it
     * from loginCityCode or setCity or the location lookup assigns one.
     */
    var cityCode: String = ""
    var lat = 0.0
    var lon = 0.0

    /**
     * The two bottom pages, filled once by initTab; refresh() indexes it with the pager's current
     * item, so its order must match the tab order.
     */
    var mFragmentList = ArrayList<LifeNearBottomFragment>()
    var mTabList: ArrayList<String> = ArrayList()
    /**
     * First photo URL of each banner, rebuilt on every index-page result.
     */
    var bannerList = ArrayList<String>()
    /**
     * Combo list from the latest index page; the combo adapter's click handler reads it by
     * position, so it must be the same list that adapter was given.
     */
    var mdatasCombo: List<LifeMainBean.DataBean.ComboListBean> = emptyList()
    var position: Int? = 0
    var pop: PopupWindow? = null

    override fun getLayout(): Int {
        return R.layout.life_fragment_near
    }

    var city: String = ""
    private var listHot = ArrayList<NearHotBean.DataBean>()
    /**
     * Created on first use in initView and bound to the listHot list present then; later results
     * reach it through setData.
     */
    private val adapterHot: NearHotAdapter by lazy {
        NearHotAdapter(context, listHot)
    }
    var mainBannerAfdapter: MainBannerAfdapter? = null
    /**
     * The three advertisement image views, in display order, collected in initView.
     */
    var imageList = ArrayList<ImageView>()
    /**
     * Requests the hot ranking as type 3, first page of 10; getHotSuccess receives the result.
     * onResume calls this again, so the ranking reloads on each resume.
     */
    override fun initData() {
        super.initData()
        //获取热销榜
        val map = HashMap<String, Any>()
        map["type"] = 3
        map["pageNumber"] = 1
        map["pageSize"] = 10
        mPresenter?.nearHot(map)
    }

    override fun initPresenter(): LifeMainPresenter {
       return LifeMainPresenter()
    }

    /**
     * Loads the index page for cityCode, refreshes the current bottom page and ensures the tabs
     * exist, but only when the device location service is on; otherwise nothing is requested.
     */
    fun requestData(){
        if (IntoUtils.isLocServiceEnable(context)){
            var map = HashMap<String, Any>()
            map["cityCode"] = cityCode
            mPresenter?.getIndexPage(map)
            refresh()
            initTab()
        }
    }

    // 城市接口回调
    fun setCity(city1: String, cityCode1: String) {
        // Reloads when the code changes, and also when the new code is the literal "010", even if
        // unchanged. The location label is read from preferences rather than from city1, and only
        // the area filter is reset; category and sort picks stay as they were.
        if (this.cityCode != cityCode1 || "010" == cityCode1) {
            requireView().findViewById<TextView>(R.id.tvLocation).text = SpUtils.getInstance().getString("local", SpUtils.getInstance().getString("city", "北京市"))
            cityCode = cityCode1
            requireView().findViewById<TextView>(R.id.tvNear).text = "附近"
            selectCityPosition = 0
            selectErjiCityPosition = -1
            districtId = 0
            businessCircleId = 0
            near = 0
            requestData()
        }

    }

    override fun initView() {
        super.initView()
        // Wires views and handlers; none of the steps below sends a request, so data arrives
        // through onResume and the click handlers.
        initCombo()
        initTab()
        imageList.add(requireView().findViewById(R.id.IVone))
        imageList.add(requireView().findViewById(R.id.ivTwo))
        imageList.add(requireView().findViewById(R.id.ivThree))
        requireView().findViewById<RecyclerView>(R.id.recyclerHot).addItemDecoration(SpacesItemDecoration(5))
        requireView().findViewById<RecyclerView>(R.id.recyclerHot)?.layoutManager = FlowLayoutManager(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerHot)?.adapter = adapterHot
        // The handler indexes listHot, which holds the full result; the adapter shows the first
        // five of it in the same order, so positions 0 to 4 line up.
        adapterHot?.setOnItemClickListener { _, i ->
            intoResult(listHot!![i].title.toString())
        }
        requireView().findViewById<ImageView>(R.id.back_top).setOnClickListener { backTop() }
        requireView().findViewById<TextView>(R.id.search).setOnClickListener {
            toActivity(LifeSearchActivity::class.java, null)
        }
        // Keeps the indicator bar in step with the horizontal combo list.
        initTypeRecyclerView(2)
        //注册侦听
        requireView().findViewById<TextView>(R.id.tvLocation).setOnClickListener {
            toActivity(CityActivity::class.java, null)
        }
        pop = PopupWindow()

        // Area header: highlights only its own label, opens the popup as type 1 and then requests
        // districts, whose result getDistrictSuccess feeds into that new window. Districts are
        // requested again on every tap.
        requireView().findViewById<TextView>(R.id.tvNear).setOnClickListener {
            //附近
            requireView().findViewById<TextView>(R.id.allType).setTextColor(
                resources.getColor(
                    R.color.life_common
                )
            )
            requireView().findViewById<TextView>(R.id.tvNear).setTextColor(
                resources.getColor(
                    R.color.life_redcolor
                )
            )
            requireView().findViewById<TextView>(R.id.tVSort).setTextColor(
                resources.getColor(
                    R.color.life_common
                )
            )

            showSelectClassifyWindow(requireView().findViewById<TextView>(R.id.tvNear), 1)
            val map = HashMap<String, Any>()
            map["cityCode"] = cityCode
            mPresenter!!.getDistrictList(map)

        }
        // Sort header: opens type 3, the only type whose item listener is set inside
        // showSelectClassifyWindow.
        requireView().findViewById<TextView>(R.id.tVSort).setOnClickListener {
            //排序
            requireView().findViewById<TextView>(R.id.allType).setTextColor(
                resources.getColor(
                    R.color.life_common
                )
            )
            requireView().findViewById<TextView>(R.id.tvNear).setTextColor(
                resources.getColor(
                    R.color.life_common
                )
            )
            requireView().findViewById<TextView>(R.id.tVSort).setTextColor(
                resources.getColor(
                    R.color.life_redcolor
                )
            )
            showSelectClassifyWindow(requireView().findViewById<TextView>(R.id.tVSort), 3)
        }
        // Category header: opens type 2 first, because setCategory writes into window, then fills
        // it from cateList when categories are already loaded or else asks the presenter, after
        // which getAllCategorySuccess builds cateList and calls setCategory.
        requireView().findViewById<TextView>(R.id.allType).setOnClickListener {
            //全部分类
            requireView().findViewById<TextView>(R.id.allType).setTextColor(
                resources.getColor(
                    R.color.life_redcolor
                )
            )
            requireView().findViewById<TextView>(R.id.tvNear).setTextColor(
                resources.getColor(
                    R.color.life_common
                )
            )
            requireView().findViewById<TextView>(R.id.tVSort).setTextColor(
                resources.getColor(
                    R.color.life_common
                )
            )
            showSelectClassifyWindow(requireView().findViewById<TextView>(R.id.allType), 2)

            if (!cateList.isEmpty()) {
                setCategory()
            } else {
                mPresenter?.allCategory()
            }

        }

        // Pull-to-refresh: with location service off it shows a dialog and ends the refresh as
        // failed at once; with it on it reloads the index page for the current cityCode, refreshes
        // the visible bottom page and ensures the tabs exist.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            if (!IntoUtils.isLocServiceEnable(context)) {
                var dialog = DialogViews.showDialog(context as Activity, Gravity.CENTER, R.style.styleCenter,R.layout.dialog_location)
                //取消定位
                dialog.findViewById<Button>(R.id.location_cancle)?.setOnClickListener {
                    dialog?.dismiss()
                }
                //开启定位
                dialog.findViewById<Button>(R.id.location_sure)?.setOnClickListener {
                    //第一步，创建定位实例
                    var lonS = ""
                    var latS = ""
                    var cityCodeS = ""
                    val  locationUtils = LocationUtils.getInstance(context)!!
                    //第三步，设置定位回调监听
                    locationUtils.getLocation(object : LocationUtils.LocationCallBack {
                        override fun setLocation(location: Location?) {
                            if (location != null) {
                                // These strings carry a label prefix, for example 经度:116.4, so
                                // they are display text rather than bare numbers.
                                lonS = "经度:" +location.longitude
                                latS = "纬度:" +location.latitude
                                LocationUtils.getInstance(context)!!.getAddress(location.latitude, location.longitude)

                            }
                        }

                        override fun setAddress(address: Address?) {
                            if (address != null) {
                                val mDistrictSearch = DistrictSearch(context)
                                var districtSearchQuery =
                                    DistrictSearchQuery(address.adminArea, "country", 0)
                                mDistrictSearch.query = districtSearchQuery
                                mDistrictSearch.searchDistrictAnsy()
                                // Returns early when the result has no district or no city code,
                                // leaving cityCode unchanged; otherwise it repeats the same reload
                                // as a normal refresh.
                                mDistrictSearch.setOnDistrictSearchListener { result ->
                                    cityCodeS = result?.district?.firstOrNull()?.citycode ?: return@setOnDistrictSearchListener
                                    cityCode = cityCodeS
                                    //获取首页配置信息
                                    var map = HashMap<String, Any>()
                                    map["cityCode"] = cityCode
                                    mPresenter?.getIndexPage(map)
                                    refresh()
                                    initTab()
                                }
                            }
                        }

                    })

                    // Writes the three strings as they stand right after getLocation returns, then
                    // sends the user to the system location settings.
                    SpUtils.getInstance().save("cityCode",cityCodeS)
                    SpUtils.getInstance().save("longitude",lonS)
                    SpUtils.getInstance().save("latitude",latS)
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialog?.dismiss()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            } else {

                var map = HashMap<String, Any>()
                map["cityCode"] = cityCode
                mPresenter?.getIndexPage(map)
                refresh()
                initTab()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The label falls back from "local" to "city" to 北京市. cityCode comes from loginCityCode
        // only while empty, so a code set by setCity or the location lookup survives later
        // resumes. Both the hot list and the index page reload on every resume.
        requireView().findViewById<TextView>(R.id.tvLocation).text = SpUtils.getInstance().getString("local", SpUtils.getInstance().getString("city", "北京市"))
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = SpUtils.getInstance().getString("loginCityCode", "").toString()
        }
        //获取首页配置信息
        initData()
        requestData()

    }

    //获取热销榜
    fun getHotSuccess(datas: List<NearHotBean.DataBean>) {
        if (datas.isNotEmpty()) {
            // An empty result leaves the previous list and adapter untouched. The full list is
            // kept for click lookups while the adapter gets a copy of at most the first five, e.g.
            // 10 results show 5.
            listHot = datas as ArrayList<NearHotBean.DataBean>
            adapterHot.setData(ArrayList(listHot.take(5)),0)
        }
    }
    fun intoResult(keyWords: String){
        val bundle = Bundle()
        bundle.putString("keyword", keyWords)
        // type 3 is forwarded only when the hosting activity was started with type 3; otherwise
        // the bundle carries just the keyword.
        if (activity?.intent?.getIntExtra("type",0) == 3){
            bundle.putInt("type", 3)
        }

        toActivity(LifeSearchResultActivity::class.java, bundle)
    }


    /**
     * Serves pages straight from mFragmentList; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
     * the visible page reaches the resumed state.
     */
    private inner class MyFragmentPager(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList.get(position)
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }

    fun initTab() {
        // initTab is called from initView, requestData, pull-to-refresh and the location callback;
        // this guard makes it build tabs and pages only once.
        if ((mTabList.size > 0)) return
        mTabList.add("欢乐探店")
        mTabList.add("响受优惠")

        var mFragment1 = LifeNearBottomFragment()
        val bundle1 = Bundle()
        // Each bottom page learns which list it shows from the type argument: 1 for the first tab,
        // 2 for the second.
        bundle1.putInt("type", 1)
        mFragment1.arguments = bundle1
        mFragmentList.add(mFragment1)
        var mFragment2 = LifeNearBottomFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 2)
        mFragment2.arguments = bundle2
        mFragmentList.add(mFragment2)
        requireView().findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(-1)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = MyFragmentPager(childFragmentManager)
        // The final limit equals the tab count, two, so both pages stay attached while switching.
        requireView().findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(mTabList.size)
        requireView().findViewById<TabLayout>(R.id.tabstrip).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        requireView().findViewById<TabLayout>(R.id.tabstrip).tabRippleColor=ColorStateList.valueOf(requireContext().resources.getColor(R.color.trans))
        // Replaces each tab's view with item_title; tab 0 starts selected with its underline shown
        // here, because the listener added below only reacts to later changes.
        for (i in 0 until mTabList!!.size) {
            val resultView = requireView().findViewById<TabLayout>(R.id.tabstrip).getTabAt(i)!!
            resultView.customView = LayoutInflater.from(requireContext()).inflate(R.layout.item_title, null)
            val tv = resultView.customView!!.findViewById(R.id.title_tv) as TextView
            tv.text = mTabList[i]
            if (i == 0) {
                tv.isSelected = true
                resultView.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TabLayout>(R.id.tabstrip).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                // Switches the page before refresh(), because refresh() picks its target from the
                // pager's current item; tabStatus then tells the sort popup which option list to
                // offer.
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(tab.getPosition(),false)
                refresh()
                tabStatus = tab.position

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })



    }



    fun getMainSuccess(data: LifeMainBean.DataBean?) {
        // Ends the pull-to-refresh as successful first. data must be non-null here. A banner's
        // photo field may hold several comma-separated URLs and only the first is kept, e.g.
        // "a.jpg,b.jpg" gives "a.jpg".
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        this.mainData = data
        bannerList.clear()
        bannerList.addAll(data!!.bannerList.map { it.photo.split(",")[0] })
        mdatasCombo = data.comboList
        // A new combo adapter is built for each result; its click handler reads mdatasCombo by
        // position to open the combo detail.
        var nearComStoreAdapter = NearComStoreAdapter(context, mdatasCombo)
        nearComStoreAdapter?.setOnItemClickListener { view, position ->
            val bundle = Bundle()
            bundle.putInt("comboId", mdatasCombo[position].comboId)
            toActivity(LifeComboDetailActivity::class.java, bundle)
        }
        requireView().findViewById<RecyclerView>(R.id.topicRecyclerView).adapter = nearComStoreAdapter
        mainBannerAfdapter?.notifyDataSetChanged()
        val allCategoryItem = LifeAllCategoryBean.DataBean()
        allCategoryItem.categoryName = "全部分类"
        // The "全部分类" entry reuses the last category's icon when there is one.
        if (data.categoryList.isNotEmpty()) {
            allCategoryItem.categoryIcon = data.categoryList[data.categoryList.size - 1].categoryIcon
        }
        // With more than five categories the 全部分类 entry is inserted at index 4, e.g. 8 categories
        // become 9 with it fifth; with five or fewer it is built but not added. This changes
        // data.categoryList itself.
        if (data.categoryList.size > 5) {
            data.categoryList.add(4, allCategoryItem)
        }
        val categoryList = data.categoryList
        var adapter = LifeBannerAdapter(context, 0, categoryList)
        // Routes by name: the 全部分类 entry opens the full catalogue, 美食 opens AllFoodActivity, and
        // any other category opens AllEvaluateActivity, the last two receiving categoryId, the
        // name and cityCode.
        adapter!!.setOnItemClickListener { view, position ->
            if (data.categoryList[position].categoryName == "全部分类") {
                toActivity(NewLifeCatalogActivity::class.java, null)
            } else if (data.categoryList[position].categoryName == "美食") {
                val bundle = Bundle()
                bundle.putInt("categoryId", data.categoryList[position].categoryId)
                bundle.putString("comboName", data.categoryList[position].categoryName)
                bundle.putString("cityCode", cityCode)
                toActivity(AllFoodActivity::class.java, bundle)
            } else {
                val bundle = Bundle()
                bundle.putInt("categoryId", data.categoryList[position].categoryId)
                bundle.putString("comboName", data.categoryList[position].categoryName)
                bundle.putString("cityCode", cityCode)
                toActivity(AllEvaluateActivity::class.java, bundle)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.banner_recy).adapter = adapter
        // imageList holds three views, so at most three advertisements are shown; the rest are
        // skipped.
        for (index in 0 until minOf(data.advertiseList.size, imageList.size)) {
            GlideUtils.setValue(context, data.advertiseList[index].photo, imageList[index])
            imageList.get(index).setOnClickListener	{
                val bundle = Bundle()
                bundle.putInt("shopId", data.advertiseList[index].shopId)
                toActivity(LifeStoreDetailActivity::class.java, bundle)
            }
        }

    }

    private fun initCombo() {
        // Horizontal, left to right; the scroll listener in initTypeRecyclerView reads the
        // horizontal scroll metrics of this list.
        requireView().findViewById<RecyclerView>(R.id.topicRecyclerView).layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)

    }


    //滚动时同步指示器位置
    private fun initTypeRecyclerView(rowNum: Int) {
        requireView().findViewById<RecyclerView>(R.id.topicRecyclerView).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val width: Int = recyclerView.computeHorizontalScrollExtent() //当前RecyclerView的宽度
                val itemWidth: Int = recyclerView.computeHorizontalScrollRange() //所有Item的宽度
                val scrolledX: Int = recyclerView.computeHorizontalScrollOffset() //已经滚动的距离
                // rate is the scrolled fraction, 0 at the start and 1 at the end. Example: range
                // 3000, extent 1000, offset 500 gives 500/2000 = 0.25; with a 200 px track and a
                // 50 px indicator, max is 150 and the indicator moves 37.5 px.
                val rate = scrolledX.toFloat() / (itemWidth - width)
                val max: Int =
                    requireView().findViewById<RelativeLayout>(R.id.mIndicatorLayout).width - requireView().findViewById<View>(R.id.mIndicatorView).width //指示器能滑动的最大距离
                requireView().findViewById<View>(R.id.mIndicatorView).translationX = max * rate
            }

        })

    }

    /**
     * 返回置顶
     */
    private fun backTop() {
        // Expands the collapsing header fully by resetting the AppBarLayout behavior's offset to
        // 0; when the appbar has no AppBarLayout.Behavior, nothing happens.
        val behavior = (requireView().findViewById<View>(R.id.appbar).layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            val offsetTopAndBottom = behavior.topAndBottomOffset
            if (offsetTopAndBottom != 0) {
                behavior.setTopAndBottomOffset(0)
            }
        }
    }

    private fun showSelectClassifyWindow(view: TextView, type: Int) {
        val list = ArrayList<String>()
        var status = 0
        // On tab 0 the sort popup offers five options, plus 距离优先 only when the stored nearCityCode
        // equals cityCode, and highlights sortIndex. Every other case, including sort on tab 1 and
        // the area and category popups, gets the five-item recommend list with index 0
        // highlighted.
        if (type == 3 && tabStatus == 0) {
            val nearCityCode:String = SpUtils.getInstance().getString("nearCityCode", "").toString()
            if (nearCityCode != cityCode) {
                list.addAll(listOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多"))
            } else {
                list.addAll(listOf("智能排序", "好评优先", "销量优先", "送礼金最多", "使用抵现金最多", "距离优先"))
            }
            status = sortIndex
        } else {
            list.addAll(listOf("智能推荐", "好评优先", "销量优先", "低价优先", "高价优先"))
        }

        // A fresh window on every tap, anchored on the label's parent.
        window =
            SelectClassifyWindow(
                requireActivity(),
                list,
                status,
                type
            )

        window!!.setPopAnchor(view.parent as ViewGroup)
        when (type) {

            // Only the sort popup selects through this listener; it stores the index in both sort
            // and sortIndex and refreshes the current page. The area and category popups get their
            // listeners in setDistrict and setCategory.
            3 ->
                window?.setOnSelectClickListener { position ->
                    view.text = list[position]

                    sort = position
                    sortIndex = position
                    refresh()

                }
        }

        window?.show()

        // Whatever the type, closing the popup returns all three header labels to the normal
        // color.
        window!!.setPopDismissListener {
            requireView().findViewById<TextView>(R.id.allType).setTextColor(
                view.resources.getColor(
                    R.color.life_common
                )
            )
            requireView().findViewById<TextView>(R.id.tvNear).setTextColor(
                view.resources.getColor(
                    R.color.life_common
                )
            )
            requireView().findViewById<TextView>(R.id.tVSort).setTextColor(
                view.resources.getColor(
                    R.color.life_common
                )
            )
        }
    }


    //全部分类
    var cateList = ArrayList<LifeAllCategoryBean.DataBean>()
    /**
     * Left-column index into cateList; 0 is the added 全部类型 entry.
     */
    var selectSubwayPosition = 0
    var secondCategory = listOf<LifeAllCategoryBean.DataBean.ChildrenBean>()

    /**
     * Right-column index into secondCategory, -1 for none; index 0 is the 全部 entry.
     */
    var selectErjiSubwayPosition = -1
    /**
     * Category ids passed to refresh(); 0 is the id carried by the 全部类型 and 全部 entries.
     */
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    /**
     * Builds cateList as 全部类型 with no children, followed by the server list, each category getting
     * a 全部 child with id 0 at the front, e.g. [A(a1,a2)] becomes [全部类型, A(全部,a1,a2)]. It appends
     * without clearing; the category header requests only while cateList is empty.
     */
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        var beans = LifeAllCategoryBean.DataBean()
        beans.categoryId = 0
        beans.categoryName = "全部类型"
        beans.children = arrayListOf<LifeAllCategoryBean.DataBean.ChildrenBean>()
        cateList.add(beans)
        for (items in datas) {
            var bean = LifeAllCategoryBean.DataBean.ChildrenBean()
            bean.categoryId = 0
            bean.categoryName =  "全部"
            items.children.add(0, bean)
        }
        cateList.addAll(datas)
        setCategory()
    }

    fun setCategory() {
        // cateList must hold at least the 全部类型 entry. Fills the left column and the right column
        // for the stored left index, keeping the earlier picks highlighted.
        val items = cateList[selectSubwayPosition]
        secondCategory = items.children
        //分类筛选
        window?.setSubwayData(cateList, selectSubwayPosition)
        window?.setOnSubWaySelectClickListener { position ->
            selectSubwayPosition = position
            // Picking 全部类型 applies at once: both ids become 0, the right selection is cleared and
            // the popup closes. Any other left pick only loads its children into the right column
            // with nothing selected; no filter changes until a right-hand pick.
            if (position == 0) {
                //左侧--全部类型
                selectErjiSubwayPosition = -1

                requireView().findViewById<TextView>(R.id.allType).text = "全部类型"
                oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
                twoLevelCategoryId = 0
                refresh()
                window?.dismiss()
            } else {
                val items = cateList[position]
                secondCategory = items.children
                window?.setErjiSubwayData(secondCategory, -1)
            }
        }
        //二级分类
        window?.setErjiSubwayData(secondCategory, selectErjiSubwayPosition)
        window?.setOnSubWayErjiSelectClickListener { position ->
            //右侧--二级分类
            selectErjiSubwayPosition = position

            window?.dismiss()
            // The label shows the parent name for 全部 and the child name otherwise. Example: A then
            // a1 at position 1 sets the label to a1, oneLevelCategoryId to A's id and
            // twoLevelCategoryId to a1's id; A then 全部 gives A's id and 0.
            requireView().findViewById<TextView>(R.id.allType).text = if (position==0)  cateList[selectSubwayPosition].categoryName else secondCategory[selectErjiSubwayPosition].categoryName
            oneLevelCategoryId = cateList[selectSubwayPosition].categoryId
            twoLevelCategoryId = secondCategory[selectErjiSubwayPosition].categoryId

            refresh()
        }
    }

    /**
     * Left-column index into dirstrictList; 0 is the 附近 distance entry. setCity resets this and
     * the other area fields.
     */
    var selectCityPosition = 0
    var dirstrictList = ArrayList<GetDistrictList.DataBean>()
    var selectErjiCityPosition = -1
    /**
     * districtId, businessCircleId and near form the area filter sent by refresh(); after a
     * right-hand pick at most one of them is non-zero.
     */
    var districtId = 0
    var businessCircleId = 0
    var getBusinessCircleList = listOf<GetDistrictList.DataBean.ChildrenBean>()
    var near = 0

    /**
     * Rebuilds dirstrictList on every result: entry 0 is 附近 with distance choices whose ids match
     * their labels in metres (0 for 全部, then 500, 1000, 3000, 5000, 10000), followed by each
     * server district with a 全部 child carrying the district's own id, which setDistrict reads as
     * districtId.
     */
    fun getDistrictSuccess(datas: List<GetDistrictList.DataBean>) {
        dirstrictList!!.clear()

        val beans = GetDistrictList.DataBean()
        beans.categoryId = 0
        beans.categoryName = "附近"
        beans.children = arrayListOf(GetDistrictList.DataBean.ChildrenBean(0, "全部"),
                GetDistrictList.DataBean.ChildrenBean(500, "500m"),
                GetDistrictList.DataBean.ChildrenBean(1000, "1km"),
                GetDistrictList.DataBean.ChildrenBean(3000, "3km"),
                GetDistrictList.DataBean.ChildrenBean(5000, "5km"),
                GetDistrictList.DataBean.ChildrenBean(10000, "10km"))
        dirstrictList.add(beans)
        for (items in datas) {
            var bean = GetDistrictList.DataBean.ChildrenBean()
            bean.categoryId = items.categoryId
            bean.categoryName =  "全部"
            items.children.add(0, bean)
        }
        dirstrictList.addAll(datas)
        setDistrict()
    }
    fun setDistrict() {
        // Restores the stored left and right indexes into the popup. A left pick only reloads the
        // right column, passing selectErjiCityPosition as it stands.
        val items = dirstrictList[selectCityPosition]
        getBusinessCircleList = items.children
        //分类筛选
        window?.setCityData(dirstrictList, selectCityPosition)
        window?.setOnCityClickListener { position ->
            selectCityPosition = position
            val items = dirstrictList[position]
            getBusinessCircleList = items.children
            //二级分类
            window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        }
        window?.setErjiCityData(getBusinessCircleList, selectErjiCityPosition)
        window?.setOnErjiCityClickListener { position ->
            //右侧--商圈或距离
            selectErjiCityPosition = position

            val categoryId = getBusinessCircleList[position].categoryId
            val categoryName = getBusinessCircleList[position].categoryName
            // Under 附近 the chosen id is a distance stored in near; under a district, position 0
            // selects the whole district by its id and any other position a business circle.
            // Example: district D id 12 with [全部(12), C(34)]: C gives businessCircleId 34,
            // districtId 0 and label C; 全部 gives districtId 12 and D's name.
            if (selectCityPosition==0){
                districtId = 0
                businessCircleId = 0
                near = categoryId
                requireView().findViewById<TextView>(R.id.tvNear).text = if (position == 0) "附近" else categoryName
            }else {
                districtId = if (position == 0) categoryId else 0
                businessCircleId = if (position == 0) 0 else categoryId
                near = 0

                requireView().findViewById<TextView>(R.id.tvNear).text = if (position == 0) dirstrictList[selectCityPosition].categoryName else categoryName
            }
            window?.dismiss()
            refresh()
        }
    }

    /**
     * Does nothing before initTab has created the pages; otherwise sends every current filter to
     * the visible page only, so the other page keeps older filters until it is selected and
     * onTabSelected refreshes it.
     */
    fun refresh() {
        if (!mFragmentList.isEmpty()) {
            val list = mFragmentList[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem]
            list!!.refresh(districtId, near, businessCircleId, oneLevelCategoryId, twoLevelCategoryId, sort)
        }
    }

    /**
     * 请求错误回调
     */
    override fun onError() {
        // Ends the pull-to-refresh as failed after the base handling.
        super.onError()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
    }
    /**
     * Index of the selected tab, set in onTabSelected; starts at 0 to match the first tab being
     * selected initially.
     */
    var tabStatus = 0

    /**
     * Highlighted option of the sort popup on tab 0; set together with sort.
     */
    var sortIndex = 0
    var mSelectCateId = 0
    var cateName: String = ""
}
