/*
 * Shows goods search results in a two-column staggered grid with sort controls, pull-to-refresh
 * and load-more paging. Taps post a sort index to a LiveData; its observer highlights the
 * controls, sets salesSort, priceSort or dreamSort and calls refreshData, which resets to page 1
 * and asks the presenter for goods. getSuccess and onError then update the list, the page number
 * and the refresh and load-more widgets. No request is made until onResume, because initData does
 * nothing while isFirst is true.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.milanix.cn.R
import com.milanix.cn.presenter.HomeSearchResultPresenter
import com.jallerex.shoplibrary.adapter.SearchResultAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.setBold
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import kotlinx.android.synthetic.main.fragment_home_search_result.*

class HomeSearchResultFragment : BaseFragment<HomeSearchResultFragment, HomeSearchResultPresenter>() {
    companion object {
        fun getInstance(bundle: Bundle): HomeSearchResultFragment {
            val fragment = HomeSearchResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Last index emitted by screen; llPrice reads it to flip between 4 and 5.
    var curentIndex = 0
    private var isRefresh = false
    // Read lazily from the host activity's intent, default 0. Type 3 hides the filter arrow, skips
    // the dropdown and routes price taps into dreamSort.
    private val type: Int by lazy {
        requireActivity().intent.getIntExtra("type", 0)
    }
    var categoryId = -1
    private val categoryType: Int by lazy {
        requireActivity().intent.getIntExtra("categoryType", 3)
    }
    // -1 leaves a sort unset. The observer sets salesSort to 2 for index 3, and priceSort or
    // dreamSort to 1 for index 4 or 2 for index 5.
    private var salesSort = -1
    private var priceSort = -1
    private var dreamSort = -1
    var searchKey = ""
    // Stays true until the first refreshData, so initData cannot request before onResume.
    private var isFirst = true
    private val loadMoreView: DefineLoadMoreView by lazy {
        DefineLoadMoreView(requireContext())
    }
    // Page number, starting at 1; refreshData resets it and load-more increments it.
    private var p = 1
    private var list = ArrayList<GoodsBean.DataBean>()
    private val adapter: SearchResultAdapter by lazy {
        SearchResultAdapter(requireContext(), list)
    }
    private val screen = MutableLiveData<Int>()

    override fun initPresenter(): HomeSearchResultPresenter {
        return HomeSearchResultPresenter()
    }

    override fun initView() {
        super.initView()
        searchKey = requireActivity().intent.getStringExtra("searchKey") ?: ""
        categoryId = requireArguments().getInt("categoryId", -1)
        tvScreen.isSelected = true
        ivScreen.visibility = if (type == 3) View.GONE else View.VISIBLE
        ivScreen.isSelected = true
        tvScreen01.isSelected = true
        // Indices 0 to 2 select the comprehensive group and clear every sort value, 3 picks sales,
        // and 4 and 5 pick ascending and descending price. Any value of 0 or more reloads from
        // page 1, so tapping price twice gives 4 then 5 and two reloads.
        screen.observe(this, Observer {
            curentIndex = it
            tvScreen?.isSelected = it == 0 || it == 1 || it == 2
            ivScreen?.isSelected = it == 0 || it == 1 || it == 2
            tvScreen01?.isSelected = it == 0
            tvScreen02?.isSelected = it == 1
            tvScreen03?.isSelected = it == 2
            llDScreen.visibility = View.GONE
            tvSales.isSelected = it == 3
            tvSales?.setBold(it == 3)
            salesSort = if (it == 3) 2 else -1
            tvPrice.isSelected = it == 4 || it == 5
            tvPrice?.setBold(it == 4 || it == 5)
            ivPrice.setImageResource(
                if (it == 4) R.drawable.select_top else
                    if (it == 5) R.drawable.select_down else R.drawable.select_un
            )
            // All types except 3 set priceSort; only type 3 sets dreamSort.
            if (type == 1 || type == 2)
                priceSort = if (it == 4) 1 else if (it == 5) 2 else -1
            else if (type == 3)
                dreamSort = if (it == 4) 1 else if (it == 5) 2 else -1
            else
                priceSort = if (it == 4) 1 else if (it == 5) 2 else -1
            if (it >= 0)
                refreshData()
        })
        refreshGoods?.setOnRefreshListener {
            isRefresh = true
            p = 1
            initData()
        }
        recyclerGoods?.setPadding(requireContext().setdpNum(5f), 0, requireContext().setdpNum(5f), 0)
        recyclerGoods?.setHasFixedSize(true)
        recyclerGoods?.setItemAnimator(null)
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // When scrolling stops with item 1 first completely visible in either column, span
        // assignments are recomputed so the staggered grid re-lays its columns.
        recyclerGoods?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val firstVisible = IntArray(2);
                manager.findFirstCompletelyVisibleItemPositions(firstVisible);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisible[0] == 1 || firstVisible[1] == 1) {
                        manager.invalidateSpanAssignments()
                    }
                }
            }
        })
        recyclerGoods?.layoutManager = manager
        recyclerGoods?.adapter = adapter
        // Opens the detail screen with goodsId passed as a string.
        adapter?.setOnItemClickListener { _: Any, position: Int ->
            val bundle = Bundle()
            bundle.putString("goodsId", list[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        recyclerGoods?.addFooterView(loadMoreView)
        recyclerGoods?.setLoadMoreView(loadMoreView)
        // p is incremented before the request; onError decrements it if the request fails.
        recyclerGoods?.setLoadMoreListener {
            isRefresh = true
            p++
            initData()
        }
        LogUtil.e("数据类型${type}")
        // The gift option shows only for types 0 and 2, the cash-offset option only for types 0
        // and 1.
        tvScreen02?.visibility = if (type == 2 || type == 0) View.VISIBLE else View.GONE
        tvScreen03?.visibility = if (type == 1 || type == 0) View.VISIBLE else View.GONE
        ivTop?.setOnClickListener { backTop() }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads data; refreshData clears isFirst.
        if (isFirst) {
            p = 1
            refreshData()
        }
    }

    override fun onClick() {
        setViewClick({
            when (it) {
                llScreen -> {
                    // Type 3 has no dropdown, so the tap applies comprehensive order directly.
                    if (type == 3)
                        screen.postValue(0)
                    else
                        llDScreen.visibility = View.VISIBLE
                }
                tvSales -> screen.postValue(3)
                // From index 4 a tap gives 5; from any other index it gives 4, ascending.
                llPrice -> screen.postValue(if (curentIndex == 4) 5 else 4)
                tvScreen01 -> {
                    tvScreen?.text = "综合排序"
                    screen.postValue(0)
                }
                tvScreen02 -> {
                    tvScreen?.text = "送礼金最高优先"
                    screen.postValue(1)
                }
                tvScreen03 -> {
                    tvScreen?.text = "抵现额度高优先"
                    screen.postValue(2)
                }
                // Tapping outside the dropdown closes it without changing the sort.
                viewNull -> llDScreen.visibility = View.GONE
            }
        }, false, llScreen, tvSales, llPrice, tvScreen01, tvScreen02, tvScreen03, viewNull)
    }

    /**
     * 点击回到顶部
     */
    private fun backTop() {
        recyclerGoods.scrollToPosition(0)
    }

    // The three comprehensive options are read from their selected state. view!! throws if the
    // fragment's view does not exist yet. isPop is true only from refreshData.
    fun requestData(isPop: Boolean) {
        mPresenter?.goods(
            isPop,
            type,
            categoryType,
            categoryId,
            view!!.findViewById<TextView>(R.id.tvScreen01).isSelected,
            view!!.findViewById<TextView>(R.id.tvScreen02).isSelected,
            view!!.findViewById<TextView>(R.id.tvScreen03).isSelected,
            salesSort,
            priceSort,
            dreamSort,
            searchKey,
            p
        )
    }

    fun refreshData() {
        p = 1
        requestData(true)
        isFirst = false
    }

    override fun initData() {
        if (!isFirst)
            requestData(false)
    }

    fun getSuccess(p: Int, datas: List<GoodsBean.DataBean>) {
        // Page 1 replaces the list; later pages append.
        if (p == 1) list.clear()
        // Size before appending, passed to the adapter as the start of the new rows.
        val count = list.size
        list.addAll(datas)
        adapter.setData(list, count)
        // An empty page marks the end of the data and stops further load-more.
        recyclerGoods?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) loadMoreView.onLoadFinish(p == 1, false)
        refreshGoods?.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        // Example: page 3 fails, so p returns to 2 and the next load-more asks for page 3 again.
        if (p > 1) {
            p -= 1
            recyclerGoods?.loadMoreFinish(false, true)
        }
        refreshGoods?.finishRefresh(false)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home_search_result
    }
}
