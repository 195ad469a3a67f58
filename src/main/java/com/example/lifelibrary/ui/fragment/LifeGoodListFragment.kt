/*
 * Loads a paged list of combos for a city and location, filtered by district, nearby range,
 * business circle, sort order and two category levels, and shows them in a RecyclerView. initData
 * sends the first request; requestData swaps in a new set of filters, sets p back to 1 and asks
 * again. refresh packs the location, page and filters into a map for the presenter's searchCombo.
 * getSuccess takes one page of results and either rebuilds the list or appends to it.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.MainTopListAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.presenter.LifeGoodListPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

class LifeGoodListFragment : BaseListFragment<LifeGoodListFragment, LifeGoodListPresenter>() {
    /**
     * Read from the hosting activity's intent on first use only; when the extra is missing the
     * value is null and refresh sends the text "null".
     */
    val cityCode by lazy { (requireActivity().intent.getStringExtra("cityCode")) }
    /**
     * Lazy, so the ShopUtils value seen on first access is kept for the fragment's life.
     */
    val latitude by lazy { (ShopUtils.latitude) }
    val longitude by lazy { (ShopUtils.longitude) }
    /**
     * For each filter field, 0 means unset: refresh leaves out any that is not positive, but
     * always sends sort.
     */
    var districtId = 0
    var near = 0
    var businessCircleId = 0
    var sort = 0
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    override fun initPresenter(): LifeGoodListPresenter {
        return LifeGoodListPresenter()
    }

    override fun initView() {
        super.initView()
        // Initial categories come from the intent, default 0, until requestData replaces them.
        oneLevelCategoryId = requireActivity().intent.getIntExtra("categoryId",0)
        twoLevelCategoryId = requireActivity().intent.getIntExtra("twoLevelCategoryId",0)
    }
    override fun initData() {
        super.initData()
        refresh()
    }
    /**
     * Holds every loaded page; the adapter is built over this list.
     */
    var dataCombo = ArrayList<LifeMainComboList.DataBean>()
    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        val recycler = recycler
        // Page 1 starts over: old rows are dropped and a new adapter is set. Later pages append,
        // so page 1 with 20 items and page 2 with 20 items leave 40 rows.
        if (p == 1) {
            dataCombo.clear()
            dataCombo.addAll(data)
            recycler.setLayoutManager(LinearLayoutManager(context))
            val adapter = MainTopListAdapter(context, dataCombo)
            adapter.setOnItemClickListener { o, i ->
                val bundle = Bundle()
                // The position from the click indexes dataCombo, so only comboId is handed on to
                // the detail screen.
                bundle.putInt("comboId", dataCombo[i].comboId)
                toActivity(LifeComboDetailActivity::class.java, bundle)
            }
            recycler.setAdapter(adapter)
        } else {
            dataCombo.addAll(data)
            // Relies on an earlier page-1 call having set the adapter.
            recycler.getAdapter()!!.notifyDataSetChanged()
        }
        Success(data)
    }

    /**
     * @param districtId 行政区id
     * @param near 附近
     * @param businessCircleId 商圈Id
     * @param sort 排序
     */
    fun requestData(districtId: Int, near: Int, businessCircleId: Int, oneLevelCategoryId: Int, twoLevelCategoryId: Int, sort: Int) {
        this.districtId = districtId
        this.near = near
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort
        p = 1

        refresh()
    }

    fun refresh() {
        val map = HashMap<String, Any>()
        // Latitude and longitude in ShopUtils must be set before the first request, or this
        // throws.
        map["latitude"] = latitude!!
        map["longitude"] = longitude!!
        map["pageNumber"] = p
        map["pageSize"] = 20
        map["cityCode"] = cityCode.toString()
        map["sort"] = sort
        // Example: districtId 5 with near 0 puts districtId=5 in the map and no near key.
        if (oneLevelCategoryId > 0) {
            map["oneLevelCategoryId"] = oneLevelCategoryId
        }
        if (twoLevelCategoryId > 0) {
            map["twoLevelCategoryId"] = twoLevelCategoryId
        }
        if (near > 0) {
            map["near"] = near
        }
        if (districtId > 0) {
            map["districtId"] = districtId
        }
        if (businessCircleId > 0) {
            map["businessCircleId"] = businessCircleId
        }

        mPresenter!!.searchCombo(map)
    }
}
