/*
 * Shows searched goods in a two-column staggered grid and loads them page by page through the
 * presenter. Each filter or sort tap posts an index to the screen LiveData. Its observer updates
 * the highlighted views and the sort fields, then reloads page 1. The presenter answers through
 * getSuccess or onError, which keep the page counter p, the list and the refresh and load-more
 * indicators in step. isFirst makes onResume do the first load and lets initData request only
 * after it.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.milanix.cn.R
import com.milanix.cn.presenter.SearchDreamResultPresenter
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

class SearchDreamResultFragment : BaseFragment<SearchDreamResultFragment, SearchDreamResultPresenter>() {
    //数据类型，3是梦想
    var type=3
    //分类id
    var categoryId=-1

    // Read lazily from the host activity's intent, so the first requestData fixes it; it defaults
    // to 3 when the extra is absent.
    private val categoryType by lazy {
        requireActivity().intent.getIntExtra("categoryType",3)
    }
    //关键字
    var searchKey = ""

    private val loadMoreView by lazy {
        DefineLoadMoreView(requireContext())
    }
    //分页
    private var p = 1

    private var list1: ArrayList<GoodsBean.DataBean> = ArrayList()
    private val adapter: SearchResultAdapter by lazy {
        SearchResultAdapter(requireContext(), list1)
    }
    /**
     * 排序分类
     * 销量sales  降序  价格 1 升序 2降序
     */
    //销量
    private var salesSort=-1
    //价格
    private var priceSort=-1
    //梦想值
    private var dreamSort=-1
    /**
     *  筛选分类
     *  0 综合排序 1送礼金最高优先  2 抵现额度高优先  3 销量 4 价格升序 5 价格降序
     */
    private var curentIndex=0
    private var isRefresh=false
    private val screen = MutableLiveData<Int>()
    //首次加载
    private var isFirst = true

    override fun getLayout(): Int = R.layout.fragment_home_search_result
    override fun initPresenter(): SearchDreamResultPresenter = SearchDreamResultPresenter()

    // Does nothing until refreshData has cleared isFirst. After that it requests the current page
    // p with isPop false; pull-to-refresh and load-more both rely on this.
    override fun initData() {
        if (!isFirst) {
            requestData(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads data; later resumes keep the list that is already shown.
        if(isFirst){
            p=1
            refreshData()
        }
    }

    fun requestData(isPop: Boolean) {
        // The three filter states are read from tvScreen01 to tvScreen03, so this must only run
        // once the view exists.
        mPresenter?.goods(isPop,type, categoryType,categoryId, tvScreen01.isSelected, tvScreen02.isSelected,tvScreen03.isSelected, salesSort, priceSort, dreamSort,searchKey,p)
    }

    // p is reset before the request so the reply replaces the list. isPop is true here, unlike the
    // initData path.
    fun refreshData(){
        p=1
        requestData(true)
        isFirst = false
    }

    fun getCurentIndex(): Int = curentIndex

    fun setCurentIndex(curentIndex: Int) {
        this.curentIndex = curentIndex
    }

    override fun initView() {
        super.initView()
        //进来携带搜索库关键字
        searchKey= requireActivity().intent.getStringExtra("searchKey")?:""
        categoryId = requireArguments().getInt("categoryId",-1)

        tvScreen.isSelected = true //筛选旁栏
        // With type 3 the screen arrow is hidden, and llScreen acts as a plain selector (see
        // onClick).
        ivScreen.visibility=if(type==3) View.GONE else View.VISIBLE
        ivScreen.isSelected = true //筛选旁栏
        tvScreen01.isSelected = true //综合排序 默认选中
        //接收筛选
        screen.observe(this, {
            curentIndex=it
            // Indices 0 to 2 come from the dropdown and keep the screen label highlighted, while 3
            // to 5 clear it.
            tvScreen?.isSelected = it == 0 || it == 1||it==2
            ivScreen?.isSelected = it == 0 || it == 1||it==2
            tvScreen01?.isSelected = it == 0
            tvScreen02?.isSelected = it == 1
            tvScreen03?.isSelected = it == 2
            llDScreen.visibility = View.GONE
            tvSales.isSelected = it==3
            tvSales?.setBold(it==3)
            // 2 means descending, as in the sort comment above.
            salesSort=if(it==3) 2 else -1
            tvPrice.isSelected = it == 4||it==5
            tvPrice?.setBold(it == 4 || it == 5)
            ivPrice.setImageResource(when(it){
                4-> R.drawable.select_top
                5-> R.drawable.select_down
                else->R.drawable.select_un
            })
            // For example, index 4 gives 1 (ascending) and index 5 gives 2 (descending). For type
            // 3 this goes into dreamSort instead of priceSort.
            val priceValue=when(it){
                4->1
                5->2
                else->-1
            }
            when(type){
                1,2->priceSort=priceValue
                3->dreamSort=priceValue
                else->priceSort=priceValue
            }
            // A negative index would only update the views without reloading.
            if(it>=0)refreshData()
        })

        // Pull-to-refresh goes back to page 1 through initData, so it has no effect before the
        // first load.
        refreshGoods?.setOnRefreshListener {
            isRefresh=true
            p=1
            initData()
        }
        recyclerGoods?.setPadding(requireContext().setdpNum(5f),0,requireContext().setdpNum(5f),0)
        recyclerGoods?.setHasFixedSize(true)
        recyclerGoods?.itemAnimator = null
        //两列瀑布流管理器
        val manager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        // positions has one slot per span. When scrolling stops with item 1 fully visible first in
        // either column, the span assignments are redone to close gaps in the staggered layout.
        recyclerGoods?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recycler, newState)
                val positions = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(positions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE // 如果静止
                    && (positions[0] == 1 || positions[1] == 1)) {
                    manager.invalidateSpanAssignments()
                }
            }
        })
        recyclerGoods?.layoutManager = manager
        recyclerGoods?.adapter = adapter
        adapter.setOnItemClickListener { _, i ->
            val bundle = Bundle()
            // goodsId is sent as a string, or as null when the bean has none.
            bundle.putString("goodsId", list1[i].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        recyclerGoods?.addFooterView(loadMoreView)
        recyclerGoods?.setLoadMoreView(loadMoreView)
        // p is raised before the request; onError lowers it again if the page fails.
        recyclerGoods?.setLoadMoreListener {
            isRefresh=true
            p++
            initData()
        }
        LogUtil.e("数据类型$type")
        // tvScreen02 shows only for type 2 or 0, and tvScreen03 only for type 1 or 0, so with the
        // default type 3 both are hidden.
        tvScreen02?.visibility = if(type==2||type==0) View.VISIBLE else View.GONE
        tvScreen03?.visibility = if(type==1||type==0) View.VISIBLE else View.GONE
        //滚动到顶部
        ivTop?.setOnClickListener { backTop() }
    }
    override fun onClick() {
        setViewClick({
            when (it) {
                    llScreen -> {
                        // Type 3 skips the dropdown llDScreen and selects composite sorting (0)
                        // directly.
                        if(type==3){
                            screen.postValue(0)
                        }else{
                            llDScreen.visibility = View.VISIBLE
                        }

                    }
                    tvSales->screen.postValue(3)
                    // Price toggles between ascending and descending. The first tap from any other
                    // index gives 4 (ascending), and a tap while at 4 gives 5.
                    llPrice->screen.postValue(if(curentIndex==4) 5 else 4)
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
                    // Tapping the backdrop closes the dropdown without changing the filter.
                    viewNull -> {
                        llDScreen.visibility = View.GONE
                    }

            }
        }, false, llScreen,tvSales,llPrice,tvScreen01, tvScreen02, tvScreen03,viewNull)
    }


    private fun backTop(){
        recyclerGoods.scrollToPosition(0)
    }


    fun getSuccess(page:Int,datas: List<GoodsBean.DataBean>){
        // Page 1 replaces the list; later pages append. The old size is passed as the start of the
        // new rows, e.g. 20 held plus 10 new gives start=20 and 30 items.
        if(page==1) list1.clear()
        val start=list1.size
        list1.addAll(datas)
        adapter.setData(list1,start)
        recyclerGoods?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if(datas.isEmpty()){
            // The footer is told whether the empty page was page 1 or a later page.
            loadMoreView.onLoadFinish(page == 1, false)
        }
        refreshGoods?.finishRefresh(true)
    }

    companion object{
        /**
         * The bundle may carry "categoryId", which initView reads with a default of -1.
         */
        fun getInstance(bundle: Bundle): SearchDreamResultFragment {
            val fragment=SearchDreamResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onError() {
        super.onError()
        // This undoes the load-more increment, so the failed page is asked for again next time.
        // For example, a failure on page 3 puts p back to 2, while a failure on page 1 leaves p at
        // 1.
        if(p>1) {
            p--
            recyclerGoods?.loadMoreFinish(false, true)
        }
        refreshGoods?.finishRefresh(false)
    }
}
