/*
 * Shows a paged list of withdrawal records for the stored user. initData sends a map with the
 * page, page size, user id and type to the presenter. getUserUserReturnMoneySuccess takes a page
 * of records, appends it to the shared list and refreshes the adapter. Tapping a row opens
 * RebateWithdrawResultActivity with that record's withdrawNo.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.WithdrawAdapter
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.presenter.RebateWithdrawListPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class RebateWithdrawListActivity : BaseListActivity<RebateWithdrawListActivity, RebateWithdrawListPresenter>() {
    private var list = ArrayList<UserDistributionWithdrawBean.DataBean.Records>()
    private val type by lazy { intent.getIntExtra("type", 0) }
    /**
     * Read once when the activity is built. If nothing is stored, it falls back to an empty
     * string.
     */
    private val userId = "${SpUtils.getInstance().getString(Constants.USERID, "")}"
    /**
     * The adapter holds the same list that the success callback changes.
     */
    private val adapter by lazy { WithdrawAdapter(this, type, list) }
    override fun initPresenter(): RebateWithdrawListPresenter {
        return RebateWithdrawListPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("提现记录" )
        getRecycler().apply {
            layoutManager = LinearLayoutManager(this@RebateWithdrawListActivity)
            adapter = this@RebateWithdrawListActivity.adapter
        }
        adapter.setOnItemClickListener { _, i ->
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("withdrawNo", list[i].withdrawNo)
            toActivity(RebateWithdrawResultActivity::class.java, bundle)
        }

    }

    override fun initData() {
        super.initData()
        val map = HashMap<String, Any>()
        // Page numbers start at 1. The success callback treats page 1 as a full reload.
        map["pageNumber"] = getP()
        map["pageSize"] = 10
        map["userId"] = userId
        map["type"] = type
        mPresenter!!.getUserUserReturnMoney(map)
    }

    /**
     * Null data or null records changes nothing. As an example, with 10 rows already shown, page 2
     * adds its rows and setData is told that the new rows start at index 10.
     */
    fun getUserUserReturnMoneySuccess(data: UserDistributionWithdrawBean.DataBean?) {
        data?.records?.let {
            if (getP() == 1) list.clear()
            val sizeBeforeAddNewData = list.size
            list.addAll(it)
            adapter.setData(list, sizeBeforeAddNewData)
            Success(it)
        }
    }
}
