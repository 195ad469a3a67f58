/*
 * Shows a shop's combos as a paged list and opens a detail screen when an item is tapped. initView
 * reads the shop id and the parent category id from the fragment arguments. initData sends the
 * shop id, the current page number and an optional type to the presenter. getSuccess takes each
 * returned page and appends it to one shared list; on page 1 it first clears the list and builds a
 * new layout manager and adapter. requestData switches the type filter and starts again from page
 * 1.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.MainHotelListAdapter
import com.example.lifelibrary.adapter.NearDetailAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.presenter.LifeStoreComboPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeHotelItemDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.manager.ActivityController

class LifeStoreComboFragment : BaseListFragment<LifeStoreComboFragment, LifeStoreComboPresenter>() {
    private var shopId = 0
    /**
     * 0 means no filter, because initData adds "type" to the request only when it is nonzero.
     */
    var type = 0
    private var localLifeCategoryParentId = 0

    override fun initPresenter() = LifeStoreComboPresenter()
    override fun initView() {
        super.initView()
        setEnableRefresh(false)
        getRecycler().layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The !! throws if the fragment was created without arguments, and a missing key gives 0.
        shopId = arguments!!.getInt("shopId", 0)
        localLifeCategoryParentId = 
            arguments!!.getInt("localLifeCategoryParentId", 0)
    }

    override fun initData() {
        super.initData()
        val map = HashMap<String, Any>().apply {
            put("shopId", shopId)
            put("pageNumber", getP())
            if (type != 0) {
                put("type", type)
            }
        }
        mPresenter!!.comboList(map)
    }

    /**
     * For example, requestData(2) sets type to 2 and the page to 1, so the next getSuccess clears
     * the list and rebuilds the adapter before it adds the new rows.
     */
    fun requestData(type: Int) {
        this.type = type
        setIspop(false)
        setP(1)
        initData()
    }

    /**
     * The adapters get this same ArrayList, so addAll followed by notifyDataSetChanged updates
     * what is shown. The click handlers read list[i] by position.
     */
    var list = ArrayList<LifeMainComboList.DataBean>()

    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        getRecycler().apply {
            // Page 1 replaces the contents and rebuilds the adapter. Later pages only append to
            // the adapter that already exists.
            if (getP() == 1) {
                list.clear()
                layoutManager = LinearLayoutManager(this@LifeStoreComboFragment.context)
                // Category 8 is shown with the hotel list layout
                if (localLifeCategoryParentId == 8) {
                    adapter = MainHotelListAdapter(this@LifeStoreComboFragment.context, list).apply {
                        isDistance = false
                        setOnItemClickListener { t, i ->
                            val bundle = Bundle()
                            bundle.apply {
                                putInt("comboId", list[i].comboId)
                                // When shopComboExt is null, the bundle carries only comboId and
                                // none of the room details.
                                if (list[i].shopComboExt != null) {
                                    putString("bedSize", list[i].shopComboExt.bedSize)
                                    putInt("isBreakfast", list[i].shopComboExt.isBreakfast)
                                    putInt("isNotSmoking", list[i].shopComboExt.isNotSmoking)
                                    putInt("isWindow", list[i].shopComboExt.isWindow)
                                    putInt("stayNum", list[i].shopComboExt.stayNum)
                                    putInt("houseType", list[i].shopComboExt.houseType)
                                }
                            }
                            // This is called with the detail activity's class name just before
                            // that activity is started again.
                            ActivityController.removeActivity(LifeHotelItemDetailActivity::class.java.name)
                            toActivity(LifeHotelItemDetailActivity::class.java, bundle)
                        }
                    }
                } else {
                    adapter = NearDetailAdapter(this@LifeStoreComboFragment.context, list).apply {
                        isDistance = false
                        setOnItemClickListener { t, i ->
                            val bundle = Bundle()
                            bundle.putInt("comboId", list[i].comboId)
                            ActivityController.removeActivity(LifeComboDetailActivity::class.java.name)
                            toActivity(LifeComboDetailActivity::class.java, bundle)
                        }
                    }
                }
            }
            list!!.addAll(data)
            // This refreshes the whole list and not only the rows that were appended.
            adapter!!.notifyDataSetChanged()
        }
        Success(data)
    }
}
