/*
 * Shows a paged, two-column staggered list of goods, filtered by the launching intent's type,
 * category type and search key, plus the fragment's category id and the chosen sort. Each sort or
 * screen click posts an index to the screen LiveData. Its observer updates the selected views and
 * sort fields, then reloads page 1 through refreshData and requestData. Pull-to-refresh and
 * load-more change p and go through initData. That path does nothing until the first onResume has
 * run refreshData and cleared isFirst. Results arrive in getSuccess or onError, and getImgSuccess
 * shows or hides a banner that launches a WeChat mini program.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GetImgBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.presenter.shop.ExpGoodsPresenter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.setBold
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.view.DefineLoadMoreView

class ExpGoodsFragment: BaseFragment<ExpGoodsFragment, ExpGoodsPresenter>() {
    companion object {

        /**
         * The bundle becomes the fragment arguments, and initView reads "categoryId" from it, with
         * -1 when the key is absent.
         */
        fun getInstance(bundle: Bundle): ExpGoodsFragment {
            val fragment = ExpGoodsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout() = R.layout.fragment_goods
    override fun initPresenter() = ExpGoodsPresenter()
    /**
     * Holds the last screen index the observer received, so the llPrice click can tell whether to
     * switch from 4 to 5.
     */
    var curentIndex = 0
    override fun initData() {
        // Before the first refreshData, isFirst is still true and this call does nothing, so
        // refresh and load-more cannot fire a request with page state not yet set.
        if (isFirst.not())
            requestData(false)
    }
    override fun onResume() {
        super.onResume()
        // Only the first resume loads data. refreshData clears isFirst, so later resumes keep the
        // current list.
        if (isFirst) {
            p = 1
            refreshData()
        }
    }
    fun requestData(isPop: Boolean) {
        // The three screen flags come from the selected state of tvScreen01 to tvScreen03, so the
        // layout must contain those views or the !! throws.
        mPresenter?.goods(
            isPop,
            type,
            categoryType,
            categoryId,
            requireView().findViewById<TextView>(R.id.tvScreen01)?.isSelected!!,
            requireView().findViewById<TextView>(R.id.tvScreen02)?.isSelected!!,
            requireView().findViewById<TextView>(R.id.tvScreen03)?.isSelected!!,
            salesSort,
            priceSort,
            dreamSort,
            searchKey,
            p)
    }

    fun refreshData() {
        // Resets to page 1 and passes isPop true, unlike the refresh and load-more path, which
        // passes false through initData.
        p = 1
        requestData(true)
        isFirst = false
    }
    /**
     * Read once from the activity intent, with 0 as the default. It decides whether a price click
     * drives priceSort or dreamSort and which screen options are visible.
     */
    private val type by lazy { requireActivity().intent.getIntExtra("type", 0) }
    var categoryId: Int = -1
    private val categoryType by lazy { requireActivity().intent.getIntExtra("categoryType", 3) }
    /**
     * -1 means no sort in that field. The screen observer sets 1 or 2 in these fields.
     */
    private var salesSort = -1
    private var priceSort = -1
    private var dreamSort = -1
    var searchKey: String = ""
    private var isFirst = true
    private val loadMoreView by lazy { DefineLoadMoreView(requireContext()) }
    /**
     * 1-based page number. It is sent with each request and compared with 1 in getSuccess to
     * decide whether to clear the list.
     */
    private var p = 1
    /**
     * Backing list shared with the adapter. It is cleared only when page 1 arrives.
     */
    private val list1 = ArrayList<GoodsBean.DataBean>()
    private val adapter by lazy { GoodsAdapter(requireContext(), list1) }
    private var isRefresh = false

    override fun initView() {
        super.initView()

        val params1 = HashMap<String, Any>()
        params1["code"] = "INVITE_FRIENDS"
        // Requests the banner image by code. getImgSuccess shows or hides iv_top from such a
        // result.
        mPresenter?.theImgPage(params1)

        searchKey = requireActivity().intent.getStringExtra("searchKey")?: ""
        categoryId = requireArguments().getInt("categoryId", -1)

        // Sets the controls to look like screen index 0 without posting a value, so no request
        // starts here.
        requireView().findViewById<TextView>(R.id.tvScreen)!!.isSelected = true
        requireView().findViewById<ImageView>(R.id.ivScreen)!!.visibility = if (type == 3) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivScreen)!!.isSelected = true
        requireView().findViewById<TextView>(R.id.tvScreen01)!!.isSelected = true
        // Example: if curentIndex is 4, a price click posts 5. tvPrice is then selected and
        // ivPrice shows select_down. For type 1 priceSort becomes 2, for type 3 dreamSort becomes
        // 2, salesSort goes back to -1, and page 1 is reloaded.
        screen.observe(this) {
            curentIndex = it
            requireView().findViewById<TextView>(R.id.tvScreen)?.isSelected = (it == 0 || it == 1 || it == 2)
            requireView().findViewById<ImageView>(R.id.ivScreen)?.isSelected = (it == 0 || it == 1 || it == 2)
            requireView().findViewById<TextView>(R.id.tvScreen01)?.isSelected = it == 0
            requireView().findViewById<TextView>(R.id.tvScreen02)?.isSelected = it == 1
            requireView().findViewById<TextView>(R.id.tvScreen03)?.isSelected = it == 2
            // Any choice closes the dropdown that llScreen opened.
            requireView().findViewById<LinearLayout>(R.id.llDScreen).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSales)!!.isSelected = it == 3
            requireView().findViewById<TextView>(R.id.tvSales)?.setBold( it == 3)
            // Sales has only one direction, so index 3 always sends 2.
            salesSort = if (it == 3) 2 else -1
            requireView().findViewById<TextView>(R.id.tvPrice)!!.isSelected = it == 4 || it == 5
            requireView().findViewById<TextView>(R.id.tvPrice)?.setBold( it == 4 || it == 5)
            requireView().findViewById<ImageView>(R.id.ivPrice)!!.setImageResource(
                when (it) {
                    4 -> R.drawable.select_top
                    5 -> R.drawable.select_down
                    else -> R.drawable.select_un
                }
            )
            // Types 1, 2 and every other type except 3 map prices the same way. Type 3 writes
            // dreamSort instead and leaves priceSort unchanged.
            when(type) {
                1, 2 -> {
                    priceSort = when (it) {
                        4 -> 1
                        5 -> 2
                        else -> -1
                    }
                }
                3 -> {
                    dreamSort = when (it) {
                        4 -> 1
                        5  -> 2
                        else -> -1
                    }
                }
                else -> {
                    priceSort = when (it) {
                        4 -> 1
                        5 -> 2
                        else -> -1
                    }
                }
            }
            if (it >= 0)
                refreshData()
        }
        // A pull restarts at page 1. The request still depends on isFirst being cleared in
        // initData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshGoods)?.setOnRefreshListener {
            isRefresh = true
            p = 1
            initData()
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setPadding(setdpNum(requireContext(), 5f), 0, setdpNum(requireContext(), 5f), 0)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setItemAnimator(null)
        // Two vertical columns. The scroll listener below reads the same manager's column
        // positions.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //判断滑动
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recycler, newState)
                //获取各列第一个完整显示的item位置下标
                val positions = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(positions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with either column's first fully visible item at
                    // position 1, span assignments are recomputed. This lets the staggered layout
                    // close gaps left near the top.
                    if (positions[0] == 1 || positions[1] == 1) {
                        manager.invalidateSpanAssignments()
                    }
                }
            }
        })
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.adapter = adapter
        // Opens the detail page for the tapped item, passing goodsId as a string, or null when the
        // item has none.
        adapter?.setOnItemClickListener { view, position ->
            toActivity(GoodsDetailActivity::class.java, Bundle().apply {
                putString("goodsId", list1[position].goodsId?.toString())
            })
        }
        // The same view serves as both the list footer and the load-more indicator.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addFooterView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreListener{
            isRefresh = true
            // Moves to the next page before requesting it. onError moves it back if the request
            // fails.
            p++
            initData()
        }
        LogUtil.e("数据类型$type")
        // Screen option 02 exists only for types 0 and 2, and option 03 only for types 0 and 1.
        requireView().findViewById<TextView>(R.id.tvScreen02)?.visibility = if (type == 2 || type == 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvScreen03)?.visibility = if (type == 1 || type == 0) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.ivTop)?.setOnClickListener {
            backTop()
        }
    }

    override fun onClick() {
        // Each branch posts a screen index instead of changing views directly. postValue hands the
        // value to the main thread, so the observer runs after this click handler returns.
        setViewClick({
            when (it) {
                requireView().findViewById<LinearLayout>(R.id.llScreen) -> {
                    // Type 3 has no dropdown, so the screen button selects index 0 at once. Other
                    // types open llDScreen.
                    if (type == 3) {
                        screen.postValue(0)
                    } else
                        requireView().findViewById<LinearLayout>(R.id.llDScreen).visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tvSales) -> screen.postValue(3)
                requireView().findViewById<LinearLayout>(R.id.llPrice) -> {
                    // Any index other than 4 gives 4, shown with the select_top icon. A second
                    // click gives 5, and further clicks keep toggling.
                    screen.postValue(if (curentIndex == 4) 5 else 4)
                }
                requireView().findViewById<TextView>(R.id.tvScreen01) -> {
                    requireView().findViewById<TextView>(R.id.tvScreen)?.text = "综合排序"
                    screen.postValue(0)
                }
                requireView().findViewById<TextView>(R.id.tvScreen02) -> {
                    requireView().findViewById<TextView>(R.id.tvScreen)?.text = "送礼金最高优先"
                    screen.postValue(1)
                }
                requireView().findViewById<TextView>(R.id.tvScreen03) -> {
                    requireView().findViewById<TextView>(R.id.tvScreen)?.text = "抵现额度高优先"
                    screen.postValue(2)
                }
                // Tapping viewNull closes the dropdown without changing the sort.
                requireView().findViewById<View>(R.id.viewNull) ->{
                    requireView().findViewById<LinearLayout>(R.id.llDScreen).visibility = View.GONE
                }
            }
        }, false,  requireView().findViewById<LinearLayout>(R.id.llScreen)!!,
            requireView().findViewById<TextView>(R.id.tvSales)!!,
            requireView().findViewById<LinearLayout>(R.id.llPrice)!!,
            requireView().findViewById<TextView>(R.id.tvScreen01)!!,
            requireView().findViewById<TextView>(R.id.tvScreen02)!!,
            requireView().findViewById<TextView>(R.id.tvScreen03)!!,
            requireView().findViewById<View>(R.id.viewNull)!!)
    }
    //筛选
    private val screen = MutableLiveData<Int>()
    private fun backTop() {
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods).scrollToPosition(0)
    }

    /**
     * Here p is the page number passed in, not the field. Example: with 20 items loaded, page 2
     * returns 20 more and setData gets insertion start 20.
     */
    fun getSuccess(p: Int, datas: List<GoodsBean.DataBean>) {
        if (p == 1) {
            list1.clear()
        }
        val insterCount = list1.size
        list1.addAll(datas)
        adapter.setData(list1, insterCount)
        // An empty page is reported as no data and no more pages. A non-empty page allows another
        // load.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) {
            // Tells the footer whether the empty result was the first page.
            loadMoreView.onLoadFinish(p == 1, false)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshGoods)?.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        // Undoes the load-more increment so the next load asks for the same page again. It never
        // goes below 1.
        if (p > 1) p--
        // The pull-to-refresh header is closed and the load-more footer is finished so paging can continue.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.loadMoreFinish(false, true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshGoods)?.finishRefresh(false)
    }

    fun getImgSuccess(imgBean: GetImgBean) {
        // A null data or an empty image hides the banner.
        if (imgBean.data?.img.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.iv_top).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_top).setOnClickListener {
                // Builds the WeChat API with the app id from AccountInfo and launches the release
                // build of the mini program at the path set on the request.
                val api = WXAPIFactory.createWXAPI(context, AccountInfo.getWX_AppId())
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                req.path = "pages/public/communityQRCode/communityQRCode" // 拉起小程序页面的路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开开发版，体验版和正式版
                api.sendReq(req)
            }
        }
    }
}
