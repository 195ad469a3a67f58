/*
 * Lists the combos of a single shop for hotel booking and opens a hotel item detail page on click.
 * initView turns off refresh, stretches the list to full height and reads shopId from the
 * arguments. initData sends shopId, page number and an optional type to the presenter's comboList.
 * requestData changes the type and reloads from page 1. getSuccess clears the rows on page 1, then
 * always appends the new page.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.MainHotelListAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.presenter.LifeHotelComboPresenter
import com.example.lifelibrary.ui.LifeHotelItemDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.manager.ActivityController

class LifeHotelComboFragment : BaseListFragment<LifeHotelComboFragment, LifeHotelComboPresenter>() {
    private var shopId = 0
    override fun initPresenter(): LifeHotelComboPresenter {
        return LifeHotelComboPresenter()
    }
    override fun initView() {
        super.initView()
        setEnableRefresh(false)
        recycler.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT
        // The arguments must be set, or this throws; a missing shopId is read as 0 and still sent.
        shopId = getArguments()!!.getInt("shopId", 0)
    }

    override fun initData() {
        super.initData()
        val map = HashMap<String, Any>()
        map["shopId"] = shopId
        map["pageNumber"] = p
        // A type of 0 means no type filter, so the key is left out.
        if (type != 0) {
            map["type"] = type
        }

        mPresenter!!.comboList(map)
    }

    var type = 0
    /**
     * @param type 类型
     */
    fun requestData(type: Int) {
        // Sets the new type before initData builds the map, so the reload uses it.
        this.type = type
        setIspop(false)
        // Page 1 makes getSuccess clear the old rows and build a new adapter.
        p = 1
        initData()
    }

    var list = ArrayList<LifeMainComboList.DataBean>()
    fun getSuccess(data: List<LifeMainComboList.DataBean>) {
        val recycler = recycler
        // This branch only clears the list and sets up the adapter; the rows are added below for
        // every page.
        if (p == 1) {
            list.clear()
            recycler.setLayoutManager(LinearLayoutManager(context))
            val adapter = MainHotelListAdapter(context, list)
            // Turns off the adapter's isDistance flag for this list.
            adapter.isDistance = false
            adapter.setOnItemClickListener { o, i ->
                val bundle = Bundle()
                bundle.putInt("comboId", list[i].comboId)
                // Without shopComboExt only comboId goes into the bundle.
                if (list[i].shopComboExt != null) {
                    bundle.putString("bedSize", list[i].shopComboExt.bedSize)
                    bundle.putInt("isBreakfast", list[i].shopComboExt.isBreakfast)
                    bundle.putInt("isNotSmoking", list[i].shopComboExt.isNotSmoking)
                    bundle.putInt("isWindow", list[i].shopComboExt.isWindow)
                    bundle.putInt("stayNum", list[i].shopComboExt.stayNum)
                    bundle.putInt("houseType", list[i].shopComboExt.houseType)
                }
                //先关闭已打开的详情页，再打开新的详情页
                ActivityController.removeActivity(LifeHotelItemDetailActivity::class.java.name)
                toActivity(LifeHotelItemDetailActivity::class.java, bundle)
            }
            recycler.setAdapter(adapter)
        }

        // Example: 10 rows on page 1, then 10 on page 2, gives 20 rows. Page 1 adds to the list it
        // has just cleared.
        list.addAll(data)
        recycler.getAdapter()!!.notifyDataSetChanged()
        Success(data)
    }
}
