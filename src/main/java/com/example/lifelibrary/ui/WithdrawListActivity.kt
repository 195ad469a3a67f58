/*
 * Lists the user's withdrawal records page by page and opens a record's detail screen on tap.
 * initData builds the request from the base class's current page, a page size of 10 and the stored
 * user id. The presenter answers through getUserDistributionWithdrawSuccess, which merges the page
 * into the list the adapter was built on.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.WithdrawAdapter
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.presenter.WithdrawPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class WithdrawListActivity : BaseListActivity<WithdrawListActivity, WithdrawPresenter>() {

    /**
     * This list is shared by the adapter and the click handler, so adapter positions index
     * straight into it.
     */
    private var list = ArrayList<UserDistributionWithdrawBean.DataBean.Records>()
    private val adapter by lazy {
        WithdrawAdapter(this, 1, list)
    }
    /**
     * Read once when the activity object is created; an absent id is sent as an empty string.
     */
    private val userId = SpUtils.getInstance().getString(Constants.USERID, "").toString()

    override fun initPresenter(): WithdrawPresenter {
        return WithdrawPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("提现记录")
        getRecycler().let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, position ->
            val data = Bundle()
            // The withdrawNo is looked up by position in the shared list and passed to the detail
            // screen.
            data.putString("withdrawNo", list[position].withdrawNo)
            toActivity(WithdrawResultActivity::class.java, data)
        }
    }

    override fun initData() {
        super.initData()
        val map = HashMap<String, Any>()
        map["pageNumber"] = getP()
        map["pageSize"] = 10
        map["userId"] = userId
        mPresenter!!.getUserDistributionWithdraw(map)
    }

    fun getUserDistributionWithdrawSuccess(data: UserDistributionWithdrawBean.DataBean?) {
        // A null response or null records does nothing, and Success is not called.
        data?.records?.let {
            // Page 1 replaces the list and later pages append. Example: with 10 records held, page
            // 2 brings 4, so the adapter gets the 14-item list with 10 as the old size.
            if (getP() == 1) {
                list.clear()
            }
            val count = list.size
            list.addAll(it)
            adapter.setData(list, count)
            Success(it)
        }
    }
}
