/*
 * Shows a paged list of the user's rebate records, filtered by a rebate status passed in the
 * arguments. requestData builds the query from the stored user id, that status and the page number
 * p. The presenter then calls findUserDistributionDetailSuccess, which merges the page into list.
 * The isFirst flag makes the first load happen in onResume, while later initData calls fetch
 * directly.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.MyCommissionAdapter
import com.example.lifelibrary.bean.UserDistributionDetailBean
import com.example.lifelibrary.presenter.MyRebateItemPresenter
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class MyRebateItemFragment : BaseListFragment<MyRebateItemFragment, MyRebateItemPresenter>() {
    private lateinit var adapter: MyCommissionAdapter

    companion object {
        fun getInstance(bundle: Bundle): MyRebateItemFragment {
            val fragment = MyRebateItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): MyRebateItemPresenter = MyRebateItemPresenter()
    /**
     * Read lazily, once, from the arguments set by getInstance; initView also parses it as an Int
     * for the adapter.
     */
    private val rebateStatus by lazy { requireArguments().getString("rebateStatus").toString() }
    private val type by lazy { requireArguments().getInt("type", 0) }
    private val list = arrayListOf<UserDistributionDetailBean.DataBean.Records>()

    override fun initData() {
        // Skipped until requestData has run once, so the first fetch comes only from onResume.
        if (isFirst.not())
            requestData()
    }


    override fun onResume() {
        super.onResume()
        if (isFirst) {
            p = 1
            requestData()
        }
    }

    private var isFirst = true
    fun requestData() {
        val userId: String = SpUtils.getInstance().getString(Constants.USERID, "").toString()
        val map = HashMap<String, Any>()
        map["brokerageStatus"] = rebateStatus
        map["userId"] = userId
        map["pageSize"] = 20
        map["pageNumber"] = p
        mPresenter!!.findUserDistributionDetail(map)
        // Cleared after the first request so later resumes no longer reset to page 1.
        isFirst = false
    }

    override fun initView() {
        val recycler: SwipeRecyclerView = getRecycler()
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = MyCommissionAdapter(context, list, type, rebateStatus.toInt())
        recycler.adapter = adapter
    }


    //返回佣金列表
    fun findUserDistributionDetailSuccess(data: UserDistributionDetailBean) {
        //第一页时清空旧数据
        if (p == 1) {
            list.clear()
        }
        // The size before appending is the offset of the new rows: with 20 shown and 20 fetched
        // for page 2, setData gets 20. If records is null, nothing changes and Success is not
        // called.
        val size = list.size
        val records = data.data?.records
        if (records != null) {
            list.addAll(records)
            adapter.setData(list, size)
            Success(records)
        }
    }


}
