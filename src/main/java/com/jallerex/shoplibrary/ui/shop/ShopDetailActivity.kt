/*
 * Shows one shop's page: a header with banner, logo, name, rating and follow count, and below it a
 * two-column staggered grid of that shop's goods that pages in as the user scrolls. The presenter
 * is asked for data, and the results arrive through the detailData, isGz and goodsData LiveData
 * fields, whose observers are set up in initView. Paging, sorting and category state live in plain
 * fields and are sent together by requestData. Changing the sort or the category resets the page
 * to 1, so the goods observer replaces the list instead of appending to it.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.CategoryBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.shoplibrary.presenter.shop.ShopDetailPresenter
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setBold
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.view.DefineLoadMoreView

class ShopDetailActivity : BaseActivity<ShopDetailActivity, ShopDetailPresenter>() {

    override fun getLayout() = R.layout.activity_shop_detail
    /**
     * Read once, on first use, from the launching intent; it falls back to an empty string when
     * the extra is missing.
     */
    private val shopId: String by lazy { intent.getStringExtra("shopId") ?: "" }

    override

    fun initPresenter(): ShopDetailPresenter {
        isDefault = false
        return ShopDetailPresenter()
    }


    override fun initData() {
        super.initData()
        // Loads the shop header and the first page of goods; p is still 1 here, so the first goods
        // result fills an empty list.
        mPresenter?.shopDetail(shopId)
        requestData(false)
    }


    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        findViewById<TextView>(R.id.tvDefault)?.isSelected = true
        findViewById<TextView>(R.id.tvDefault)?.setBold(true)
        // Each shop detail posted here also pushes its follow flag into isGz, so the follow button
        // updates from the same result; the header layout is made visible only after the first
        // detail arrives.
        detailData.observe(this) {
            isGz.postValue(it.isFocusOn)
            // A shop without a banner gets the bundled background drawable instead of a remote
            // image.
            if (it.shopBanner != null) {
                val shopBanner = it.shopBanner
                GlideUtils.setValue(
                    this@ShopDetailActivity,
                    shopBanner,
                    findViewById<ImageFilterView>(R.id.ivShopBackg)!!
                )
            } else {
                findViewById<ImageFilterView>(R.id.ivShopBackg)!!
                    .setImageResource(R.drawable.shop_backg)
            }
            val shopLogo = it.shopLogo
            GlideUtils.setValue(
                this@ShopDetailActivity,
                shopLogo,
                findViewById<ImageFilterView>(R.id.ivShopLogo)!!
            )
            findViewById<TextView>(R.id.tvShopName)?.text = it.shopName
            val shopRank = it.shopRank
            // The rank string drives both the star bar, parsed to a float, and the text label;
            // both are left unchanged when it is null.
            if (shopRank != null) {
                findViewById<RatingBar>(R.id.rbRank)?.rating = shopRank.toFloat()
                findViewById<TextView>(R.id.tvRank)?.text = it.shopRank
            }
            findViewById<TextView>(R.id.tvGzNum)?.text =
                "关注店铺人数: ${it.shopFocusOnCount}人"
            findViewById<ConstraintLayout>(R.id.clLayout)?.visibility = View.VISIBLE
        }
        isGz.observe(this) {
            // Zero means not followed; any other value shows the followed label.
            findViewById<TextView>(R.id.tvGz)?.text = if (it == 0) {
                "+关注"
            } else "已关注"
        }

        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setPadding(
            setdpNum(5f),
            0,
            setdpNum(5f),
            0
        )
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.itemAnimator = null
        //解决recyclerview瀑布流布局打乱Item位置
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recycler, newState)
                val positions = IntArray(2)
                //获取每列第一个完全显示的item position
                manager.findFirstCompletelyVisibleItemPositions(positions)
                val firstPosition = positions[0]
                val firstLastPosition = positions[1]
                // When scrolling stops and either column's first fully visible item is position 1,
                // spans are reassigned. For positions [1, 0] or [0, 1] this redistributes the top
                // items so the two columns line up again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstPosition == 1 || firstLastPosition == 1) {
                        manager.invalidateSpanAssignments()
                    }
                }
            }
        })
        //设置瀑布流管理器，显示效果为两列规律的放置
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.adapter = adapterGoods
        adapterGoods.setOnItemClickListener { _, pos ->
            toActivity(GoodsDetailActivity::class.java, Bundle().apply {
                // The position indexes listGoods, the same list the adapter holds; a null goodsId
                // puts a null string into the bundle.
                putString("goodsId", listGoods[pos].goodsId?.toString())
            })
        }
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addFooterView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreListener {
            // The page number goes up before the request, so the observer sees p > 1 and appends
            // the result.
            p++
            requestData(false)
        }
        goodsData.observe(this) {
            // On page 1 the old items are dropped, so a new sort or category replaces the list.
            // With 20 items kept and 10 new ones, startPos is 20 and the adapter is told the new
            // items begin at 20.
            if (p == 1) listGoods.clear()
            val startPos = listGoods.size
            listGoods.addAll(it)
            adapterGoods.setData(listGoods, startPos)
            findViewById<SwipeRecyclerView>(R.id.recyclerGoods)
                ?.loadMoreFinish(it.isEmpty(), it.isNotEmpty())
            // An empty result ends loading more; an empty first page and an empty later page are
            // reported to the footer with different first flags.
            if (it.isEmpty()) {
                if (p == 1) {
                    loadMoreView.onLoadFinish(true, false)
                } else {
                    loadMoreView.onLoadFinish(false, false)
                }
            }
        }
    }

    /**
     * -1 means no category filter and no sales or price sort; p is the 1-based page number.
     */
    private var categoryId = -1
    private var defaultSort = true
    private var salesSort = -1
    private var priceSort = -1
    private var p = 1
    val detailData = MutableLiveData<ShopBean.DataBean>()
    val isGz = MutableLiveData<Int>()
    val goodsData = MutableLiveData<List<GoodsBean.DataBean>>()
    private var listGoods: MutableList<GoodsBean.DataBean> = mutableListOf()
    private val adapterGoods by lazy {
        GoodsAdapter(this, listGoods)
    }
    private val loadMoreView by lazy {
        DefineLoadMoreView(this)
    }

    /**
     * Every request carries the full current filter and sort state plus the page, so callers only
     * change fields and call this; isPop is handed through to the presenter unchanged.
     */
    fun requestData(isPop: Boolean) {
        mPresenter?.shopCategoryGoods(
            isPop, shopId, categoryId,
            defaultSort, salesSort, priceSort, p
        )
    }

    fun refreshData() {
        // Back to the first page so the goods observer clears the old list.
        p = 1
        requestData(true)
    }

    override fun onClick() {
        super.onClick()
        // The tapped view is compared against each looked-up view in turn, and the matching branch
        // runs.
        setViewClick(
            {
                when (it) {
                    findViewById<ImageView>(R.id.ivBack) -> finish()
                    findViewById<TextView>(R.id.tvGz) -> {
                        // A follow toggle is sent only while isRequest is false, so repeated taps
                        // during a request send nothing.
                        if (!isRequest)
                            mPresenter?.shopGz(shopId)
                    }
                    findViewById<ImageView>(R.id.ivShopShare) -> {

                    }
                    findViewById<LinearLayout>(R.id.llService) -> {
                        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
                        // Customer service opens only when the installed WeChat reports support
                        // for open customer service chat; otherwise the tap does nothing.
                        if (api.wxAppSupportAPI >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                            val req = WXOpenCustomerServiceChat.Req().apply {
                                // 微信客服上设置的企业ID
                                this.corpId = "YOUR_WECHAT_CORP_ID"
                                //微信客服上对应的客服接待链接
                                this.url = detailData.value?.link
                            }
                            api.sendReq(req)
                        }
                    }
                    findViewById<TextView>(R.id.tvDefault) -> {//综合排序
                        setCut(0)
                    }
                    findViewById<TextView>(R.id.tvSales) -> {
                        setCut(1)
                    }
                    findViewById<LinearLayout>(R.id.llPrice) -> {
                        // Tapping price while index 2 is active switches to 3; from any other
                        // state, including 3, it goes to 2, so repeated taps alternate the two
                        // price orders.
                        setCut(if (curentIndex == 2) 3 else 2)
                    }
                    findViewById<LinearLayout>(R.id.llType) -> {
                        // Categories are fetched on demand: the dialog opens only once listType
                        // has entries, and a tap before that asks the presenter for the categories
                        // instead.
                        if (listType.isNotEmpty()) {
                            showType()
                        } else mPresenter?.shopCategory(shopId)
                    }
                }
            },
            true,
            findViewById<ImageView>(R.id.ivBack),
            findViewById<TextView>(R.id.tvGz),
            findViewById<ImageView>(R.id.ivShopShare),
            findViewById<LinearLayout>(R.id.llService),
            findViewById<TextView>(R.id.tvDefault),
            findViewById<TextView>(R.id.tvSales),
            findViewById<LinearLayout>(R.id.llPrice),
            findViewById<LinearLayout>(R.id.llType),
            findViewById<LinearLayout>(R.id.llService)
        )
    }

    var curentIndex = 0
    /**
     * Maps a tab index to the sort fields and tab visuals, then reloads page 1. Index 0 sets
     * defaultSort, 1 sets salesSort to 2, and 2 and 3 set priceSort to 1 and 2; every other field
     * goes back to false or -1. Tapping the already active index does nothing, so default and
     * sales do not reload twice.
     */
    fun setCut(index: Int) {
        if (curentIndex != index) {
            findViewById<TextView>(R.id.tvDefault)?.isSelected = index == 0
            findViewById<TextView>(R.id.tvDefault)?.setBold(index == 0)
            defaultSort = index == 0
            findViewById<TextView>(R.id.tvSales).isSelected = index == 1
            findViewById<TextView>(R.id.tvSales)?.setBold(index == 1)
            salesSort = if (index == 1) 2 else -1
            findViewById<TextView>(R.id.tvPrice).isSelected = (index == 2 || index == 3)
            findViewById<TextView>(R.id.tvPrice)?.setBold(index == 2 || index == 3)
            findViewById<ImageView>(R.id.ivPrice).setImageResource(
                when (index) {
                    2 -> R.drawable.select_top
                    3 -> R.drawable.select_down
                    else -> R.drawable.select_un
                }
            )
            priceSort = when (index) {
                2 -> 1
                3 -> 2
                else -> -1
            }
            curentIndex = index
            refreshData()
        }
    }

    /**
     * First-level category index and second-level index from the category dialog; both are passed
     * back into the dialog so it reopens on the last choice.
     */
    var inedx = 0
    var index1 = -2// 二级分类下标，-1 表示只选一级分类
    var listType = arrayListOf<CategoryBean.DataBean>()
    fun showType() {
        if (listType.isNotEmpty()) {
            ShopDialogViews.shopType(
                this, inedx, index1, listType
            ) { i, j ->
                inedx = i
                index1 = j
                // A second-level index of -1 filters by the first-level category itself. Otherwise
                // the child's id is used: i = 1 and j = 0 selects
                // listType[1].children[0].categoryId.
                categoryId = if (index1 == -1) {
                    listType[inedx].categoryId!!
                } else {
                    listType[inedx].children!![index1].categoryId!!
                }
                // A new category starts again from the first page.
                refreshData()
            }
        }
    }
}
