/*
 * Shows a two-column staggered grid of goods, requested for an area code and location through
 * NewGoodsDreamListPresenter. Each onResume sends the request through requestData and then calls
 * goods, which wires the more link, the RecyclerView and item clicks. The presenter's reply goes
 * to goodsRankGoodsList, which swaps in a new listGoods and passes it to the adapter. Clicks read
 * that same field, so their positions index the list last delivered.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.presenter.dreamworld.NewGoodsDreamListPresenter
import com.example.lifelibrary.ui.NewDreamActivity
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.SpUtils

class NewGoodsDreamFragment : BaseFragment<NewGoodsDreamFragment, NewGoodsDreamListPresenter>() {

    /**
     * Reassigned by goodsRankGoodsList. The lazy adapter is built over the first list, so later
     * lists reach it only through setData.
     */
    private var listGoods= mutableListOf<GoodsBean.DataBean>()
    private val adapterGoods by lazy { GoodsAdapter(requireContext(), listGoods) }

    /**
     * Empty until the first requestData fills it from SpUtils. The more link passes it on to
     * NewDreamActivity.
     */
    private var cityCode = ""

    override fun getLayout(): Int {
        return R.layout.tab_goods_fragment_dream
    }

    override fun initPresenter(): NewGoodsDreamListPresenter {
        return NewGoodsDreamListPresenter()
    }

    override fun onResume() {
        super.onResume()
        requestData()

        goods()
    }

    fun goods() {

        requireView().findViewById<TextView>(R.id.moreShop)?.run {
            setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("type", 3)
                bundle.putInt("categoryType", 1)
                bundle.putString("flagGoods", "goods")
                bundle.putString("cityCode", cityCode)
                toActivity(NewDreamActivity::class.java, bundle)
            }
        }


        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.run{
            setHasFixedSize(true)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.run{
            itemAnimator = null
        }

        //创建并设置StaggeredGridLayoutManager
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // One slot per span: positions receives the first fully visible item of each
                    // of the two columns.
                    val positions = IntArray(2)
                    manager.findFirstCompletelyVisibleItemPositions(positions)
                    // When scrolling stops with item 1 fully visible in either column, the
                    // item-to-span mapping is cleared and a new layout is requested, so items are
                    // placed into columns afresh.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                        manager.invalidateSpanAssignments()
                    }
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerGoods)?.adapter = adapterGoods

        //商品

        adapterGoods.setOnItemClickListener { _, position ->
            if (position >= 0) {
                val bundle = Bundle()
                bundle.putString("goodsId", listGoods[position].goodsId?.toString())
                toActivity(GoodsDetailActivity::class.java, bundle)
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    fun requestData() {
        val params: HashMap<String, Any> = HashMap()


        // Only a call made while cityCode is empty reads loginCityCode and sends it. After that,
        // areaCode comes from ShopUtils.cityCode and the field keeps its first value. If the
        // stored value is empty, the next call reads it again.
        if (cityCode==""){
            cityCode = SpUtils.getInstance()
                .getString("loginCityCode", "").toString()
            params["areaCode"] = cityCode
        }else{
            params["areaCode"] = ShopUtils.cityCode
        }

        params["latitude"] = ShopUtils.latitude
        params["longitude"] = ShopUtils.longitude

        mPresenter!!.luckyRankGoodsList(params)
    }

    fun goodsRankGoodsList(data: LuckyRankGoodsListBean.DataBean?) {

        // Both data and its dreamWordGoodsDtos must be non-null.
        listGoods = data!!.dreamWordGoodsDtos!!
        adapterGoods.setData(listGoods, 0);

    }


}
