/*
 * Shows a two-column grid of dream items for one category, loaded through
 * LifeDreamItemListPresenter. initView reads categoryId from the arguments. initData sends
 * categoryId with the sort, the amount filter and p as pageNumber, and the result comes back
 * through goodsGoodsList. refresh stores new filters and sets p to 1 before reloading, so the list
 * is cleared and rebuilt.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.dreamworld.DreamItemAdapter
import com.example.lifelibrary.bean.dreamworld.DreamItemListBean
import com.example.lifelibrary.presenter.dreamworld.LifeDreamItemListPresenter
import com.jallerex.yunlibrary.base.BaseListFragment

class LifeDreamItemFragment() : BaseListFragment<LifeDreamItemFragment, LifeDreamItemListPresenter>() {

    /**
     * Sent as dreamAmount; it stays empty until refresh sets it.
     */
    private var dreamAmounta:String ="";
    var categoryId = 0

    var dreamItemAdapter: DreamItemAdapter?= null
    var goodsGoodsList = ArrayList<DreamItemListBean.DataBean>()

    override fun initPresenter(): LifeDreamItemListPresenter {
        return LifeDreamItemListPresenter()
    }

    private var orderBy: String = ""
    override fun initView() {
        super.initView()

        getclContainer().setBackgroundResource(R.color.trans)
        // Falls back to 0 when the argument is missing.
        categoryId =requireArguments().getInt("categoryId",0)
    }

    override fun initData() {
        super.initData()

        val params: HashMap<String, Any> = HashMap()
        params["categoryId"] = categoryId
        params["pageSize"] = 10
        params["pageNumber"] = p
        params["orderBy"] = orderBy
        params["dreamAmount"] = dreamAmounta
        mPresenter!!.dreamGoodsList(params)

    }

    /**
     * The first call must have p at 1, because only that call creates dreamItemAdapter; later
     * calls append to that adapter. data must be non-null.
     */
    fun goodsGoodsList(data: List<DreamItemListBean.DataBean>?) {
        if (p == 1) {
            goodsGoodsList.clear()
            dreamItemAdapter = DreamItemAdapter(context, goodsGoodsList)
            recycler.layoutManager=GridLayoutManager(activity,2)
            recycler.adapter = dreamItemAdapter
        }
        goodsGoodsList.addAll(data!!)
        dreamItemAdapter!!.notifyDataSetChanged()
        Success(data)
    }

    fun refresh(orderBy: String,dreamAmounta:String) {
        this.orderBy=orderBy
        this.dreamAmounta = dreamAmounta;
        p = 1
        initData()
    }
}
