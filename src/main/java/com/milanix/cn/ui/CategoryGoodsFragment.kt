/*
 * Shows a paged list of goods for one category, filtered and sorted by the fields below.
 * requestData builds the request map and the presenter answers in findGoodsInLv2Success, which
 * appends each page to the shared list. setSortState, setLevel2Id and setFilter all restart at
 * page 1 through firstRequest. The isFirst flag splits loading between onResume, which does the
 * first load, and initData, which loads only after that. Tapping an item opens GoodsDetailActivity
 * with its id.
 */
package com.milanix.cn.ui

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.milanix.cn.presenter.CategoryGoodsPresenter
import com.jallerex.shoplibrary.adapter.HomeCategoryGoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsInLv2Bean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment

class CategoryGoodsFragment : BaseListFragment<CategoryGoodsFragment, CategoryGoodsPresenter>() {

    companion object {
        /**
         * The bundle may carry "level1Id" and "level2Id" ints; if either is missing it reads as 0
         * and is left out of the request.
         */
        fun getInstance(bundle: Bundle): CategoryGoodsFragment {
            val fragment = CategoryGoodsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var level1Id: Int = 0
    private var level2Id: Int = 0
    private lateinit var adapter: HomeCategoryGoodsAdapter

    override fun initPresenter(): CategoryGoodsPresenter {
        return CategoryGoodsPresenter()
    }

    override fun initView() {
        level1Id = requireArguments().getInt("level1Id", 0)
        level2Id = requireArguments().getInt("level2Id", 0)
        val layoutParams = getRecycler().layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        getRecycler().layoutParams = layoutParams
        getRecycler().setBackgroundColor(Color.WHITE)
        getRecycler().layoutManager = LinearLayoutManager(activity)
        // The adapter gets the same list instance that requestData's responses later fill and
        // clear.
        adapter = HomeCategoryGoodsAdapter(context, list)
        getRecycler().adapter = adapter
        adapter.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            // The goods id is passed as a string under "goodsId".
            bundle.putString("goodsId", list[position].goodsId.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
    }

    override fun initData() {
        // Requests only once a request has already run and cleared isFirst; before that, the first
        // load is left to onResume.
        if (!isFirst) {
            requestData()
        }
    }

    /**
     * 0 omits the field; sortType 2 sets priceSort to 1, sortType 3 sets it to 2, and sortType 4
     * sets saleSort to 1.
     */
    private var priceSort = 0
    private var saleSort = 0
    /**
     * A null bound is left out of the request map.
     */
    var priceMin: Double? = null
    var priceMax: Double? = null
    private var list = ArrayList<GoodsBean.DataBean>()
    /**
     * Set true until requestData runs; firstRequest sets it again, but requestData clears it at
     * once.
     */
    private var isFirst = true
    private var defaultSort: Boolean = true
    var type = ""
    override fun onResume() {
        super.onResume()
        // Once a request has run, isFirst is false, so later resumes keep the current list and do
        // not reload.
        if (isFirst) {
            setP(1)
            requestData()
        }
    }

    fun requestData() {
        val map = HashMap<String, Any>()
        // Only positive ids are sent, so 0 means no category filter.
        if (level1Id > 0) {
            map["level1Id"] = level1Id
        }
        if (level2Id > 0) {
            map["level2Id"] = level2Id
        }
        // Example: after setSortState(2), the map holds priceSort=1 and has no defaultSort key.
        if (defaultSort) {
            map["defaultSort"] = true
        }
        if (priceSort > 0) {
            map["priceSort"] = priceSort
        }
        if (saleSort > 0) {
            map["saleSort"] = saleSort
        }
        if (priceMin != null) {
            map["priceMin"] = priceMin!!
        }
        if (priceMax != null) {
            map["priceMax"] = priceMax!!
        }
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        // Pages hold 10 items, and the page number comes from the base class.
        map["pageSize"] = 10
        map["pageNumber"] = getP()
        mPresenter?.findGoodsInLv2(map)
        isFirst = false
    }

    fun setSortState(sortType: Int) {
        // Any other sortType leaves the sort fields unchanged but still reloads from page 1.
        when (sortType) {
            1 -> {
                //综合
                defaultSort = true
                priceSort = 0
                saleSort = 0
            }
            2 -> {
                //价格排序
                defaultSort = false
                priceSort = 1
                saleSort = 0
            }
            3 -> {
                //价格排序
                defaultSort = false
                priceSort = 2
                saleSort = 0
            }
            4 -> {
                //销量排序
                defaultSort = false
                priceSort = 0
                saleSort = 1
            }
        }
        firstRequest()
    }

    fun setLevel2Id(secondLevelId: Int) {
        level2Id = secondLevelId
        // A new subcategory resets the sort to the default but keeps the type and price filters.
        setSortState(1)
    }

    fun setFilter(filterType: String, minPrice: Double?, maxPrice: Double?) {
        this.type = filterType
        priceMin = minPrice
        priceMax = maxPrice
        firstRequest()
    }

    private fun firstRequest() {
        isFirst = true
        list.clear()
        // Emptying the adapter before the request stops old results from showing while the new
        // page loads.
        adapter.setData(list, 0)
        setP(1)
        requestData()
    }

    fun findGoodsInLv2Success(data: GoodsInLv2Bean.DataBean) {
        // Page 1 replaces the list; later pages append to it. E.g. with 10 items shown, page 2
        // adds its records and calls setData(list, 10).
        if (getP() == 1) {
            list.clear()
        }
        val size = list.size
        // A null goodsList or null records is treated as an empty page.
        val list1 = data.goodsList?.records ?: ArrayList()
        list.addAll(list1)
        adapter.setData(list, size)
        // Only the records of the new page are passed to the base class, not the whole list.
        Success(list1)
    }

}
