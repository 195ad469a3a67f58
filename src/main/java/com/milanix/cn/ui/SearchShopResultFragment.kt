/*
 * Lists the shops that match a search key. initView reads the key from the host activity's intent,
 * and requestData sends it to the presenter's goodShops, so initView must run before requestData.
 * getShopSearchSuccess then fills the list with the result.
 */
package com.milanix.cn.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.milanix.cn.adapter.HomeSearchShopAdapter
import com.milanix.cn.bean.NewSearchShopBean
import com.milanix.cn.presenter.SearchShopResultPresenter
import com.jallerex.shoplibrary.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment

class SearchShopResultFragment : BaseListFragment<SearchShopResultFragment, SearchShopResultPresenter>() {

    var searchKey: String = ""

    companion object{
        /**
         * The bundle becomes the fragment's arguments, but searchKey is read from the activity
         * intent, not from them.
         */
        fun getInstance(bundle: Bundle): SearchShopResultFragment {
            val fragment = SearchShopResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): SearchShopResultPresenter {
        return SearchShopResultPresenter()
    }

    override fun initView() {
        super.initView()
        searchKey = requireActivity().intent.getStringExtra("searchKey") ?: ""
    }

    override fun initData() {
        super.initData()
        requestData()
    }

    fun requestData() {
        val hashMap = HashMap<String, Any>()
        hashMap["searchKey"] = searchKey
        // If the presenter is null, no request is sent.
        mPresenter?.goodShops(hashMap)
    }

    /**
     * data must be non-null. Each call replaces the layout manager and the adapter, and a tap
     * passes the tapped shop's id as a string shopId extra.
     */
    fun getShopSearchSuccess(data: NewSearchShopBean.DataBean?) {
        recycler.layoutManager = LinearLayoutManager(context)
        val adapter = HomeSearchShopAdapter(context, data!!.searchShopInfo)
        recycler.adapter = adapter
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener{ _, i ->
            val bundle = Bundle().apply {
                putString("shopId", data.searchShopInfo[i].shopId.toString())
            }
            toActivity(ShopDetailActivity::class.java, bundle)
        }
    }
}
