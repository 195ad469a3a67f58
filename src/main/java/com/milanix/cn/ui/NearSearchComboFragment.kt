/*
 * Runs a location-based search for stores or combos and shows the results as a two-column
 * staggered grid with paging. initView takes the required "keyword" argument and the city and
 * coordinates from ShopUtils, then initData calls refresh, which sends page p with any active
 * filters to the presenter. Results come back through getStoreSuccess or getSuccess. On page 1
 * these rebuild the layout and adapter; on later pages they append and redraw. requestData
 * replaces the filters and searches again from page 1.
 */
package com.milanix.cn.ui

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.adapter.MainComboListAdapter
import com.example.lifelibrary.adapter.MainStoreAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.milanix.cn.R
import com.milanix.cn.presenter.NearSearchComboPresenter
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

/**
 * 搜索结果页
 */
class NearSearchComboFragment : BaseListFragment<NearSearchComboFragment, NearSearchComboPresenter>() {

    companion object {
        /**
         * The bundle must contain a non-null "keyword" string, or the !! check in initView throws.
         */
        fun getInstance(bundle: Bundle): NearSearchComboFragment = NearSearchComboFragment().apply { arguments = bundle }
    }

    override fun initPresenter() = NearSearchComboPresenter()

    /**
     * A filter left at 0 is omitted from the request map, so 0 means no filter.
     */
    var districtId = 0
    var businessCircleId = 0
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    var sort = 0
    /**
     * When type is 2, refresh calls searchCombo; any other value calls searchShop.
     */
    var type = 1
    var searchKey: String = ""
    var cityCode: String = ""
    /**
     * Both coordinates must be non-null by the time refresh runs, because it asserts them with !!.
     */
    var latitude: String? = null
    var longitude: String? = null

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.white)

        searchKey = arguments!!.getString("keyword")!!

        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
        cityCode = ShopUtils.cityCode
    }

    override fun initData() {
        super.initData()
        refresh()
    }

    var dataCombo: ArrayList<LifeMainComboList.DataBean> = ArrayList()
    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        val recyclerView = recycler
        // Page 1 installs a new layout manager and adapter, so a new search starts with a fresh
        // grid. The click handler reads dataCombo at the tapped position.
        if (p == 1) {// 第一页
            dataCombo.clear()
            dataCombo.addAll(data)
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            val adapter = MainComboListAdapter(context, dataCombo)
            adapter.setOnItemClickListener { _, position ->
                val bundle = Bundle()
                bundle.putInt("comboId", dataCombo[position].comboId)
                toActivity(LifeComboDetailActivity::class.java, bundle)
            }
            recyclerView.adapter = adapter
        } else {
            dataCombo.addAll(data)
            // Later pages rely on the adapter installed for page 1 still being on the recycler,
            // because it is asserted non-null here.
            val adapter = recyclerView.adapter!!
            adapter.notifyDataSetChanged()
        }
        Success(data)
    }
    fun getStoreSuccess(datas: List<SearchStoreList.DataBean>) {
        val recyclerView = recycler
        // Unlike the combo path, page 1 only clears here, and the append below runs for every
        // page. For example, page 1 with 10 stores leaves 10 rows, and page 2 with 10 more leaves
        // 20.
        if (p == 1) {// 第一页
            dataStore.clear()
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            val adapter = MainStoreAdapter(context, dataStore)
            adapter.setOnItemClickListener { _, position ->
                val bundle = Bundle()
                bundle.putInt("shopId", dataStore[position].shopId)
                toActivity(LifeStoreDetailActivity::class.java, bundle)
            }
            recyclerView.adapter = adapter
        }
        dataStore.addAll(datas)
        val adapter = recyclerView.adapter
        adapter?.notifyDataSetChanged()
        Success(datas)
    }

    /**
     * 更新筛选条件并从第一页重新搜索
     */
    fun requestData(districtId: Int, businessCircleId: Int, oneLevelCategoryId: Int, twoLevelCategoryId: Int, sort: Int) {
        this.districtId = districtId
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort
        // Setting p back to 1 makes the success handlers clear the old results instead of
        // appending to them.
        p = 1
        refresh()
    }

    var dataStore: ArrayList<SearchStoreList.DataBean> = ArrayList()
    fun refresh() {
        val hashMap = HashMap<String, Any>().apply {
            put("cityCode", cityCode)
            put("latitude", latitude!!)
            put("longitude", longitude!!)

            put("pageNumber", p)
            put("searchKey", searchKey)
        }
        // Optional keys are added only for positive values. For example, sort 0 with districtId 5
        // gives a map that has districtId but no sort.
        if (sort > 0) hashMap["sort"] = sort
        if (oneLevelCategoryId > 0) hashMap["oneLevelCategoryId"] = oneLevelCategoryId
        if (twoLevelCategoryId > 0) hashMap["twoLevelCategoryId"] = twoLevelCategoryId
        if (districtId > 0) hashMap["districtId"] = districtId
        if (businessCircleId > 0) hashMap["businessCircleId"] = businessCircleId
        if (type == 2) {
            mPresenter!!.searchCombo(hashMap)
        } else {
            mPresenter!!.searchShop(hashMap)
        }
    }
}
