/*
 * Shows one page of goods orders filtered by a status string taken from the fragment arguments,
 * loading pages through the presenter and appending them to list1, which backs the order adapter.
 * Row taps open order or shop detail screens or, after a confirmation dialog, ask the presenter to
 * delete an order or confirm receipt; each of these records the tapped row in delPosition.
 * removeItemData, sureTake and activityResult later edit the row at delPosition, so it must still
 * point at that order when they run. A second grid of goods lives inside the orderNull view and is
 * fed through goodsData.
 */
package com.jallerex.shoplibrary.ui.shop

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsAdapter
import com.jallerex.shoplibrary.adapter.GoodsOrderAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderBean
import com.jallerex.shoplibrary.presenter.shop.GoodsOrderLbPresenter
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.view.DialogViews

class GoodsOrderItemFragment : BaseListFragment<GoodsOrderItemFragment, GoodsOrderLbPresenter>() {

    /**
     * A missing "orderStatus" argument becomes the text "null" rather than failing, because
     * toString is called on the nullable result.
     */
    private val orderStatus by lazy { requireArguments().getString("orderStatus").toString() }
    /**
     * getSuccess, removeItemData, sureTake and activityResult change this list in place and then
     * notify the adapter.
     */
    var list1: ArrayList<GoodsOrderBean.DataBean> = ArrayList()
    private val adapter by lazy { GoodsOrderAdapter(requireContext(), list1) }
    /**
     * Row index of the last order opened, deleted or confirmed.
     */
    var delPosition = 0
    val goodsData: MutableLiveData<List<GoodsBean.DataBean>> = MutableLiveData<List<GoodsBean.DataBean>>()
    private var listGoods = ArrayList<GoodsBean.DataBean>()
    val adapterGoods by lazy { GoodsAdapter(requireContext(), listGoods) }
    var orderNull: View? = null

    companion object {
        fun getInstance(bundle: Bundle): GoodsOrderItemFragment {
            val fragment = GoodsOrderItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): GoodsOrderLbPresenter {
        return GoodsOrderLbPresenter()
    }

    override fun initData() {
        requestData()
    }

    fun requestData() {
        mPresenter?.goodsOrder(orderStatus, p)
    }

    override fun initView() {
        getRecycler().apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@GoodsOrderItemFragment.adapter
        }
        // The first argument tags which part of the row was tapped; only these four values are
        // handled, and any other tag does nothing.
        adapter.setOnItemClickListener { any, position ->
            when (any) {
                "all" -> {
                    delPosition = position
                    val bundle = Bundle()
                    bundle.putString("orderId", list1[position].orderId)
                    toActivityResult(GoodsOrderDetailActivity::class.java, bundle)
                }
                "shop" -> {
                    val bundle = Bundle()
                    bundle.putString("shopId", list1[position].shopId)
                    toActivity(ShopDetailActivity::class.java, bundle)
                }
                "删除订单" -> {
                    DialogViews.showNomalDialog(requireActivity(), "删除提示", "您确定删除该订单？", "再想想", "确定删除") {
                        // Set only inside the confirm callback, so cancelling the dialog keeps the
                        // earlier row.
                        delPosition = position
                        mPresenter?.goodsOrderDel(list1[position].orderId!!)
                    }
                }
                "确认收货" -> {
                    DialogViews.showNomalDialog(requireActivity(), "收货提示", "请确定是否确定收货", "取消", "确定") {
                        delPosition = position
                        mPresenter?.goodsOrderTake(list1[position].orderId!!)
                    }
                }
            }
        }
    }


    /**
     * 商品列表
     */
    fun goods() {
        // orderNull must be assigned before goods() is called, or the !! throws.
        orderNull!!.findViewById<RecyclerView>(R.id.recyclerGoods)?.setHasFixedSize(true)
        orderNull!!.findViewById<RecyclerView>(R.id.recyclerGoods)?.itemAnimator = null
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        orderNull!!.findViewById<RecyclerView>(R.id.recyclerGoods)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Two slots, one per span of the grid.
                val firstVisibleItems = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(firstVisibleItems)
                // When scrolling stops and either column's first fully visible item is position 1,
                // the manager recomputes which column each item sits in.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        manager.invalidateSpanAssignments()
                    }
                }
            }
        })
        orderNull!!.findViewById<RecyclerView>(R.id.recyclerGoods)?.layoutManager = manager
        orderNull!!.findViewById<RecyclerView>(R.id.recyclerGoods)!!.setAdapter(adapterGoods)
        adapterGoods.setOnItemClickListener { any: Any, position: Int ->
            val bundle = Bundle()
            bundle.putString("goodsId", listGoods[position].goodsId?.toString())
            toActivity(GoodsDetailActivity::class.java, bundle)
        }
        // The posted list must really be an ArrayList, since it is cast and kept as listGoods,
        // which the click listener reads by position.
        goodsData.observe(requireActivity()) { data ->
            listGoods = data as ArrayList<GoodsBean.DataBean>
            adapterGoods.setData(listGoods, 0)
        }
    }

    fun getSuccess(datas: List<GoodsOrderBean.DataBean>) {
        // Page 1 replaces the list; later pages append to it.
        if (p == 1) {
            list1.clear()
        }
        // The old size is passed to the adapter as the start of the new rows, e.g. 10 rows plus a
        // page of 10 gives setData(list1, 10).
        val size = list1.size
        list1.addAll(datas)
        adapter.setData(list1, size)
        Success(datas)
    }

    fun removeItemData() {
        // Drops the row at delPosition, refreshes the whole list and hands the remaining rows to
        // Success.
        list1.removeAt(delPosition)
        adapter.notifyDataSetChanged()
        Success(list1)
    }

    fun sureTake() {
        // Marks the order with status 3 locally, without reloading the page.
        list1[delPosition].orderStatus = 3
        adapter.notifyItemChanged(delPosition)
    }

    override
    fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == Activity.RESULT_OK) {
            // A detail screen that deleted the order reports it through "delOrder".
            if (result.data?.getBooleanExtra("delOrder", false)!!) {
                removeItemData()
            } else {
                // Defaults to 0 when the extra is absent; -1 leaves the row as it is.
                val orderStatus: Int? = result.data?.getIntExtra("orderStatus", 0)
                if (orderStatus != -1) {
                    list1[delPosition].orderStatus = orderStatus
                    adapter.notifyItemChanged(delPosition)
                }
            }
        }
    }
}
