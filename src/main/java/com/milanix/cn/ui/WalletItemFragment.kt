/*
 * Loads one pageable list of wallet entries through its presenter, filtered by the intent's type,
 * typeIndex and time. Results are appended to a list backing the adapter, and tapping a row opens
 * WalletDetailActivity. The first load happens in onResume; after that, initData, refreshData and
 * requestData() reload it.
 */
package com.milanix.cn.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.milanix.cn.adapter.WalletDetailAdapter
import com.milanix.cn.bean.WalletDetailBean
import com.milanix.cn.presenter.WalletItemPresenter
import com.jallerex.yunlibrary.base.BaseListFragment

class WalletItemFragment :
    BaseListFragment<WalletItemFragment, WalletItemPresenter>() {
    override fun initPresenter(): WalletItemPresenter {
        return WalletItemPresenter()
    }

    var typeIndex: Int = 0
    var time: Int = 0
    override fun initData() {
        // This check skips loading until the first onResume load has cleared isFirst.
        if (!isFirst) {
            requestData(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            setP(1)
            requestData(true)
        }
    }

    fun requestData(isPop: Boolean) {
        // isFirst is cleared even when mPresenter is null and no request is sent.
        mPresenter?.walletDetail(isPop, type, typeIndex, time, getP())
        isFirst = false
    }

    fun refreshData(typeIndex: Int, time: Int) {
        this.typeIndex = typeIndex
        this.time = time
        setP(1)
        requestData(true)
    }

    fun requestData() {
        setP(1)
        requestData(false)
    }
    /**
     * Read from the host activity's intent with a default of 1, and forwarded to the detail
     * screen.
     */
    private val type by lazy {
        requireActivity().intent.getIntExtra("type", 1)
    }

    private var isFirst = true

    private var list1: ArrayList<WalletDetailBean.DataBean> = ArrayList()
    private val adapter by lazy {
        WalletDetailAdapter(requireContext(), list1)
    }

    override fun initView() {
        setEnableRefresh(false)
        recycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        recycler?.layoutManager = LinearLayoutManager(requireContext())
        recycler?.adapter = adapter

        adapter?.setOnItemClickListener { any, i ->
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putSerializable("wallet", list1[i])
            toActivity(WalletDetailActivity::class.java, bundle)
        }
    }

    fun getSuccess(datas: List<WalletDetailBean.DataBean>) {

        // Page 1 replaces the list and later pages append to it. For example, ten entries followed
        // by page 2 pass 10 as the starting position.
        if (getP() == 1) {
            list1.clear()
        }
        val size = list1.size
        list1.addAll(datas)

        adapter.setData(list1, size)

        // Passes the raw page to the base class's Success.
        Success(datas)
    }
}
