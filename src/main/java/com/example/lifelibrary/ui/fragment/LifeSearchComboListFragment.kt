/*
 * Runs a paged search for either combos or stores and shows the results in a two-column staggered
 * grid. initView reads types and searchKey from the arguments and copies the location from
 * ShopUtils. requestData stores the filter values, resets to page 1 and calls refresh, which
 * builds the request map and picks searchCombo when types is 2 and searchShop otherwise. The
 * presenter returns results to getSuccess for combos or getStoreSuccess for stores. Each of these
 * replaces its list and adapter on page 1 and appends on later pages, and tapping an item opens
 * the combo or store detail screen with its id.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.MainComboListAdapter
import com.example.lifelibrary.adapter.MainStoreAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.presenter.LifeSearchComboListPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment
import java.util.HashMap

class LifeSearchComboListFragment : BaseListFragment<LifeSearchComboListFragment, LifeSearchComboListPresenter>() {
    var types: Int=1
    var searchKey: String = ""

    companion object {
        /**
         * Wraps the given bundle as the arguments; it should carry "types" and "searchKey", which
         * initView reads.
         */
        fun getInstance(bundle: Bundle): LifeSearchComboListFragment {
            val fragment = LifeSearchComboListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): LifeSearchComboListPresenter {
        return LifeSearchComboListPresenter()
    }

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.white)

        requireArguments().apply {
            types = getInt("types")
        }
        // The !! makes a missing searchKey fail here, so callers must supply it.
        searchKey = arguments!!.getString("searchKey")!!

        // The location is copied once, when the view is created; refresh requires latitude and
        // longitude to be non-null.
        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
        cityCode = ShopUtils.cityCode

    }
    /**
     * Each call replaces all five filters and restarts at page 1; a value of 0 leaves that filter
     * out of the request. Example: requestData(0, 0, 3, 0, 1) sends only oneLevelCategoryId 3 and
     * sort 1, along with the fixed city, location, page and key fields.
     */
    fun requestData(
        districtId: Int,
        businessCircleId: Int,
        oneLevelCategoryId: Int,
        twoLevelCategoryId: Int,
        sort: Int
    ) {
        this.districtId = districtId
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId

        this.sort = sort
        p = 1
        refresh()
    }
    var dataCombo = arrayListOf<LifeMainComboList.DataBean>()
    var dataStore = arrayListOf<SearchStoreList.DataBean>()
    override fun initData() {
        super.initData()
        refresh()
    }
    //纬度
    var latitude: String? = null

    //经度
    var longitude: String? = null

    //城市code(区号)
    var cityCode: String = ""
    //行政区域id
    var districtId: Int=0

    //商圈id
    var businessCircleId: Int=0

    //一级分类
    var oneLevelCategoryId: Int=0

    //二级分类
    var twoLevelCategoryId: Int=0
    //排序标识
    var sort: Int=0
    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        var recycler = getRecycler()
        var recycleAdapter: MainComboListAdapter? = null
        // Page 1 builds a fresh adapter over dataCombo; later pages append to the list and notify
        // the adapter already on the recycler.
        if (p == 1) {
            dataCombo.clear()
            dataCombo.addAll(data)
            recycler.apply {
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                recycleAdapter = MainComboListAdapter(this@LifeSearchComboListFragment.context, dataCombo)
                recycleAdapter!!.setOnItemClickListener { any, i ->
                    var bundle = Bundle()
                    toActivity(
                        LifeComboDetailActivity::class.java,
                        bundle.apply { putInt("comboId", dataCombo!![i].comboId) })
                }
                adapter = recycleAdapter
            }
        } else {
            dataCombo.addAll(data)
            recycler.adapter!!.notifyDataSetChanged()
        }
        // Success receives only this page's items, not the accumulated list.
        Success(data)

    }
    fun getStoreSuccess(datas: List<SearchStoreList.DataBean>) {
        var recycler = getRecycler()
        var recycleAdapter: MainStoreAdapter? = null
        // Only the first page clears dataStore and creates the adapter; the addAll below runs for
        // every page.
        if (p == 1) {
            dataStore.clear()
            recycler.apply {
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                recycleAdapter = MainStoreAdapter(this@LifeSearchComboListFragment.context, dataStore)
                recycleAdapter!!.setOnItemClickListener { `object`, position ->
                    var bundle = Bundle()
                    toActivity(
                        LifeStoreDetailActivity::class.java,
                        bundle.apply { putInt("shopId", dataStore[position].shopId) })
                }
                adapter = recycleAdapter
            }
        }

        dataStore.addAll(datas)
        recycler.adapter?.notifyDataSetChanged()
        Success(datas)
    }
    fun refresh(){
        var map = HashMap<String, Any>()
        map["cityCode"] = cityCode
        map["latitude"] = latitude!!
        map["longitude"] = longitude!!
        map["pageNumber"] = p
        map["searchKey"] = searchKey
        if (sort>0){
            map["sort"] = sort
        }
        if (oneLevelCategoryId>0){
            map["oneLevelCategoryId"] = oneLevelCategoryId
        }
        if (twoLevelCategoryId>0){
            map["twoLevelCategoryId"] = twoLevelCategoryId
        }
        if (districtId>0){
            map["districtId"] = districtId
        }
        if (businessCircleId>0){
            map["businessCircleId"] = businessCircleId
        }



        // A types value of 2 searches combos; any other value, including the default 1, searches
        // stores.
        if (types==2){
            mPresenter!!.searchCombo(map)
        }else{
            mPresenter!!.searchShop(map)
        }
    }


}
