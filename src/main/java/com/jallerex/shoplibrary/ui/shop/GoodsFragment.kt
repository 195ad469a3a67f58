/*
 * Shows a paged, two-column grid of goods whose filter and sort state is built from taps on a
 * header bar and sent to GoodsPresenter. Each tap posts an index (0 to 5) to the screen LiveData,
 * and its observer updates the header's selected states and sort fields, then reloads from page 1.
 * Pull-to-refresh resets the page counter p to 1, and scrolling to the footer increments it. Both
 * go through initData to requestData, which reads the current view state. getSuccess and onError
 * receive the presenter's outcome: they fill or roll back the list and close the refresh and
 * load-more indicators.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.presenter.shop.GoodsPresenter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.setBold
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.view.DefineLoadMoreView

class GoodsFragment : BaseFragment<GoodsFragment, GoodsPresenter>() {

    /**
     * Read lazily from the host activity's intent on first use, defaulting to 0; elsewhere 1 and 2
     * choose priceSort and 3 chooses dreamSort and hides ivScreen.
     */
    private val type: Int by lazy { requireActivity().intent.getIntExtra("type", 0) }
    var categoryId: Int = -1
    private val categoryType: Int by lazy { requireActivity().intent.getIntExtra("categoryType", 3) }
    private var salesSort = -1//  1升序，2降序
    private var priceSort = -1//1升序，2降序
    private var dreamSort = -1//1升序，2降序

    var searchKey = ""
    private var isRefresh = false
    private var isFirst = true
    private val loadMoreView:DefineLoadMoreView by lazy { DefineLoadMoreView(requireContext()) }
    override fun getLayout() = R.layout.fragment_goods
    override fun initPresenter() = GoodsPresenter()
    private var p=1
    companion object{
        /**
         * The bundle becomes the fragment's arguments, where initView looks up "categoryId",
         * falling back to -1.
         */
        fun getInstance(bundle: Bundle): GoodsFragment {
            val fragment = GoodsFragment()
            fragment.arguments=bundle
            return fragment
        }
    }
    /**
     * The three dropdown options are sent as their selected flags rather than as an index, so at
     * most one of them is true after the observer runs; p is sent as the page number.
     */
    fun requestData(isPop: Boolean) {
        mPresenter?.goods(
            isPop,
            type,
            categoryType,
            categoryId,
            view!!.findViewById<TextView>(R.id.tvScreen01)!!.isSelected,
            view!!.findViewById<TextView>(R.id.tvScreen02)!!.isSelected,
            view!!.findViewById<TextView>(R.id.tvScreen03)!!.isSelected,
            salesSort,
            priceSort,
            dreamSort,
            searchKey,
            p
        )
    }
    /**
     * Clearing isFirst here is what lets initData issue requests for later pull-to-refresh and
     * load-more events.
     */
    fun refreshData(){
        p=1
        requestData(true)
        isFirst=false
    }
    override fun initData() {
        // Does nothing until refreshData has run once, so refresh and load-more gestures that come
        // before the first resume send no request.
        if (!isFirst) requestData(false)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads data, because refreshData clears isFirst; later resumes keep
        // the current list.
        if(isFirst){
            p=1
            refreshData()
        }
    }
    override fun initView() {
        super.initView()
        searchKey = requireActivity().intent.getStringExtra("searchKey") ?: ""
        categoryId=requireArguments().getInt("categoryId",-1)
        // Option 0 starts selected, so the first request asks for the ordering of dropdown option
        // 0.
        view!!.findViewById<TextView>(R.id.tvScreen)!!.isSelected = true
        view!!.findViewById<ImageView>(R.id.ivScreen)!!.isVisible=type!=3
        view!!.findViewById<ImageView>(R.id.ivScreen)!!.isSelected = true
        view!!.findViewById<TextView>(R.id.tvScreen01)!!.isSelected = true
        // Index mapping: 0 to 2 are the dropdown options, 3 is sales descending, 4 and 5 are
        // ascending and descending on the price column, which sets dreamSort instead of priceSort
        // when type is 3.
        screen.observe(this, Observer {
            curentIndex = it
            view!!.findViewById<TextView>(R.id.tvScreen)?.isSelected = (it == 0 || it == 1 || it == 2)
            view!!.findViewById<ImageView>(R.id.ivScreen)?.isSelected = (it == 0 || it == 1 || it == 2)
            view!!.findViewById<TextView>(R.id.tvScreen01)?.isSelected = it == 0
            view!!.findViewById<TextView>(R.id.tvScreen02)?.isSelected = it == 1
            view!!.findViewById<TextView>(R.id.tvScreen03)?.isSelected = it == 2
            view!!.findViewById<LinearLayout>(R.id.llDScreen)!!.isVisible = false
            view!!.findViewById<TextView>(R.id.tvSales)!!.isSelected = it == 3
            view!!.findViewById<TextView>(R.id.tvSales)?.setBold(it==3)
            salesSort = if (it == 3) 2 else -1
            view!!.findViewById<TextView>(R.id.tvPrice)!!.isSelected = it == 4 || it == 5
            view!!.findViewById<TextView>(R.id.tvPrice)?.setBold(it==4||it==5)
            view!!.findViewById<ImageView>(R.id.ivPrice)!!.setImageResource(if (it == 4) R.drawable.select_top else if (it == 5) R.drawable.select_down else R.drawable.select_un)
            if(type==1||type==2){
                priceSort=if (it == 4) 1 else if (it == 5) 2 else -1
            }else if(type==3){
                dreamSort=if (it == 4) 1 else if (it == 5) 2 else -1
            }else priceSort=if (it == 4) 1 else if (it == 5) 2 else -1
            // Every index posted in onClick is 0 to 5, so each selection restarts at page 1 and
            // replaces the list.
            if (it >= 0)
               refreshData()
        })
        // Unlike a new selection, this goes through initData and passes false as the first
        // argument to requestData.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshGoods)?.setOnRefreshListener {
            isRefresh = true
            p = 1
            initData()
        }

        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setPadding(setdpNum(requireContext(), 5f), 0, setdpNum(requireContext(), 5f), 0)
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setItemAnimator(null)
        var manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recycler, newState)
                // The array size matches the layout manager's span count of 2, with one
                // first-visible position per column.
                var positions = IntArray(2)
                manager?.findFirstCompletelyVisibleItemPositions(positions)
                // re-assign spans once scrolling stops near the top to close staggered gaps
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (positions[0] == 1 || positions[1] == 1) {
                        manager?.invalidateSpanAssignments()
                    }
                }
            }
        })
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.adapter = adapter
        // Looks up the tapped item in list, the same list the adapter was built with, and passes
        // its goodsId as a string to the detail screen.
        adapter?.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            bundle.putString("goodsId", list[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addFooterView(loadMoreView)
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreView(loadMoreView)
        // Advances p before requesting; onError steps it back if the request fails, so the next
        // attempt asks for the same page.
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreListener(SwipeRecyclerView.LoadMoreListener {
            isRefresh = true
            p++
            initData()
        })
        LogUtil.e("数据类型${type}")
        // Option 02 is shown only for types 0 and 2, and option 03 only for types 0 and 1.
        view!!.findViewById<TextView>(R.id.tvScreen02)?.isVisible = type == 2||type==0
        view!!.findViewById<TextView>(R.id.tvScreen03)?.isVisible = type == 1||type==0
        view!!.findViewById<ImageView>(R.id.ivTop)?.setOnClickListener {
            backTop()
        }
    }

    override fun onClick() {
        val function: (View) -> Unit = { it: View ->
            when {
                it==view!!.findViewById<LinearLayout>(R.id.llScreen) -> {
                    // For type 3 the header applies option 0 at once instead of opening the
                    // llDScreen dropdown.
                    if(type==3)screen.postValue(0)else view!!.findViewById<LinearLayout>(R.id.llDScreen)!!.isVisible = true
                }
                it==view!!.findViewById<TextView>(R.id.tvSales) -> {
                    screen.postValue(3)
                }
                it==view!!.findViewById<LinearLayout>(R.id.llPrice) -> {
                    // Toggles between 4 and 5; from any other index the first tap gives 4,
                    // ascending.
                    screen.postValue(if (curentIndex == 4) 5 else 4)
                }
                it==view!!.findViewById<TextView>(R.id.tvScreen01) -> {
                    view!!.findViewById<TextView>(R.id.tvScreen)?.text = "综合排序"
                    screen.postValue(0)
                }
                it==view!!.findViewById<TextView>(R.id.tvScreen02) -> {
                    view!!.findViewById<TextView>(R.id.tvScreen)?.text = "送礼金最高优先"
                    screen.postValue(1)
                }
                it==view!!.findViewById<TextView>(R.id.tvScreen03) -> {
                    view!!.findViewById<TextView>(R.id.tvScreen)?.text = "抵现额度高优先"
                    screen.postValue(2)
                }
                // Tapping viewNull closes the dropdown without posting, so sorting and data stay
                // unchanged.
                it==view!!.findViewById<View>(R.id.viewNull) -> {
                    view!!.findViewById<LinearLayout>(R.id.llDScreen)!!.isVisible = false
                }
            }

        }
        setViewClick(
            function,
            false,
            view!!.findViewById<LinearLayout>(R.id.llScreen)!!,
            view!!.findViewById<TextView>(R.id.tvSales)!!,
            view!!.findViewById<LinearLayout>(R.id.llPrice)!!,
            view!!.findViewById<TextView>(R.id.tvScreen01)!!,
            view!!.findViewById<TextView>(R.id.tvScreen02)!!,
            view!!.findViewById<TextView>(R.id.tvScreen03)!!,
            view!!.findViewById<View>(R.id.viewNull)!!
        )

    }
    /**
     * Last index applied by the screen observer, starting at 0; the price toggle reads it.
     */
    var curentIndex=0
    private var list: ArrayList<GoodsBean.DataBean> = ArrayList()
    private val adapter: GoodsAdapter by lazy { GoodsAdapter(requireContext(), list) }
    /**
     * Values reach the observer through postValue, so the header and sort fields update only when
     * the main thread runs it.
     */
    private val screen = MutableLiveData<Int>()
    private fun backTop() {
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)!!.scrollToPosition(0)
    }

    /**
     * For example, with 20 items loaded, a page of 10 gives position 20 and a list of 30; page 1
     * clears first, so position is 0.
     */
    fun getSuccess(p:Int, datas: List<GoodsBean.DataBean>) {

        if (p==1) {
            list.clear()
        }
        val position = list.size
        list.addAll(datas)
        adapter.setData(list, position)
        // Load-more stays available while pages return items; an empty page also switches the
        // footer to its finished state.
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty())
            loadMoreView.onLoadFinish(p==1,false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshGoods)?.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        // Only pages above 1 are rolled back, undoing the increment from load-more, and the footer
        // is reset so loading can be tried again.
        if (p > 1) p--
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.loadMoreFinish(false, true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshGoods)?.finishRefresh(false)
    }


}
