/*
 * Lists one shop's combos in a two-column staggered grid, with pull-to-refresh turned off, and
 * opens LifeComboDetailActivity for a tapped combo. initData sends shopId, the page value p and
 * the current type to the presenter's comboList. requestData switches type, resets p to 1 and
 * reloads through initData. getSuccess rebuilds the adapter when p is 1 and, on every page,
 * appends the new items and notifies the adapter.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.lifelibrary.adapter.NearDetailAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.presenter.LifeHotelDetailShopPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.manager.ActivityController

class LifeHotelShopDetailFragment : BaseListFragment<LifeHotelShopDetailFragment, LifeHotelDetailShopPresenter>() {
    override fun initPresenter() =LifeHotelDetailShopPresenter()
    private var shopId = 0
    /**
     * Starts at 2 and is sent with every request; only requestData changes it.
     */
    var type=2
    var list=ArrayList<LifeMainComboList.DataBean>()
    override fun initView() {
        super.initView()
        setEnableRefresh(false)
        getRecycler().layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT
        // A missing "shopId" argument leaves shopId at 0, which is still sent to comboList.
        shopId = arguments!!.getInt("shopId", 0)
    }

    override fun initData() {
        super.initData()
        val map= HashMap<String,Any>()
        map["shopId"]=shopId
        map["pageNumber"]=p
        map["type"]=type
        mPresenter!!.comboList(map)
    }

    fun requestData(type:Int){
        this.type=type
        setIspop(false)
        // p goes back to 1 so getSuccess clears the old combos before adding the ones for the new
        // type.
        p=1
        initData()
    }


    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        getRecycler().apply {
            // Only the first page clears list and attaches a new grid layout and adapter; every
            // page, including the first, then appends data and notifies the current adapter.
            if (p==1) {
                list.clear()
                // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
                layoutManager = StaggeredGridLayoutManager(2, 1)
                val nearAdapter by lazy { NearDetailAdapter(this@LifeHotelShopDetailFragment.context, list) }
                nearAdapter.isDistance = false
                nearAdapter.setOnItemClickListener { _, i ->
                    val bundle = Bundle()
                    // The click position indexes list, the same list the adapter was built from.
                    bundle.putInt("comboId",list[i].comboId)
                    ActivityController.removeActivity(LifeComboDetailActivity::class.java.name)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                }
                adapter = nearAdapter
            }
            list.addAll(data)
            adapter!!.notifyDataSetChanged()
            Success(data)
        }
    }


}
