/*
 * Pages through combo or store search results in a two-column staggered grid, with the "types"
 * argument deciding which, and sends its requests through HomeSearchComboListPresenter1. initView
 * gathers the type, the intent's search keyword, and the ShopUtils coordinates and city code;
 * initData then fires refresh. refresh turns the current filters into a request map and calls
 * searchCombo or searchShop. getSuccess and getStoreSuccess bind the returned page, resetting the
 * grid when p is 1 and appending otherwise. requestData stores new filters and restarts at page 1.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.MainComboListAdapter
import com.example.lifelibrary.adapter.MainStoreAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.presenter.dreamworld.HomeSearchComboListPresenter1
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

/**
 * 首页 附近的套餐，附近的门店Fragment
 */
class HomeSearchComboListFragment1 :
    BaseListFragment<HomeSearchComboListFragment1, HomeSearchComboListPresenter1>() {
    /**
     * Copied from ShopUtils in initView. refresh dereferences both with !!, so they must be set
     * before any request is built.
     */
    var latitude: String? = null
    var longitude: String? = null
    //按照键字搜索
    var searchKey = ""
    //区域
    var districtId = 0
    //商圈
    var businessCircleId = 0
    //城市code
    var cityCode = ""
    //一级分类
    var oneLevelCategoryId = 0
    //二级分类
    var twoLevelCategoryId = 0
    //排序
    var sort = 0
    //共用这个页面，根据类型来做不同的处理
    var types = 1
    /**
     * Only the list for the active type is filled. Click handlers read it by position when the
     * click happens.
     */
    var dataCombo = ArrayList<LifeMainComboList.DataBean>()
    var dataStore = ArrayList<SearchStoreList.DataBean>()

    override fun initPresenter() = HomeSearchComboListPresenter1()

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.white)
        // A missing "types" key yields 0, which refresh treats as a shop search.
        types = requireArguments().getInt("types")
        searchKey = requireActivity().intent.getStringExtra("searchKey")?:""
        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
        cityCode = ShopUtils.cityCode
    }

    override fun initData() {
        super.initData()
        refresh()
    }

    /**
     * 套餐数据绑定
     */
    fun getSuccess(data: List<LifeMainComboList.DataBean>){
        // Page 1 resets dataCombo, layout manager and adapter together. Later pages only append
        // and redraw the adapter installed on page 1.
        if (p == 1) {
            dataCombo.clear()
            dataCombo.addAll(data)
            recycler.layoutManager = StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL)
            val mainComboListAdapter = MainComboListAdapter(context, dataCombo)
            mainComboListAdapter.setOnItemClickListener { any, i ->
                    val bundle = Bundle()
                    bundle.putInt("comboId", dataCombo[i].comboId)
                    toActivity(
                        LifeComboDetailActivity::class.java,
                        bundle
                    )
                }
            recycler.adapter = mainComboListAdapter
        } else {
            dataCombo.addAll(data)
            recycler.adapter!!.notifyDataSetChanged()
        }
        Success(data)
    }

    /**
     * 门店数据绑定
     */
    fun getStoreSuccess(datas: List<SearchStoreList.DataBean>){
        // The store path clears the list and sets up the adapter first. The addAll and notify
        // after this block then run for page 1 and for later pages alike.
        if (p == 1) {
            dataStore.clear()
            recycler.layoutManager = StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL)
            val mainStoreAdapter = MainStoreAdapter(context, dataStore)
            mainStoreAdapter.setOnItemClickListener { any, i ->
                    val bundle = Bundle()
                    bundle.putInt("shopId", dataStore[i].shopId)
                    toActivity(LifeStoreDetailActivity::class.java, bundle)
                }
            recycler.adapter = mainStoreAdapter
        }
        dataStore.addAll(datas)
        recycler.adapter?.notifyDataSetChanged()
        Success(datas)
    }

    /**
     * 刷新页面
     */
    fun requestData(
        districtId: Int,
        businessCircleId: Int,
        oneLevelCategoryId: Int,
        twoLevelCategoryId: Int,
        sort: Int
    ) {
        //区域
        this.districtId = districtId
        //商圈
        this.businessCircleId = businessCircleId
        //一级分类
        this.oneLevelCategoryId = oneLevelCategoryId
        //二级分类
        this.twoLevelCategoryId = twoLevelCategoryId
        //排序
        this.sort = sort
        // New filters invalidate the loaded pages, so the page number goes back to 1 before
        // requesting.
        p = 1
        refresh()
    }

    /**
     * 请求接口
     */
    fun refresh() {
        val outStoreMap: HashMap<String, Any> = HashMap()
        //城市code
        outStoreMap["cityCode"] = cityCode
        //纬度
        outStoreMap["latitude"] = latitude!!
        //经度
        outStoreMap["longitude"] = longitude!!
        // Example: sort 2 with all other filters 0 sends cityCode, latitude, longitude,
        // pageNumber, searchKey and sort; filters of zero or less are omitted.
        outStoreMap["pageNumber"] = p
        //按照键字搜索
        outStoreMap["searchKey"] = searchKey
        if (sort > 0) {
            outStoreMap["sort"] = sort
        }
        //一级分类
        if (oneLevelCategoryId > 0) {
            outStoreMap["oneLevelCategoryId"] = oneLevelCategoryId
        }
        //二级分类
        if (twoLevelCategoryId > 0) {
            outStoreMap["twoLevelCategoryId"] = twoLevelCategoryId
        }
        //区域
        if (districtId > 0) {
            outStoreMap["districtId"] = districtId
        }
        //商圈
        if (businessCircleId > 0) {
            outStoreMap["businessCircleId"] = businessCircleId
        }
        //1 门店 2 套餐
        if (types == 2) {
            // A types value of 2 selects combos; any other value selects shops.
            mPresenter!!.searchCombo(outStoreMap)
        } else {
            mPresenter!!.searchShop(outStoreMap)
        }
    }

    companion object {
        /**
         * The given bundle is stored as the fragment's arguments, where initView reads "types".
         */
        fun getInstance(bundle: Bundle): HomeSearchComboListFragment1 {
            val shopViewPagerChildrenFragment =
                HomeSearchComboListFragment1()
            shopViewPagerChildrenFragment.arguments = bundle
            return shopViewPagerChildrenFragment
        }
    }
}
