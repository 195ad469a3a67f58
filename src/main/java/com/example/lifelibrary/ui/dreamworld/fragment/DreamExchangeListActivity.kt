/*
 * Pages through exchange records. initData sets the title and requests the page from getP() with
 * 10 per page. getExchangeSuccess rebuilds the adapter on page 1 and appends every page to list,
 * which it shares with the adapter.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.adapter.dreamworld.DreamExchangeAdapter
import com.example.lifelibrary.bean.dreamworld.ExchangeGoodsListBean
import com.example.lifelibrary.presenter.dreamworld.DreamExchangeListPresenter
import com.jallerex.yunlibrary.base.BaseListActivity

class DreamExchangeListActivity : BaseListActivity<DreamExchangeListActivity, DreamExchangeListPresenter>() {

    var dreamExchangeAdapter: DreamExchangeAdapter? = null
    var list = ArrayList<ExchangeGoodsListBean.DataBean>()

    override fun initPresenter(): DreamExchangeListPresenter {
        return DreamExchangeListPresenter()
    }

    override fun initData() {
        super.initData()
        // The title is set inside initData, so every call to it sets the title again.
        getheadLayout().tvTitle!!.text = "兑换记录"
        var param = HashMap<String, Any>()
        param.set("pageNumber", getP())
        param.set("pageSize", 10)
        mPresenter!!.exchangeGoodsList(param)
    }

    fun getExchangeSuccess(datas: List<ExchangeGoodsListBean.DataBean>) {
        var recycler = getRecycler()
        // A later page must not arrive before page 1, or dreamExchangeAdapter is still null at the
        // !! below.
        if (getP() == 1) {
            list.clear()
            dreamExchangeAdapter = DreamExchangeAdapter(this, list)
            recycler.layoutManager = LinearLayoutManager(this)
            recycler.adapter = dreamExchangeAdapter
        }
        list.addAll(datas)
        // Gets the full accumulated list and its size, not only the new items.
        dreamExchangeAdapter!!.setData(list,list.size)
        // Success receives only the new page.
        Success(datas)
    }
}
