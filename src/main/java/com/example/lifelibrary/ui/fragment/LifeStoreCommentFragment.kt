/*
 * Shows a shop's comments as a paged list. initView turns the container white and reads the shop
 * id. initData sends the shop id and the page number to the presenter. getAllEvaluateSuccess
 * appends each page to one shared list and, on page 1, clears the list and creates a new adapter.
 */
package com.example.lifelibrary.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.ComboEvaluateAdapter
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.presenter.StoreCommentPresenter
import com.jallerex.yunlibrary.base.BaseListFragment

class LifeStoreCommentFragment : BaseListFragment<LifeStoreCommentFragment, StoreCommentPresenter>()  {
    /**
     * The initial 1 is always replaced in initView, and that read gives 0 when the argument is
     * missing.
     */
    private var shopId = 1
    override fun initPresenter() = StoreCommentPresenter()
    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.white)
        shopId = arguments!!.getInt("shopId", 0)
    }

    override fun initData() {
        super.initData()
        val map = HashMap<String, Any>().apply {
            put("shopId", shopId)
            put("pageNumber", getP())
        }
        mPresenter!!.comboComment(map)
    }

    var list = ArrayList<ComboEvasluateBean.DataBean>()
    fun getAllEvaluateSuccess(datas: List<ComboEvasluateBean.DataBean>) {
        getRecycler().apply {
            // Starting again at page 1 drops the old rows and rebuilds the layout manager and
            // adapter.
            if (getP() == 1) {
                list.clear()
                layoutManager = LinearLayoutManager(activity)
                adapter = ComboEvaluateAdapter(this@LifeStoreCommentFragment.context, list)
            }
            list!!.addAll(datas)
            adapter!!.notifyDataSetChanged()
        }
        Success(datas)
    }
}
