/*
 * Shows a brand-hall page for one shop whose id comes from the launching intent. initData asks the
 * presenter for shop details, combos and local-life brand info. The results come back through the
 * public LiveData fields and through the getSuccess and getStoreSuccess callbacks. initView wires
 * the observers and the goods grid before any data arrives. The single recyclerGoods view first
 * gets a goods grid, and getSuccess later swaps in a new layout manager and a combo adapter.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.NearDetailIntoBrandAdapter
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.presenter.NearDetailIntoBrandPresenter
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.setdpNum
import com.jallerex.yunlibrary.view.CircleImageView
import com.jallerex.yunlibrary.view.DefineLoadMoreView

class NearDetailIntoBrandActivity : BaseActivity<NearDetailIntoBrandActivity, NearDetailIntoBrandPresenter>() {
    /**
     * Read once, on first use; a missing extra yields 0, which is still sent to every request.
     */
    private val shopId by lazy {
        intent.getIntExtra("shopId", 0)
    }
    /**
     * Page counter: at 1 the next goodsData batch replaces the list, and above 1 it appends; only
     * the load-more listener raises it.
     */
    private var page = 1
    /**
     * Public so results can be posted in from outside; the observers registered in initView react
     * to each value.
     */
    val detailData = MutableLiveData<ShopBean.DataBean>()
    /**
     * Set from each detail's isFocusOn value.
     */
    val isGz = MutableLiveData<Int>()
    val goodsData = MutableLiveData<List<GoodsBean.DataBean>>()

    //商品列表
    private var listGoods: ArrayList<GoodsBean.DataBean> = ArrayList()
    private val adapterGoods by lazy {
        GoodsAdapter(this, listGoods)
    }
    private val loadMoreView by lazy { DefineLoadMoreView(this) }


    override fun getLayout(): Int {
        return R.layout.activity_near_detail_into_brand
    }

    override fun initPresenter(): NearDetailIntoBrandPresenter {
        isDefault = false
        return NearDetailIntoBrandPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.shopDetail(shopId.toString())
        val map = HashMap<String, Any>()
        map["shopId"] = shopId
        map["pageNumber"] = page
        // One map is shared by comboList and detailForLocalLife, so both are sent pageNumber = page
        // (1 at start).
        mPresenter!!.comboList(map)
        //获取本地品牌系的商家信息
        mPresenter?.detailForLocalLife(map)
    }


    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        // Runs on every posted detail, so a later detail redraws the banner, logo and name; a null
        // banner falls back to the bundled shop_backg drawable.
        detailData.observe(this) {

            isGz.postValue(it.isFocusOn)
            //设置店铺背景图
            if (it.shopBanner != null)
                GlideUtils.setValue(this, it.shopBanner, findViewById<ImageFilterView>(R.id.ivShopBackg)!!)
            else
                findViewById<ImageFilterView>(R.id.ivShopBackg)!!.setImageResource(R.drawable.shop_backg)
            GlideUtils.setValue(this, it.shopLogo, findViewById<CircleImageView>(R.id.ivShopLogo)!!)
            // The title gets a 品牌馆 suffix here, but getStoreSuccess writes the bare shopName into
            // the same view, so whichever result arrives last decides the title.
            findViewById<TextView>(R.id.tvShopName)?.text = "${it.shopName}品牌馆"
            findViewById<ConstraintLayout>(R.id.clLayout)?.visibility = View.VISIBLE
        }

        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setPadding(
            setdpNum(this, 5f), 0,
            setdpNum(this, 5f), 0
        )
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.itemAnimator = null
        // Two vertical columns; the same instance is assigned as the layout manager below, so the
        // scroll listener queries the grid it drives.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val into = IntArray(2)
                //通过LayoutManager找到每列第一个完全可见的item的位置
                manager.findFirstCompletelyVisibleItemPositions(into)
                //判断是否静止了&&可见的位置为2(当前页面第二个)
                //并且让布局重新得到排序
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)  ) {
                    manager.invalidateSpanAssignments()
                }
            }
        })
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.adapter = adapterGoods
        // goodsId may be null, and then a null string goes into the bundle.
        adapterGoods?.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            bundle.putString("goodsId", listGoods[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.addFooterView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreView(loadMoreView)
        // Only advances page, so the next goodsData value is appended instead of replacing the
        // list.
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.setLoadMoreListener {
            page += 1
        }
        goodsData.observe(this) {
            // Example: page 1 clears the list; with 10 items held and a batch of 8 on page 2, size
            // is 10 and the list grows to 18.
            if (page == 1) {
                listGoods.clear()
            }
            val size = listGoods.size
            listGoods.addAll(it)
            adapterGoods!!.setData(listGoods,size)
            // An empty batch reports empty data and no more pages; any non-empty batch reports
            // that more are available.
            findViewById<SwipeRecyclerView>(R.id.recyclerGoods)?.loadMoreFinish(it.isEmpty(), it.isNotEmpty())
            if (it.isEmpty()) {
                // Tells the footer whether the empty result came on the first page.
                loadMoreView.onLoadFinish(page == 1, false)
            }
        }
    }

    override fun onClick() {
        super.onClick()
        // Only ivBack is registered, and a click on it closes the page.
        setViewClick({
            if (it == findViewById<ImageView>(R.id.ivBack)) {
                finish()
            }
        }, true, findViewById<ImageView>(R.id.ivBack)!!)
    }

    /**
     * Replaces both the layout manager and the adapter of recyclerGoods with a fresh two-column
     * combo grid, so goods bound earlier are no longer shown.
     */
    fun getSuccess(datas: List<LifeMainComboList.DataBean>) {
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods).layoutManager = manager
        val adapter = NearDetailIntoBrandAdapter(this, datas)
        adapter.isDistance = false
        adapter.setOnItemClickListener { _, m ->
            val bundle = Bundle()
            bundle.putInt("comboId", datas[m].comboId)
            // Any LifeComboDetailActivity held by ActivityController is removed by class name
            // before a new one is opened.
            ActivityController.removeActivity(LifeComboDetailActivity::class.java.name)
            toActivity(LifeComboDetailActivity::class.java, bundle)
        }
        // With no combos the tv_show label is hidden, and nothing here shows it again.
        if (datas.isEmpty()) {
            findViewById<TextView>(R.id.tv_show).visibility = View.GONE
        }
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods).adapter = adapter
        findViewById<SwipeRecyclerView>(R.id.recyclerGoods).adapter!!.notifyDataSetChanged()
    }

    fun getStoreSuccess(it: DetailForLocalLifeBean.DataBean) {
        if (it.shopExt!=null && it.shopExt.brand!=null){
            findViewById<TextView>(R.id.brand_content).text = it.shopExt.brand
            findViewById<TextView>(R.id.tvshuoming).text = it.shopExt.brand
        }
        // Without brand text, clShop is hidden and tv_show is anchored directly under the banner,
        // so no empty block stays between them.
        if (it.shopExt==null || it.shopExt.brand==null){
            findViewById<ConstraintLayout>(R.id.clShop).visibility =View.GONE
            (findViewById<TextView>(R.id.tv_show).layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.ivShopBackg
        }
        findViewById<TextView>(R.id.tvShopName).text = it.shopName
    }


}
