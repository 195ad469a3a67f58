/*
 * Shows recommended combos in a vertical list. Tapping one opens the combo detail screen with that
 * combo and shop, then finishes the hosting activity. The items come from setData.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.adapter.PromotionRecommAdapter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.base.BasePresenter

class RecommendComboItemFragment :
    BaseListFragment<RecommendComboItemFragment, BasePresenter<RecommendComboItemFragment>>() {

    /**
     * This is the same list instance the adapter is built on, so items appended here are the ones
     * it binds.
     */
    private var list = ArrayList<PromoteGoodsBean.DataBean>()
    private lateinit var adapter: PromotionRecommAdapter
    private var shopId = 0
    override fun initPresenter() = BasePresenter<RecommendComboItemFragment>()

    override fun initView() {
        setEnableRefresh(false)
        setIspop(false)
        val recycler = getRecycler()

        recycler.layoutManager = LinearLayoutManager(activity)

        adapter = PromotionRecommAdapter(context, list)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            // comboId is force-unwrapped, so tapping an item whose comboId is null throws instead
            // of navigating.
            bundle.putInt("comboId", list[position].comboId!!)
            bundle.putInt("shopId", shopId)
            toActivity(LifeComboDetailActivity::class.java, bundle)
            requireActivity().finish()

        }

    }


    /**
     * Appends rather than replaces, so repeated calls keep every batch; shopId keeps only the last
     * value.
     */
    fun setData(data: List<PromoteGoodsBean.DataBean>, shopId: Int) {
        this.list.addAll(data)
        this.shopId = shopId
    }
}
