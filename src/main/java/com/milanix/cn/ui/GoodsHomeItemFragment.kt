/*
 * Shows one category's goods in a two-column staggered grid, loading pages through its presenter.
 * The first refresh runs from onResume, and later initData calls request further pages.
 * requestData asks the presenter for goods and, unless it is loading more, for the carousel. The
 * presenter answers through getSuccess, which appends to the list1 shared by both adapters, and
 * through getCarouseSuccess, which sets up the RecyclerView and attaches the hot adapter when
 * tabType is 0 or the plain adapter otherwise.
 */
package com.milanix.cn.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.milanix.cn.presenter.GoodsHomeItemPresenter
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.adapter.HotGoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.SelectCarouselBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.setdpNum

class GoodsHomeItemFragment : BaseListFragment<GoodsHomeItemFragment, GoodsHomeItemPresenter>() {

    /**
     * Read lazily from the arguments, with -1 when the key is missing; requireArguments throws if
     * no bundle was set, which getInstance handles.
     */
    private val categoryId by lazy { requireArguments().getInt("categoryId", -1) }
    /**
     * Only 0 selects HotGoodsAdapter; any other value, including the default -1, selects
     * GoodsAdapter.
     */
    private val tabType by lazy { requireArguments().getInt("tabType", -1) }
    /**
     * Passed unchanged to the presenter's goods request, defaulting to 0.
     */
    private val explosiveOrNot by lazy { requireArguments().getInt("explosiveOrNot", 0) }

    override fun initPresenter(): GoodsHomeItemPresenter = GoodsHomeItemPresenter()

    companion object {
        fun getInstance(bundle: Bundle): GoodsHomeItemFragment {
            val fragment = GoodsHomeItemFragment()
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Stays true until the first requestData, so onResume refreshes only once and initData does
     * not load more before that first request.
     */
    private var isFirst = true

    override fun initData() {
        if (!isFirst) {
            requestData(false, true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) refresh(true)
    }

    /**
     * Page 1 makes getSuccess clear list1 before adding the new items.
     */
    fun refresh(isPop: Boolean) {
        setP(1)
        requestData(isPop, false)
    }

    /**
     * A non-loadMore request also fetches the carousel, and only that callback attaches the layout
     * manager and adapter, so the first request must not be a load-more.
     */
    fun requestData(isPop: Boolean, loadMore: Boolean) {
        mPresenter?.goods(isPop, categoryId, getP(), explosiveOrNot)
        if (!loadMore) mPresenter?.selectCarousel()
        isFirst = false
    }

    override fun initView() {
        setEnableRefresh(false)
    }

    /**
     * Shared by both adapters and both click handlers; click positions index straight into it.
     */
    private var list1 = arrayListOf<GoodsBean.DataBean>()

    private val adapter by lazy {
        GoodsAdapter(requireContext(), list1)
    }

    private val hotAdapter by lazy {
        HotGoodsAdapter(requireContext(), list1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getSuccess(datas: List<GoodsBean.DataBean>) {
        if (getP() == 1) list1.clear()
        // The size before appending is handed to the adapter with the full list, e.g. 10 after a
        // first page of 10 items, then 20 after a second.
        val count = list1.size
        list1.addAll(datas)
        if (tabType == 0) hotAdapter.setData(list1, count) else adapter.setData(list1, count)
        Success(datas)
    }

    fun getCarouseSuccess(datas: List<SelectCarouselBean.DataBean>) {
        // The carousel goes to hotAdapter whichever tabType is active.
        hotAdapter.setCarouselData(datas)
        recycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        recycler.setPadding(setdpNum(requireContext(), 5f), 0, setdpNum(requireContext(), 5f), 0)
        recycler.setHasFixedSize(true)
        recycler?.itemAnimator = null
        // Two columns; the scroll listener below reads both columns through this same manager.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Re-assign spans once scrolling stops near the top to close staggered gaps
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recycler, newState)
                val positions = IntArray(2)
                // The positions are read on every state change, but they are acted on only when
                // scrolling goes idle with item 1 at the top of either column.
                manager.findFirstCompletelyVisibleItemPositions(positions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    when {
                        positions[0] == 1 || positions[1] == 1 -> {
                            manager.invalidateSpanAssignments()
                        }
                    }
                }
            }
        })
        recycler?.layoutManager = manager
        if (tabType == 0) {
            recycler?.adapter = hotAdapter
            hotAdapter?.setOnItemClickListener { _, pos ->
                val bundle = Bundle()
                // pos indexes list1; a null goodsId puts a null string in the bundle.
                bundle.putString("goodsId", list1[pos].goodsId?.toString())
                toActivity(GoodsDetailActivity::class.java, bundle)
            }
        } else {
            recycler?.adapter = adapter
            adapter?.setOnItemClickListener { _, pos ->
                val bundle = Bundle()
                bundle.putString("goodsId", list1[pos].goodsId?.toString())
                toActivity(GoodsDetailActivity::class.java, bundle)
            }
        }
    }
}
