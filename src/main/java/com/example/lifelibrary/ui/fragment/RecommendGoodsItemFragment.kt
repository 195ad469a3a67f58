/*
 * Shows recommended goods in a two-column staggered grid. Tapping one opens goods detail with that
 * goods id and shop, then finishes the hosting activity. setData fills the same list instance the
 * lazily created adapter wraps, so the adapter reads whatever that list holds.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.jallerex.shoplibrary.adapter.RecommendGoodsAdapter
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.setdpNum

class RecommendGoodsItemFragment :
    BaseListFragment<RecommendGoodsItemFragment, BasePresenter<RecommendGoodsItemFragment>>() {

    private var list = ArrayList<PromoteGoodsBean.DataBean>()
    /**
     * Created on first access in initView, wrapping the list instance itself rather than a
     * snapshot of its contents.
     */
    private val adapter by lazy { RecommendGoodsAdapter(requireContext(), list) }
    private var shopId = 0


    override fun initPresenter() = BasePresenter<RecommendGoodsItemFragment>()

    override fun initView() {
        setEnableRefresh(false)
        setIspop(false)
        // The recycler fills its parent's height and gets equal left and right padding from
        // setdpNum with 5f; top and bottom padding stay 0.
        getRecycler().layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        getRecycler().setPadding(
            setdpNum(requireContext(), 5f),
            0,
            setdpNum(requireContext(), 5f),
            0
        )
        getRecycler().setHasFixedSize(true)
        // With no item animator, changes to items are drawn without animated transitions.
        getRecycler().itemAnimator = null
        getRecycler().layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        getRecycler().adapter = adapter

        adapter.setOnItemClickListener { _, i ->
            val bundle = Bundle()
            // goodsId is sent as a string; if it is null, a null value is stored under "goodsId"
            // and navigation still happens.
            bundle.putString("goodsId", list[i].goodsId?.toString())
            bundle.putInt("shopId", shopId)
            toActivity( GoodsDetailActivity::class.java, bundle)
            requireActivity().finish()
        }
    }


    /**
     * Appends rather than replaces, so repeated calls accumulate items; shopId keeps only the last
     * value.
     */
    fun setData(data: List<PromoteGoodsBean.DataBean>, shopId: Int) {
        this.list.addAll(data)
        this.shopId = shopId
    }
}
