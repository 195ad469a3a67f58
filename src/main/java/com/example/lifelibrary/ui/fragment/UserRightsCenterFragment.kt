/*
 * Lists the user's combo benefit records page by page and routes taps by the code the adapter
 * reports. Codes 1 and 3 open the order detail; code 2 fetches combo detail from the presenter and
 * then opens the order screen with it. The first load runs from onResume at page 1, and isFirst
 * keeps initData from requesting before that. Each response clears the list when the page is 1,
 * appends the new records, and tells the adapter where the new page starts.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lifelibrary.adapter.ComboBenefitsAdapter
import com.example.lifelibrary.bean.ComboBenefitsBean
import com.example.lifelibrary.presenter.UserRightsCenterPresenter
import com.example.lifelibrary.ui.OrderDetailActivity
import com.example.lifelibrary.ui.LifeOrderActivity
import com.jallerex.yunlibrary.base.BaseListFragment


class UserRightsCenterFragment :
    BaseListFragment<UserRightsCenterFragment, UserRightsCenterPresenter>() {
    private lateinit var adapter: ComboBenefitsAdapter
    private var list = ArrayList<ComboBenefitsBean.DataBean.Records>()

    private var isFirst = true


    override fun initPresenter() = UserRightsCenterPresenter()

    override fun initView() {
        getRecycler().layoutManager = LinearLayoutManager(activity)

        adapter = ComboBenefitsAdapter(context, list)
        getRecycler().adapter = adapter

        // Codes other than 1, 2 and 3 do nothing, and so does a null id in the chosen branch.
        adapter.setOnItemClickListener { any, i ->
            val bean = list[i]
            if (any == 1 || any == 3) {
                bean.comboOrderId?.let {
                    val bundle = Bundle()
                    bundle.putInt("orderId", it)
                    toActivity(OrderDetailActivity::class.java, bundle)
                }
            } else if (any == 2) {
                bean.comboId?.let {
                    val map = hashMapOf<String, Any>()
                    map["comboId"] = it
                    // Navigation happens only inside the callback, after the detail request
                    // returns; ids missing from the record are sent as 0.
                    mPresenter?.comboDetail(map) { data ->
                        val bundle = Bundle()
                        bundle.putSerializable("data", data)
                        bundle.putInt("shopId", data.shopId)
                        bundle.putInt("orderId", bean.orderId?:0)
                        bundle.putInt("crossId", bean.crossId?:0)
                        bundle.putInt("crossComboId", bean.crossComboId?:0)
                        bundle.putInt("ccdId", bean.ccdId?:0)
                        toActivity(LifeOrderActivity::class.java, bundle)
                    }
                }
            }

        }

    }


    override fun initData() {
        // Skipped while no request has run yet, so the initial load comes only from onResume.
        if (!isFirst){
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        // requestData sets isFirst to false, so later resumes neither reset to page 1 nor reload.
        if (isFirst){
            setP(1)
            requestData()
        }

    }

    fun requestData(){
        isFirst = false
        val map = hashMapOf<String, Any>()
        map["pageSize"] = 10
        map["pageNumber"] = getP()
        mPresenter?.findUserComboBenefits(map) {
            if (getP() == 1) {
                list.clear()
            }
            // This is the size before appending, which is the start index of the new page. Page 1
            // with 10 records gives 0, then the size becomes 10; page 2 with 10 more gives 10,
            // then 20.
            val page = list.size
            (it.records ?: ArrayList<ComboBenefitsBean.DataBean.Records>()).let { records ->
                list.addAll(records)
                adapter.setData(list,page)
                // A missing record list is treated as an empty page.
                Success(records)
            }
        }
    }
}
