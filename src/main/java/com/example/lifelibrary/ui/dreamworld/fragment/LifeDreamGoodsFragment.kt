/*
 * A list fragment of lucky-draw goods filtered by the integer "type" argument. initView reads the
 * type and calls setP(1). initData sends type, page size 10 and the page from getP() to
 * dreamGoodsList. goodsGoodsList accumulates pages, with page 1 replacing the adapter.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.dreamworld.LuckyDrawGoodsAdapter
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.presenter.dreamworld.LifeDreamGoodsListPresenter
import com.jallerex.yunlibrary.base.BaseListFragment

class LifeDreamGoodsFragment : BaseListFragment<LifeDreamGoodsFragment, LifeDreamGoodsListPresenter>() {

    var type: Int = 0
    var dreamItemAdapter: LuckyDrawGoodsAdapter? = null
    var goodsGoodsList =  ArrayList<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean>()


    override fun initPresenter(): LifeDreamGoodsListPresenter {
        return LifeDreamGoodsListPresenter()
    }

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.trans)
        // arguments must be non-null, or the !! throws; a missing "type" key gives 0.
        type = arguments!!.getInt("type", 0)
        setP(1)
    }

    override fun initData() {
        super.initData()
        var param = HashMap<String, Any>()
        param.set("type", type)
        param.set("pageSize", 10)
        param.set("pageNumber", getP())
        mPresenter!!.dreamGoodsList(param)
    }

    /**
     * data must be non-null, because data!! throws on null before anything is appended.
     */
    fun goodsGoodsList(data: List<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean>?) {
        if (getP()==1) {
            goodsGoodsList.clear()
            dreamItemAdapter = LuckyDrawGoodsAdapter(context, goodsGoodsList)
            // Each page-1 load forces the recycler height to MATCH_PARENT.
            getRecycler().layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            getRecycler().layoutManager = LinearLayoutManager(activity)
            getRecycler().adapter = dreamItemAdapter
        }
        goodsGoodsList.addAll(data!!)
        // The adapter is not given the list again, only notified, so it relies on reading
        // goodsGoodsList, the list passed at construction.
        dreamItemAdapter!!.notifyDataSetChanged()
        Success(data)
    }

}
