/*
 * Pages through a list of amount records. initData requests the page from getP() with 10 items per
 * page. getAmoutSuccess either starts a fresh list on page 1 or appends later pages to amountList,
 * the one list handed to the adapter.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.adapter.DreamAmountListAdapter
import com.example.lifelibrary.bean.dreamworld.DeramAmoutList
import com.example.lifelibrary.presenter.dreamworld.DreamAmoutListPresenter
import com.jallerex.yunlibrary.base.BaseListActivity

class DreamAmoutListActivity : BaseListActivity<DreamAmoutListActivity, DreamAmoutListPresenter>() {

    /**
     * Stays null until the first page-1 result creates it.
     */
    var dreamAmountListAdapter: DreamAmountListAdapter? = null
    var amountList = ArrayList<DeramAmoutList.DataBean>()

    override fun initPresenter(): DreamAmoutListPresenter {
        return DreamAmoutListPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().tvTitle!!.text = "兑换金明细"
        getheadLayout().setBottomBackg()
    }

    override fun initData() {
        super.initData()
        var param = HashMap<String, Any>()
        param.set("pageNumber", getP())
        param.set("pageSize", 10)
        mPresenter!!.dreamAmoutList(param)
    }

    fun getAmoutSuccess(datas: List<DeramAmoutList.DataBean>) {
        var recycler = getRecycler()
        // Page 1 clears the list and binds a new adapter and layout manager. A later page must not
        // arrive before page 1, or the !! on the adapter below throws.
        if (getP() == 1) {
            amountList.clear()
            recycler.layoutManager = LinearLayoutManager(this)
            dreamAmountListAdapter = DreamAmountListAdapter(this, amountList)
            recycler.adapter = dreamAmountListAdapter
        }
        amountList.addAll(datas)
        // Passes the whole accumulated list and its size, not only the new page; for example, a
        // second page of 10 gives a size of 20.
        dreamAmountListAdapter!!.setData(amountList,amountList.size)
        // Only the newly received page, not the accumulated list, is handed to Success.
        Success(datas)
    }

}
