/*
 * Lists either a shop's service team or its recommended products in one RecyclerView. initData
 * sends the shop id to the presenter, and the id is 0 if the intent lacks it. The presenter
 * answers through getStoreSuccess, which picks the list and sets the matching adapter and header
 * title.
 */
package com.example.lifelibrary.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.NearRecommendAdapter
import com.example.lifelibrary.adapter.NearServiceTeamAdapter
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.presenter.NearRecommendationListPresenter
import com.jallerex.yunlibrary.base.BaseActivity

class NearRecommendationListActivity : BaseActivity<NearRecommendationListActivity, NearRecommendationListPresenter>() {

    private val shopId by lazy { intent.getIntExtra("shopId", 0) }
    /**
     * Both lists start empty and keep their earlier contents whenever the matching response field
     * is null.
     */
    private var nearRecommendList: List<DetailForLocalLifeBean.DataBean.shopExt.recommendsProducts> = listOf()
    private var serviceTeamList: List<DetailForLocalLifeBean.DataBean.shopExt.serviceTeams> = listOf()

    override fun getLayout(): Int {
        return R.layout.activity_near_recommendation_list
    }

    override fun initPresenter(): NearRecommendationListPresenter {
        return NearRecommendationListPresenter()
    }

    override fun initView() {
        super.initView()
        show()
    }

    override fun initData() {
        super.initData()
        val map = java.util.HashMap<String, Any>()
        map["shopId"] = shopId
        mPresenter?.RecommendationList(map)

    }

    fun getStoreSuccess(dataBean: DetailForLocalLifeBean.DataBean) {
        if (dataBean.shopExt.recommendsProducts != null) {
            nearRecommendList = dataBean.shopExt.recommendsProducts
        }
        if (dataBean.shopExt.serviceTeams != null) {
            serviceTeamList = dataBean.shopExt.serviceTeams
        }
        // A new linear layout manager is set on every response, before either adapter.
        findViewById<RecyclerView>(R.id.near_Recommend_recycler).layoutManager = LinearLayoutManager(this)
        // Checked in this order, so when both lists have items the recommendations adapter and the
        // 商家推荐 title, set second, replace the service team view.
        if (serviceTeamList.isNotEmpty()) {
            getheadLayout().setTitle("服务团队")
            val adapter = NearServiceTeamAdapter(this, serviceTeamList)
            findViewById<RecyclerView>(R.id.near_Recommend_recycler).adapter = adapter
        }
        if (nearRecommendList.isNotEmpty()) {
            getheadLayout().setTitle("商家推荐")
            val adapter = NearRecommendAdapter(this, nearRecommendList)
            findViewById<RecyclerView>(R.id.near_Recommend_recycler).adapter = adapter
        }
        // both lists may be empty, leaving no adapter set
        findViewById<RecyclerView>(R.id.near_Recommend_recycler).adapter?.notifyDataSetChanged()

    }
}
