/*
 * Shows either combo or store search results in a two-column staggered grid and pages through
 * them, with the "types" argument choosing which. initView reads the type, the search keyword from
 * the host activity's intent, and the coordinates and city code from ShopUtils. initData then
 * calls refresh, which builds the request map and asks the presenter for combos or shops. Combo
 * results are bound by getSuccess and store results by getStoreSuccess; each rebuilds the grid on
 * page 1 and appends on later pages. requestData replaces the filters and starts again from page
 * 1.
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
import com.example.lifelibrary.presenter.dreamworld.HomeSearchComboListPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

/**
 * 首页 附近的套餐，附近的门店Fragment
 */
class HomeSearchComboListFragment :
    BaseListFragment<HomeSearchComboListFragment, HomeSearchComboListPresenter>() {
    /**
     * Filled from ShopUtils in initView. refresh dereferences both with !!, so they must be
     * non-null before the first request.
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
     * Backing lists for the two modes. Only the one matching types gets filled, and each click
     * handler indexes into its list when the click happens, so i refers to the current contents.
     */
    var dataCombo = ArrayList<LifeMainComboList.DataBean>()
    var dataStore = ArrayList<SearchStoreList.DataBean>()

    override fun initPresenter() = HomeSearchComboListPresenter()

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.white)
        // getInt returns 0 when the key is absent, so a bundle without "types" falls into the shop
        // branch of refresh.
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
        // On page 1 the list is replaced and a fresh layout manager and adapter are installed. On
        // any other page the rows are appended to dataCombo and the existing adapter is only told
        // to redraw.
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
        // Unlike the combo path, page 1 clears the list and builds the adapter before anything is
        // added. That way the shared addAll and notify below serve every page.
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
        // The filters changed, so paging restarts at the first page, and the result callback then
        // clears the old rows.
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
        // Example: with sort 0, districtId 5 and every other filter 0, the map holds only
        // cityCode, latitude, longitude, pageNumber, searchKey and districtId, because filters of
        // zero or less are left out.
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
            // Only types 2 searches combos; 1, 0 or any other value searches shops.
            mPresenter!!.searchCombo(outStoreMap)
        } else {
            mPresenter!!.searchShop(outStoreMap)
        }
    }

    companion object {
        /**
         * The caller's bundle becomes the fragment's arguments, which is where initView reads the
         * "types" int.
         */
        fun getInstance(bundle: Bundle): HomeSearchComboListFragment {
            val shopViewPagerChildrenFragment =
                HomeSearchComboListFragment()
            shopViewPagerChildrenFragment.arguments = bundle
            return shopViewPagerChildrenFragment
        }
    }
}
