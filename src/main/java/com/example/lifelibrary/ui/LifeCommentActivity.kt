/*
 * Shows a paged list of reviews for one combo, identified by the "comboId" extra. initData asks
 * LifeCommentPresenter for the current page. The presenter answers through getAllEvaluateSuccess,
 * which appends rows to list1, the list the adapter reads.
 */
package com.example.lifelibrary.ui

import com.example.lifelibrary.adapter.ComboEvaluateAdapter
import com.example.lifelibrary.bean.ComboEvasluateBean
import com.example.lifelibrary.presenter.LifeCommentPresenter
import com.jallerex.yunlibrary.base.BaseListActivity

import androidx.recyclerview.widget.LinearLayoutManager

class LifeCommentActivity : BaseListActivity<LifeCommentActivity,LifeCommentPresenter>(){
    /**
     * Stays 0 if the intent has no "comboId" extra.
     */
    var comboId = 0
    var list1 = arrayListOf<ComboEvasluateBean.DataBean>()
    /**
     * Lazy, so the adapter is created on first use in initView and shares list1 with this
     * activity.
     */
    val adapter: ComboEvaluateAdapter by lazy { ComboEvaluateAdapter(this,list1) }
    override fun initPresenter(): LifeCommentPresenter {
        return LifeCommentPresenter()
    }

    override fun initView() {
        super.initView()
        comboId = intent.getIntExtra("comboId",0)
        recycler.apply {
            layoutManager=LinearLayoutManager(this@LifeCommentActivity)
            adapter=this@LifeCommentActivity.adapter
        }
    }
    override fun initData() {
        super.initData()
        mPresenter!!.comboComment(HashMap<String, Any>().apply {
            put("comboId",comboId)
            put("pageNumber",getP())
        })
    }
    fun getAllEvaluateSuccess(datas: List<ComboEvasluateBean.DataBean>) {
        if (getP() == 1) {
            // The title count is the size of the first page only; for example, 10 rows on page 1
            // gives the title text followed by "10".
            getheadLayout().tvTitle!!.text = "团单评价"+datas.size
            list1.clear()
        }
        // This is the adapter's insert start; for example, on page 2 with 10 rows already shown,
        // before is 10.
        var before = list1.size
        list1.addAll(datas)
        adapter.setData(list1,before)
        Success(datas)
    }

}
