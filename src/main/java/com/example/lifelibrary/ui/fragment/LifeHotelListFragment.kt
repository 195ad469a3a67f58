/*
 * Shows a paged list of hotels (stores) for the city and filters passed in the host activity's
 * intent, and opens LifeHotelDetailActivity when a row is tapped. refresh builds the query map
 * from the stored filter fields, the location read in initView and the current page p, then hands
 * it to the presenter's searchShop. getStoreSuccess takes a page of results: when p is 1 it
 * replaces dataCombo and builds a new adapter, and otherwise it appends to the list the existing
 * adapter shows. requestData overwrites every filter and resets p to 1 before querying, so a
 * filter change always starts over from the first page.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.HotelComboListAdapter
import com.example.lifelibrary.bean.SearchStoreList
import com.example.lifelibrary.presenter.LifeHotelListPresenter
import com.example.lifelibrary.ui.LifeHotelDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

class LifeHotelListFragment : BaseListFragment<LifeHotelListFragment, LifeHotelListPresenter>() {
    override fun initPresenter() = LifeHotelListPresenter()
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Read lazily from the host activity's intent on first access, so it needs the fragment to be
     * attached; refresh sends it through toString(), so a missing extra goes out as the text
     * "null".
     */
    val cityCode by lazy { requireActivity().intent.getStringExtra("cityCode") }
    /**
     * Defaults to 0 when the extra is absent, and refresh only sends it when it is above 0.
     */
    val type by lazy { requireActivity().intent.getIntExtra("type", 0) }
    /**
     * These filter ids use 0 (or any value up to 0) for "no filter": refresh leaves such keys out
     * of the request, while sort is always sent.
     */
    var oneLevelCategoryId = 0
    var twoLevelCategoryId = 0
    var districtId = 0
    var near = 0
    var businessCircleId = 0
    var sort = 0

    /**
     * Holds every row loaded so far across pages; the click handler indexes into it by position,
     * so it must stay in step with what the adapter shows.
     */
    var dataCombo = ArrayList<SearchStoreList.DataBean>()

    override fun initView() {
        super.initView()
        oneLevelCategoryId = requireActivity().intent.getIntExtra("categoryId", 0)
        twoLevelCategoryId = requireActivity().intent.getIntExtra("twoLevelCategoryId", 0)
        // refresh dereferences latitude and longitude with !!, so they must be set here before the
        // first refresh runs.
        latitude = ShopUtils.latitude
        longitude = ShopUtils.longitude
    }

    override fun initData() {
        super.initData()
        refresh()
    }

    fun getStoreSuccess(data: List<SearchStoreList.DataBean>) {
        getRecycler().apply {
            // On the first page the list is rebuilt from scratch and a fresh layout manager and
            // adapter are attached; later pages only append and notify.
            if (p == 1) {
                dataCombo.clear()
                dataCombo.addAll(data)
                layoutManager = LinearLayoutManager(this@LifeHotelListFragment.context)
                val adapter = HotelComboListAdapter(this@LifeHotelListFragment.context, dataCombo)
                adapter.setOnItemClickListener { _, i ->
                    val bundle = Bundle()
                    bundle.putInt("shopId", dataCombo[i].shopId)

                    // shopExt is optional per row, so the feature, hotel type, subway and parking
                    // extras are added only when it is present and the detail screen gets just
                    // shopId otherwise.
                    if (dataCombo[i].shopExt != null) {
                        bundle.putString("feature", dataCombo[i].shopExt.feature)
                        bundle.putInt("hotelType", dataCombo[i].shopExt.hotelType)
                        bundle.putInt("nearSubway", dataCombo[i].shopExt.nearSubway)
                        bundle.putInt("hasCarPark", dataCombo[i].shopExt.hasCarPark)
                    }
                    toActivity(LifeHotelDetailActivity::class.java, bundle)
                }
                this.adapter = adapter
            } else {
                dataCombo.addAll(data)
                // Relies on the adapter attached by an earlier call where p was 1.
                adapter!!.notifyDataSetChanged()
            }
            Success(data)
        }
    }

    //请求数据
    fun requestData(districtId: Int, near: Int, businessCircleId: Int, oneLevelCategoryId: Int, twoLevelCategoryId: Int, sort: Int) {
        this.districtId = districtId
        this.near = near
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort
        // Resetting p to 1 makes getStoreSuccess clear dataCombo instead of appending the new
        // results to the old ones.
        p = 1
        refresh()
    }

    fun refresh() {
        // For example, districtId 3 with near, businessCircleId and both category ids at 0 sends
        // latitude, longitude, pageNumber, pageSize 20, cityCode, sort and districtId 3, plus type
        // only if the intent gave one above 0.
        val map = HashMap<String, Any>()
        map["latitude"] = latitude!!
        map["longitude"] = longitude!!
        map["pageNumber"] = p
        map["pageSize"] = 20
        map["cityCode"] = cityCode.toString()
        if (type>0){
            map["type"]=type
        }
        map["sort"] = sort
        if (oneLevelCategoryId>0){
            map["oneLevelCategoryId"] = oneLevelCategoryId
        }
        if (twoLevelCategoryId>0){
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
        mPresenter!!.searchShop(map)
    }

}
