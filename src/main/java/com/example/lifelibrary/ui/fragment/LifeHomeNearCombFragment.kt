/*
 * Loads a paged list of nearby combos and shows it in a RecyclerView, with the same filters as the
 * other combo list plus an optional type from the intent. initView copies the categories from the
 * intent and the location and city code from ShopUtils. initData then calls refresh, which packs
 * page, location and filters into a map for the presenter's searchCombo. requestData replaces
 * every filter and restarts at page 1. getSuccess rebuilds the list on page 1 and appends on later
 * pages.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.dreamworld.MainIndexComboListAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.presenter.LifeHomeNearCombPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

class LifeHomeNearCombFragment : BaseListFragment<LifeHomeNearCombFragment, LifeHomeNearCombPresenter>() {
    /**
     * Filled in initView, so refresh needs initView to have run first; a null latitude or
     * longitude throws there.
     */
    var cityCode: String? = null
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Each filter is left out of the request while it is 0 or below; sort is always sent.
     */
    var districtId = 0
    var near = 0
    var businessCircleId = 0
    var sort = 0
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    /**
     * Read once from the activity intent, default 0; it is sent only when positive.
     */
    val type by lazy { (requireActivity().intent.getIntExtra("type",0)) }
    override fun initPresenter(): LifeHomeNearCombPresenter {
        return LifeHomeNearCombPresenter()
    }

    override fun initView() {
        super.initView()
        oneLevelCategoryId = requireActivity().intent.getIntExtra("categoryId",0)
        twoLevelCategoryId = requireActivity().intent.getIntExtra("twoLevelCategoryId",0)
        // Copied each time initView runs, so the values are those in ShopUtils at that moment.
        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
        cityCode = ShopUtils.cityCode
    }
    override fun initData() {
        super.initData()
        refresh()
    }

    /**
     * @param districtId 行政区id
     * @param near 附近
     * @param businessCircleId 商圈Id
     * @param sort 排序
     */
    fun requestData(districtId: Int, near: Int, businessCircleId: Int, oneLevelCategoryId: Int, twoLevelCategoryId: Int, sort: Int) {
        // Every filter is overwritten, so callers pass 0 for any they want cleared.
        this.districtId = districtId
        this.near = near
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort
        // Page 1 makes getSuccess drop the old rows instead of appending.
        p = 1

        refresh()
    }

    fun refresh() {
        // Always holds pageNumber, pageSize 20, latitude, longitude, cityCode and sort; every
        // other key is optional.
        val map = HashMap<String, Any>()
        map["pageNumber"] = p
        map["pageSize"] = 20
        map["latitude"] = latitude!!
        map["longitude"] = longitude!!
        // A null cityCode is sent as the text "null".
        map["cityCode"] = cityCode.toString()
        if (type > 0){
            map["type"] = type
        }
        map["sort"] = sort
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

    var dataCombo = ArrayList<LifeMainComboList.DataBean>()
    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        val recycler = recycler
        // On the first page the list and adapter are rebuilt. Example: 20 rows on page 1, then 15
        // on page 2, leave 35 rows under the same adapter.
        if (p == 1) {
            dataCombo.clear()
            dataCombo.addAll(data)
            recycler.setLayoutManager(LinearLayoutManager(context))
            val adapter = MainIndexComboListAdapter(context, dataCombo)
            adapter.setOnItemClickListener { o, i ->
                val bundle = Bundle()
                // The clicked position indexes dataCombo to find the comboId for the detail
                // screen.
                bundle.putInt("comboId", dataCombo[i].comboId)
                toActivity(LifeComboDetailActivity::class.java, bundle)
            }
            recycler.setAdapter(adapter)
        } else {
            dataCombo.addAll(data)
            // Expects the page-1 branch to have set the adapter already.
            recycler.getAdapter()!!.notifyDataSetChanged()
        }

        Success(data)
    }

    companion object {
        /**
         * Sets the bundle as the fragment's arguments; the request values are read from the
         * activity intent and ShopUtils.
         */
        fun getInstance(bundle: Bundle): LifeHomeNearCombFragment {
            val fragment = LifeHomeNearCombFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
