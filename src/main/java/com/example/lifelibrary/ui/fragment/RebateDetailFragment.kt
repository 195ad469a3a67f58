/*
 * Pages through rebate detail records for the user stored in SpUtils, filtered by the "type"
 * argument sent as rebateType, 20 records per page. The first request comes from onResume at page
 * 1, and later ones come through initData once isFirst is cleared. findDefaultPayDetailSuccess
 * replaces the list on page 1 and appends on later pages, then tells the adapter where the new
 * rows begin.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.RebateDetailAdapter
import com.example.lifelibrary.bean.DefaultPayDetailBean
import com.example.lifelibrary.presenter.RebateDetailPresenter
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

/**
 * 返利明细
 */
class RebateDetailFragment : BaseListFragment<RebateDetailFragment, RebateDetailPresenter>() {
    private lateinit var adapter: RebateDetailAdapter

    /**
     * Bundle.getInt returns 0 when "type" is absent, so a missing argument sends rebateType 0.
     */
    private val type by lazy { requireArguments().getInt("type") }
    private val list = arrayListOf<DefaultPayDetailBean.DataBean.Records>()

    private var isFirst = true //第一次由requestData()请求

    override fun initPresenter(): RebateDetailPresenter = RebateDetailPresenter()

    companion object{
        fun getInstance(bundle: Bundle): RebateDetailFragment =
            RebateDetailFragment().apply {
                arguments = bundle
            }
    }

    override fun initData() {
        if (!isFirst)
            requestData()
    }

    override fun onResume() {
        super.onResume()

        if (isFirst) {
            setP(1)
            requestData()
        }
    }

    fun requestData() {
        // Falls back to an empty user id when none is stored, and the request is still sent with
        // it.
        val userId =
            SpUtils.getInstance().getString(Constants.USERID, "").toString()

        val map = hashMapOf<String, Any>().apply {
            put("userId", userId)
            put("rebateType", type)//返利类型

        }
        map["pageSize"] = 20
        map["pageNumber"] = getP()
        mPresenter!!.findDefaultPayDetail(map)
        // Cleared after the first request so that later initData calls load pages.
        isFirst = false

    }


    override fun initView() {
        recycler.apply {
            setLayoutManager(LinearLayoutManager(activity))
            this@RebateDetailFragment.adapter = RebateDetailAdapter(this@RebateDetailFragment.context, list)
            setAdapter(this@RebateDetailFragment.adapter)
        }
    }

    /**返利明细成功*/
    fun findDefaultPayDetailSuccess(data: DefaultPayDetailBean) {
        // With 20 records shown, page 2 appends its records and setData receives 20 as the start
        // position; a null records list changes nothing.
        if (getP() == 1) {
            list.clear()
        }
        val positionStart = list.size
        if (data.data?.records != null) {
            list.addAll(data.data!!.records!!)
            adapter.setData(list, positionStart)
            Success(data.data!!.records!!)
        }
    }


}
