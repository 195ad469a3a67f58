/*
 * Shows the dream-world screen and keeps it filled from one request. requestData sends an area
 * code and the stored latitude and longitude through the presenter's luckyRankGoodsList, and
 * goodsRankGoodsList takes the returned DataBean and fills the header, lucky-draw, rank, service
 * and goods lists. A pull-to-refresh re-sends the request, and so does a city change through
 * setCity. The refresh indicator is closed by goodsRankGoodsList on success or by onError on
 * failure. While any lucky-draw item has status 2, a Handler runnable ticks its seconds down once
 * a second until onDestroy removes it.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.HomeSearchComboAdapter
import com.example.lifelibrary.adapter.dreamworld.LuckyDrawAdapter
import com.example.lifelibrary.adapter.dreamworld.RankDrawAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.presenter.dreamworld.LifeDreamListPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.NewDreamActivity
import com.example.lifelibrary.ui.luckdraw.LuckDrawActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.XImageView

class LifeDreamFragment : BaseFragment<LifeDreamFragment, LifeDreamListPresenter>() {

    /**
     * Header opacity from 0 to 255, derived from scroll position. Only the exact value 255 counts
     * as opaque for the header background, its selected state and the status bar colour.
     */
    var statusAlpha = 0
    private var showNear: Int = -1
    /**
     * Scroll distance in pixels at which statusAlpha reaches 255.
     */
    val scorllHeight = 200


    override fun getLayout(): Int {
        return R.layout.life_fragment_dream
    }

    override fun initPresenter(): LifeDreamListPresenter {
        return LifeDreamListPresenter()
    }


    override fun onResume() {
        super.onResume()
        // Restores the status bar colour that the scroll listener chose, since another screen may
        // have changed it while this one was hidden.
        ToolUtils.setStatusColor(requireActivity(), statusAlpha == 255)
    }

    override fun onPause() {
        super.onPause()
    }


    override fun initView() {
        super.initView()
        requestData()

        // A stored value of 0 hides the nearby-combo block; the default of -1 or any other value
        // leaves it shown.
        showNear = SpUtils.getInstance().getInt("showNear", -1)
        if (showNear == 0) {
            requireView().findViewById<LinearLayout>(R.id.nearCombo).setVisibility(View.GONE)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { requestData() }


        //切换城市
        requireView().findViewById<TextView>(R.id.tvDreamLocation)?.setOnClickListener {
            toActivity(CityActivity::class.java, null)
        }

        requireView().findViewById<TextView>(R.id.rule).setOnClickListener {
            toActivity(WebviewActivity::class.java, Bundle().apply {
                putString("title", "兑换金规则")
                putString("url", Constants.RULE_URL + "userDreamOfGold")
            })
        }
        requireView().findViewById<LinearLayout>(R.id.ll_exchange_Search)?.setOnClickListener {
            RouteManager.getInstance().builder().setRoute("home_search").setParms(Bundle().apply {
                putInt("type", 3)
                putString("comeFrom", "dream")
            }).start()
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<NestedScrollView>(R.id.scrollVDream).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                statusAlpha = (((scrollY.coerceAtMost(scorllHeight)).toFloat() / scorllHeight) * 255.0f).toInt()

                // mutate() gives this view its own drawable state, so changing its alpha does not
                // change other users of the same background. The alpha jumps between 0 and 255
                // rather than fading.
                requireView().findViewById<ConstraintLayout>(R.id.clTop).background.mutate()
                    .setAlpha(if (statusAlpha == 255) 255 else 0)

                ToolUtils.setStatusColor(requireActivity(), statusAlpha == 255)
                requireView().findViewById<ConstraintLayout>(R.id.clTop)?.setSelected(statusAlpha == 255)
            })
        }

        // Starting state is a transparent, unselected header. Below API 23 no scroll listener is
        // registered, so the header keeps this state.
        requireView().findViewById<ConstraintLayout>(R.id.clTop).background.mutate().setAlpha(0)
        requireView().findViewById<ConstraintLayout>(R.id.clTop)?.setSelected(false)


        requireView().findViewById<TextView>(R.id.dreamGoodsMore).setOnClickListener {
            toActivity(LuckDrawActivity::class.java, null)
        }
        requireView().findViewById<TextView>(R.id.rankMore).setOnClickListener {
            toActivity(RankGoodsActivity::class.java, null)
        }
        requireView().findViewById<TextView>(R.id.amount).setOnLoginClickListener {
            toActivity(DreamExchangeListActivity::class.java, null)
        }


        life()
        goods()

    }

    private var cityCode = ""
    /**
     * Updates the location label and re-requests data. Because cityCode is now non-empty,
     * requestData then sends ShopUtils.cityCode as areaCode, not the value passed here.
     */
    fun setCity(city1: String, cityCode1: String) {
        requireView().findViewById<TextView>(R.id.tvDreamLocation).text = city1
        cityCode = cityCode1
        requestData()
    }

    /**
     * 服务
     */
    private var listLife = listOf<LifeMainComboList.DataBean>()
    /**
     * Created on first use with the list held at that time. Later data reaches it through setData.
     */
    private val adapterLife: HomeSearchComboAdapter by lazy { HomeSearchComboAdapter(requireContext(), listLife) }

    fun life() {
        //服务更多
        requireView().findViewById<TextView>(R.id.moreCombo)?.setOnClickListener {
            val bundle = Bundle().apply {
                putInt("type", 3)
                putInt("categoryType", 1)
                putString("flagNear", "near")
                putString("cityCode", cityCode)
            }
            toActivity(NewDreamActivity::class.java, bundle)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerLife)?.adapter = adapterLife
        // Indexes listLife, which is reassigned on each response, so a click position maps to the
        // most recently delivered list.
        adapterLife.setOnItemClickListener { any, i ->
            val bundle = Bundle().apply {
                putInt("comboId", listLife[i].comboId)
            }
            toActivity(LifeComboDetailActivity::class.java, bundle)
        }
    }

    /**
     * Replaces only the service list; the other sections are left as they were.
     */
    fun getLifeSuccess(datas: List<LifeMainComboList.DataBean>) {
        listLife = datas
        adapterLife.setData(listLife, 0)
    }

    /**
     * 商品
     */
    private var listGoods = mutableListOf<GoodsBean.DataBean>()
    private val adapterGoods: GoodsAdapter by lazy { GoodsAdapter(requireContext(), listGoods) }

    fun goods() {

        // Sends the same type and categoryType as the services "more" button, but with a flagGoods
        // key instead of flagNear. cityCode is read at click time, so it reflects the latest city.
        requireView().findViewById<TextView>(R.id.moreShop)?.setOnClickListener {
            val bundle = Bundle().apply {
                putInt("type", 3)
                putInt("categoryType", 1)
                putString("flagGoods", "goods")
                putString("cityCode", cityCode)
            }
            toActivity(NewDreamActivity::class.java, bundle)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.setItemAnimator(null)

        // Two vertical staggered columns. The same manager instance is used by the scroll listener
        // below, so it must be the one attached to the RecyclerView.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One slot per span. A re-layout is forced only when scrolling stops and either
                // column's first fully visible item is position 1.
                val into = IntArray(2)
                manager?.findFirstCompletelyVisibleItemPositions(into)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    manager?.invalidateSpanAssignments() //防止第一行到顶部有空白区域
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.adapter = adapterGoods
        adapterGoods?.setOnItemClickListener { any, i ->
            val bundle = Bundle().apply {
                putString("goodsId", listGoods[i].goodsId?.toString())
            }
            toActivity(GoodsDetailActivity::class.java, bundle)
        }

    }

    override fun initData() {
        super.initData()


    }

    //按城市和经纬度请求梦想世界数据
    fun requestData() {
        val map = HashMap<String, Any>()
        // On the first request cityCode is filled from the stored login city and sent. Once
        // cityCode is non-empty, areaCode comes from ShopUtils.cityCode instead.
        if (cityCode == "") {
            cityCode = SpUtils.getInstance().getString("loginCityCode", "").toString()
            map["areaCode"] = cityCode
        } else {
            map["areaCode"] = ShopUtils.cityCode
        }

        map["latitude"] = ShopUtils.latitude
        map["longitude"] = ShopUtils.longitude

        // Throws if mPresenter is null, so this should only run after the base class has set up
        // the presenter.
        mPresenter!!.luckyRankGoodsList(map)
    }

    override fun onError() {
        super.onError()
        // Ends the pull-to-refresh animation as failed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
    }

    var times = 1
    var dreamWordLuckyDrawGoodsDtos: List<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean> = emptyList()
    private val handler = Handler()
    var luckyDrawAdapter: LuckyDrawAdapter? = null
    fun goodsRankGoodsList(data: LuckyRankGoodsListBean.DataBean?) {
        // A null data throws here, before any view is touched.
        GlideUtils.setValue(requireContext(), data!!.dREAM_UNIVERSE_TOP, requireView().findViewById<XImageView>(R.id.ivBackg))
        //梦想值
        requireView().findViewById<TextView>(R.id.dreamAmount).setText(data.dreamAmount)
        //抽奖商品列表
        dreamWordLuckyDrawGoodsDtos = data.dreamWordLuckyDrawGoodsDtos
        if (!dreamWordLuckyDrawGoodsDtos.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clDream).setVisibility(View.VISIBLE)
            // A new adapter is built for each response. The countdown notifies whichever adapter
            // was stored last.
            luckyDrawAdapter = LuckyDrawAdapter(getContext(), dreamWordLuckyDrawGoodsDtos)
            for (bean in data.dreamWordLuckyDrawGoodsDtos) {
                if (bean.status == 2) {
                    //只保留一个倒计时任务
                    handler.removeCallbacks(countDown)
                    handler.postDelayed(countDown, 0)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recy_dream).adapter = luckyDrawAdapter
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clDream).setVisibility(View.GONE)
        }
        //排行商品列表
        data.dreamWordRankGoodsDtos?.apply {
            requireView().findViewById<RecyclerView>(R.id.recy_rank).adapter = RankDrawAdapter(getContext(), this!!)
        }
        //梦想生活
        listLife = data.comboDtos
        adapterLife.setData(listLife, 0)
        //梦想空间
        listGoods = data.dreamWordGoodsDtos
        adapterGoods.setData(listGoods, 0)

        //完成刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    private val countDown = object : Runnable {
        // Each tick subtracts one from the seconds of every status-2 item that is still above 0,
        // then schedules the next tick 1000 ms later. It keeps rescheduling only while times is
        // above 0.
        override fun run() {
            if (times > 0) {
                //抽奖中的商品倒计时减一秒
                for (bean in dreamWordLuckyDrawGoodsDtos) {
                    if (bean.status == 2) {
                        if (bean.second > 0) {
                            bean.second--
                            bean.second = bean.second
                        }
                    }
                }

                handler.postDelayed(this, 1000)
                // Safe to unwrap here because the runnable is only posted after luckyDrawAdapter
                // has been assigned.
                luckyDrawAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun removeCountDOwn() {
        handler.removeCallbacks(countDown)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending tick so the handler does not keep posting after the fragment is
        // destroyed.
        removeCountDOwn()
    }
}
