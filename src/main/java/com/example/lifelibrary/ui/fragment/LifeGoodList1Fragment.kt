/*
 * Loads a paged list of stores for a city and shows it as a vertical list, where tapping a row
 * opens LifeStoreDetailActivity with its shopId. Filter ids start from intent extras in initView,
 * and requestData replaces them, resets getP to 1 and calls refresh. refresh builds the query map
 * from the fields and passes it to the presenter's searchShop. getStoreSuccess rebuilds or extends
 * dataCombo depending on getP(). No type parameter is sent, and location is read lazily.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.adapter.FoodTabListAdapter
import com.example.lifelibrary.bean.SearchStoreList.DataBean
import com.example.lifelibrary.presenter.LifeGoodList1Presenter
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseListFragment

class LifeGoodList1Fragment :
    BaseListFragment<LifeGoodList1Fragment, LifeGoodList1Presenter>() {
    /**
     * 城市code
     */
    val cityCode: String? by lazy { requireActivity().intent.getStringExtra("cityCode") }//城市code

    /**
     * Filter fields where 0 means "not set"; refresh omits those keys.
     */
    var districtId: Int = 0

    var businessCircleId: Int = 0

    var near: Int = 0

    var sort: Int = 0

    var oneLevelCategoryId: Int = 0
    var twoLevelCategoryId: Int = 0
    val twoLevelCategoryIdFlag: Int by lazy {
        requireActivity().intent.getIntExtra(
            "twoLevelCategoryId",
            0
        )
    }
    /**
     * These are read from ShopUtils on first access, during the first refresh, and are then kept
     * for the fragment's lifetime.
     */
    val latitude: String? by lazy { ShopUtils.latitude }
    val longitude: String? by lazy { ShopUtils.longitude }


    override fun initPresenter(): LifeGoodList1Presenter {
        return LifeGoodList1Presenter()
    }

    override fun initView() {
        super.initView()
        // The "categoryId" extra feeds the first-level filter.
        oneLevelCategoryId = requireActivity().intent.getIntExtra("categoryId", 0)
        twoLevelCategoryId = requireActivity().intent.getIntExtra("twoLevelCategoryId", 0)
    }

    override fun initData() {
        super.initData()
        refresh()
    }

    /**
     * The adapter shares this exact list, so appending to it and notifying the adapter updates the
     * view.
     */
    var dataCombo: ArrayList<DataBean> = ArrayList()

    fun requestData(
        districtId: Int,
        near: Int,
        businessCircleId: Int,
        oneLevelCategoryId: Int,
        twoLevelCategoryId: Int,
        sort: Int
    ) {
        this.districtId = districtId
        this.near = near
        this.businessCircleId = businessCircleId
        this.oneLevelCategoryId = oneLevelCategoryId
        this.twoLevelCategoryId = twoLevelCategoryId
        this.sort = sort

        // Returning to page 1 means the next result replaces the rows instead of being added after
        // results from the old filters.
        setP(1)
        refresh()
    }

    fun refresh() {
        val map = HashMap<String, Any>()
        map["latitude"] = latitude!!
        map["longitude"] = longitude!!
        // The value of getP() selects which page to fetch, and each page holds up to 20 rows.
        map["pageNumber"] = getP()
        map["pageSize"] = 20
        map["cityCode"] = cityCode.toString()

        //排序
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
        mPresenter!!.searchShop(map)
    }

    fun getStoreSuccess(data: List<DataBean>) {
        val recycler = getRecycler()
        // On page 1 the list is cleared and a new layout manager and adapter are set; later pages
        // append, so two full pages give 40 rows.
        if (getP() == 1) {
            dataCombo.clear()
            dataCombo.addAll(data)
            recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = FoodTabListAdapter(context, dataCombo)
            adapter.setOnItemClickListener { _: Any, pos: Int ->
                val bundle = Bundle()
                // The tapped position indexes dataCombo directly to get the shopId passed to the
                // detail screen.
                bundle.putInt("shopId", dataCombo[pos].shopId)
                toActivity(LifeStoreDetailActivity::class.java, bundle)
            }

            recycler.adapter = adapter
        } else {
            dataCombo.addAll(data)
            // This depends on a page-1 result having already installed the adapter.
            recycler.adapter!!.notifyDataSetChanged()
        }
        Success(data)
    }
}
