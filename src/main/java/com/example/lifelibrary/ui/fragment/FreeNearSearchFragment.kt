/*
 * Runs a paged search for combo listings and shows the results in a list. Category filters and the
 * search key come from the host activity's intent, and the location values come from ShopUtils.
 * requestData replaces the filters, and both requestData and initData end in refresh, which builds
 * the request map for the presenter. getSuccess either rebuilds the list for the first page or
 * appends to it, so page 1 must arrive before any later page.
 */
package com.example.lifelibrary.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.adapter.dreamworld.MainIndexComboListAdapter
import com.example.lifelibrary.bean.LifeMainComboList.DataBean
import com.example.lifelibrary.presenter.dreamworld.FreeNearCombSearchPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

class FreeNearSearchFragment : BaseListFragment<FreeNearSearchFragment, FreeNearCombSearchPresenter>() {
    companion object {
        fun getInstance(bundle: Bundle): FreeNearSearchFragment {
            return FreeNearSearchFragment().also { it.arguments = bundle }
        }
    }

    var latitude: String? = null
    var longitude:String? = null
    var cityCode:String? = null
    var districtId:Int = 0
    var near:Int = 0
    var businessCircleId:Int = 0
    var oneLevelCategoryId:Int = 0
    var twoLevelCategoryId:Int = 0
    var sort:Int = 0
    var type: Int = 3
    var searchKey:String = ""

    /**
     * Backing list shared with the adapter; it is cleared only when page 1 arrives and appended to
     * otherwise.
     */
    var dataCombo = arrayListOf<DataBean>()

    override fun initPresenter(): FreeNearCombSearchPresenter?  = FreeNearCombSearchPresenter()

    override fun initView() {
        super.initView()
        // Missing extras default to 0, which refresh treats as no category filter.
        oneLevelCategoryId = requireActivity().intent.getIntExtra("categoryId", 0)
        twoLevelCategoryId = requireActivity().intent.getIntExtra("twoLevelCategoryId", 0)
        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
        cityCode = ShopUtils.cityCode
        searchKey = requireActivity().intent.getStringExtra("searchKey")?:""
    }
    override fun initData() {
        super.initData()
        refresh()
    }

    /**
     * Stores the new filters, overwriting the category ids read from the intent, then passes 1 to
     * setP so the next result takes the rebuild branch of getSuccess.
     */
    fun requestData(districtId: Int, near: Int, businessCircleId: Int, oneLevelCategoryId: Int, twoLevelCategoryId: Int, sort: Int) {
        this.districtId = districtId
        this.near = near
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort
        setP(1)
        refresh()
    }

    fun refresh(){
        val map = HashMap<String, Any>()
        map["pageNumber"] = p
        map["pageSize"] = 20
        map["cityCode"] = "$cityCode"
        map["searchKey"] = searchKey
        // Any positive type sends the fixed value 3, so with the default of 3 the key is sent.
        if (type > 0){
            map["type"] = 3
        }
        map["sort"] = sort
        // Zero means no filter: for example, districtId 5 with near 0 adds districtId to the map
        // but leaves near out.
        if (oneLevelCategoryId > 0) {
            map["oneLevelCategoryId"] = oneLevelCategoryId
        }
        if (twoLevelCategoryId > 0){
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

    @SuppressLint("NotifyDataSetChanged")
    fun getSuccess(data: List<DataBean>) {
        val recycler = getRecycler()
        if (p == 1){
            dataCombo.clear()
            dataCombo.addAll(data)
            recycler.layoutManager = LinearLayoutManager(context)
            val adapter = MainIndexComboListAdapter(context, dataCombo)
            // The listener indexes dataCombo at click time, so rows appended by later pages
            // resolve to their own combo.
            adapter.setOnItemClickListener { view, position ->
                val bundle = Bundle()
                bundle.putInt("comboId", dataCombo[position].comboId)
                toActivity(LifeComboDetailActivity::class.java, bundle)
            }
            recycler.adapter = adapter
        }else{
            // Relies on an adapter set by an earlier page 1 result; without one the !! throws.
            dataCombo.addAll(data)
            recycler.adapter!!.notifyDataSetChanged()
        }
        Success(data)
    }
}
