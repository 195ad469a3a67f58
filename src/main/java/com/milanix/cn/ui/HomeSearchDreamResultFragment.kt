/*
 * Shows goods search results in a two-column staggered grid and pages through them with a
 * presenter. A sort index posted to the screen LiveData (0–2 for the composite filter options, 3
 * for sales, 4 or 5 for price ascending or descending) is handled in one observer, which updates
 * the header views and sort fields and then reloads page 1. Each request sends the current page p
 * along with every sort and filter value. getSuccess replaces or appends the list, and onError
 * rolls back a failed page. The first load waits for onResume; after that, initData serves
 * pull-to-refresh and load-more.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.milanix.cn.R
import com.milanix.cn.presenter.HomeSearchDreamResultPresenter
import com.jallerex.shoplibrary.adapter.SearchResultAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.setBold
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import androidx.lifecycle.MutableLiveData
import kotlinx.android.synthetic.main.fragment_home_search_result.*

class HomeSearchDreamResultFragment: BaseFragment<HomeSearchDreamResultFragment, HomeSearchDreamResultPresenter>() {

    // Last index delivered by screen; the price toggle reads it to choose between 4 and 5.
    var curentIndex = 0
    private var isRefresh = false
    // Read from the host activity's intent and defaults to 0. It decides which filter options are
    // visible and whether price sorting fills priceSort or dreamSort.
    private val type by lazy {
        requireActivity().intent.getIntExtra("type", 0)
    }
    var categoryId = -1
    private val categoryType by lazy {
        requireActivity().intent.getIntExtra("categoryType", 3)
    }
    private var salesSort = -1 //销售排序 1 销售升序，2 销售降序
    private var priceSort = -1 //价格排序 1 价格升序，2 价格降序
    private var dreamSort = -1 //梦想价排序 1 梦想价格升序，2 梦想价格降序
    var searchKey = ""//搜索关键词
    // Stays true until refreshData first runs, so initData does nothing before the first load in
    // onResume.
    private var isFirst = true
    private val loadMoreView by lazy { DefineLoadMoreView(requireContext()) }

    override fun initPresenter(): HomeSearchDreamResultPresenter = HomeSearchDreamResultPresenter()

    companion object {
        // initView reads "categoryId" from this bundle and falls back to -1.
        fun getInstance(bundle: Bundle): HomeSearchDreamResultFragment {
            val fragment = HomeSearchDreamResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.fragment_home_search_result
    override fun initData() {
        // Sends page p without resetting it, so load-more (p already incremented) and
        // pull-to-refresh (p set to 1) both end up here.
        if (!isFirst) requestData(false)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume triggers a load; later resumes keep the list already shown.
        if (isFirst) {
            p = 1
            refreshData()
        }
    }

    // The three tvScreen0x selection flags are sent as filter booleans, so the observer must
    // update them before it calls refreshData.
    fun requestData(isPop: Boolean) {
        mPresenter?.goods(
            isPop, type, categoryType, categoryId,
            tvScreen01.isSelected, tvScreen02.isSelected,
            tvScreen03.isSelected, salesSort, priceSort,
            dreamSort, searchKey, p
        )
    }

    private var p = 1
    private var list1 = ArrayList<GoodsBean.DataBean>()
    private val adapter by lazy { SearchResultAdapter(requireContext(), list1) }

    fun refreshData() {
        p = 1
        requestData(true)
        isFirst = false
    }

    override fun initView() {
        super.initView()
        // A missing "searchKey" extra becomes an empty string.
        searchKey = requireActivity().intent.getStringExtra("searchKey") ?: ""
        categoryId = requireArguments().getInt("categoryId", -1)
        tvScreen.isSelected = true
        ivScreen.visibility = if (type == 3) View.GONE else View.VISIBLE
        ivScreen.isSelected = true
        tvScreen01.isSelected = true
        screen.observe(this, {
            curentIndex = it
            tvScreen?.isSelected = it == 0 || it == 1 || it == 2//综合筛选项 0-2 时选中
            ivScreen?.isSelected = it == 0 || it == 1 || it == 2//综合筛选项 0-2 时选中
            tvScreen01?.isSelected = it == 0
            tvScreen02?.isSelected = it == 1
            tvScreen03?.isSelected = it == 2
            llDScreen.visibility = View.GONE
            tvSales.isSelected = (it == 3)
            tvSales?.setBold(it == 3)
            salesSort = if (it == 3) 2 else -1
            tvPrice.isSelected = (it == 4 || it == 5)
            tvPrice?.setBold(it == 4 || it == 5)
            ivPrice.setImageResource(
                if (it == 4) R.drawable.select_top
                else if (it == 5) R.drawable.select_down
                else R.drawable.select_un
            )
            // Type 3 writes price choices into dreamSort and every other type writes them into
            // priceSort. For example, type 3 with index 5 sets dreamSort to 2 and leaves priceSort
            // at -1.
            if (type != 1 && type != 2) {
                if (type == 3) dreamSort = if (it == 4) 1 else if (it == 5) 2 else -1
                else priceSort = if (it == 4) 1 else if (it == 5) 2 else -1
            } else priceSort = if (it == 4) 1 else if (it == 5) 2 else -1
            // Every index posted by onClick is 0–5, so each selection reloads from page 1.
            if(it>=0)refreshData()
        })
        refreshGoods?.setOnRefreshListener {
            isRefresh = true
            // Page reset before initData, which is a no-op only while isFirst is still true.
            p = 1
            initData()
        }

        recyclerGoods?.setPadding(
            requireContext().setdpNum(5f), 0, requireContext().setdpNum(5f), 0
        )
        recyclerGoods?.setHasFixedSize(true)
        recyclerGoods?.itemAnimator = null
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerGoods?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The array length matches the two spans.
                var into = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(into)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // When the item at position 1 is the first fully visible one in either column
                    // after scrolling stops, span assignments are recomputed so the columns
                    // realign near the top.
                    if(into[0] == 1 || into[1] == 1) manager.invalidateSpanAssignments()
                }
            }
        })
        recyclerGoods?.layoutManager = manager
        recyclerGoods?.adapter = adapter
        adapter.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            // A null goodsId is passed on as a null extra.
            bundle.putString("goodsId", list1[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        recyclerGoods?.addFooterView(loadMoreView)
        recyclerGoods?.setLoadMoreView(loadMoreView)
        recyclerGoods?.setLoadMoreListener {
            isRefresh = true
            // onError undoes this increment if the page fails.
            p += 1
            initData()
        }
        LogUtil.e("数据类型$type")
        // Type 0 shows both extra filter options, type 1 shows only tvScreen03, type 2 shows only
        // tvScreen02, and type 3 shows neither.
        tvScreen02?.visibility = if (type == 2 || type == 0) View.VISIBLE else View.GONE
        tvScreen03?.visibility = if (type == 1 || type == 0) View.VISIBLE else View.GONE
        ivTop?.setOnClickListener {
            backTop()
        }
    }

    // postValue delivers on the main thread, so curentIndex updates only after the observer runs.
    private val screen = MutableLiveData<Int>()
    override fun onClick() {
        setViewClick({
            if (it == llScreen) {
                // Type 3 has no extra filter options, so tapping llScreen applies option 0
                // directly instead of opening the dropdown.
                if (type == 3) {
                    screen.postValue(0)
                } else llDScreen.visibility = View.VISIBLE
            } else if (it == tvSales) screen.postValue(3)
            else if (it == llPrice) screen.postValue(if (curentIndex == 4) 5 else 4)
            else if (it == tvScreen01) {
                tvScreen?.text = "综合排序"
                screen.postValue(0)
            } else if (it == tvScreen02) {
                tvScreen?.text = "送礼金最高优先"
                screen.postValue(1)
            } else if (it == tvScreen03) {
                tvScreen?.text = "抵现额度高优先"
                screen.postValue(2)
            } else if (it == viewNull) {
                llDScreen.visibility = View.GONE
            }
        }, false, llScreen, tvSales, llPrice, tvScreen01, tvScreen02, tvScreen03, viewNull)
    }

    private fun backTop() {
        recyclerGoods.scrollToPosition(0)
    }

    fun getSuccess(p: Int, datas: List<GoodsBean.DataBean>) {
        // Page 1 replaces the list and later pages append to it. The size before appending is
        // passed to the adapter together with the list.
        if (p == 1) list1.clear()
        val size = list1.size
        list1.addAll(datas)
        adapter.setData(list1, size)
        // An empty page tells the list there is no more data; a non-empty page allows further
        // loading.
        recyclerGoods?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) loadMoreView.onLoadFinish(p == 1, false)
        refreshGoods?.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        if (p > 1) {
            // Steps p back to the failed page so the next load-more asks for it again. A failed
            // first page leaves p at 1.
            p -= 1
            recyclerGoods?.loadMoreFinish(false, true)
        }
        refreshGoods?.finishRefresh(false)
    }

}
