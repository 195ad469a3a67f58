/*
 * Displays a non-refreshable list of promoted combos that the caller supplies through setData, and
 * opens a combo's detail screen when a row is tapped. The plain BasePresenter makes no request
 * here.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.PromotionRecommAdapter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.shoplibrary.bean.PromoteGoodsBean
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.base.BasePresenter

class NearComboItemFragment : BaseListFragment<NearComboItemFragment, BasePresenter<NearComboItemFragment>>() {
    private var list = ArrayList<PromoteGoodsBean.DataBean>()
    private lateinit var adapter: PromotionRecommAdapter


    override fun initPresenter(): BasePresenter<NearComboItemFragment> {
        return BasePresenter()
    }

    override fun initView() {
        setEnableRefresh(false)
        setIspop(false)
        recycler.layoutManager=LinearLayoutManager(activity)
        adapter=PromotionRecommAdapter(context,list)
        recycler.adapter=adapter
        // The tapped combo's comboId must be non-null; the host activity is finished after the
        // detail screen starts.
        adapter.setOnItemClickListener { _, i ->
            //单个跳转
            val bundle = Bundle()
            bundle.putInt("comboId", list[i].comboId!!)
            toActivity(LifeComboDetailActivity::class.java, bundle)

            requireActivity().finish()

        }
    }

    /**
     * Appends and never replaces, so repeated calls accumulate rows.
     */
    fun setData(data: List<PromoteGoodsBean.DataBean>) {
        list.addAll(data)
    }
}
