/*
 * Shows a paged list of refund and after-sale records. initData requests page getP() from the
 * presenter, and getSuccess merges each returned page into list1. A shared companion LiveData lets
 * other code trigger a reload from page 1. Tapping a row opens GoodsRefundDetailActivity with that
 * row's refundId.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallerex.shoplibrary.adapter.GoodsRefundAdapter
import com.jallerex.shoplibrary.bean.RefundBean
import com.jallerex.shoplibrary.presenter.shop.GoodsRefundLbPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.ClassPath

@ClassPath(path = "shop_refund")
class GoodsRefundActivity : BaseListActivity<GoodsRefundActivity, GoodsRefundLbPresenter>() {

    companion object {

        /**
         * Held in the companion, so it is shared by every instance for the whole process. LiveData
         * replays its last value to a new observer, so a later GoodsRefundActivity reloads as soon
         * as it starts observing.
         */
        private val isUpdate = MutableLiveData<Boolean>()


        fun isUpdate() = isUpdate
    }


    private val list1 = ArrayList<RefundBean.DataBean>()

    override fun initPresenter(): GoodsRefundLbPresenter {
        return GoodsRefundLbPresenter()
    }

    private val adapter: GoodsRefundAdapter by lazy {
        GoodsRefundAdapter(this, list1)
    }


    override fun initView() {
        super.initView()
        ActivityController.logActivityStack()
        getheadLayout().setTitle("退款/售后")

        getRecycler().apply {
            layoutManager = LinearLayoutManager(this@GoodsRefundActivity)
            adapter = this@GoodsRefundActivity.adapter
        }
        adapter.setOnItemClickListener { _, position ->
            val bundle = Bundle().apply {
                putString("refundId",list1[position].refundId)
            }
            toActivity(GoodsRefundDetailActivity::class.java,bundle)
        }
        isUpdate.observe(this){
            requestData()
        }
    }

    fun requestData(){
        // The page is reset to 1 before initData, so getSuccess clears list1 and the reloaded
        // first page replaces the old rows.
        ispop = false
        setP(1)
        initData()
    }

    override fun initData() {
        super.initData()
        mPresenter?.goodsOrderRefund(getP())
    }

    fun getSuccess(datas: List<RefundBean.DataBean>) {
        // Page 1 replaces the list; later pages append. The old size is the index where new rows
        // start: 10 rows plus a page of 5 gives oldSize = 10.
        if (getP() == 1) {
            list1.clear()
        }
        val oldSize = list1.size
        list1.addAll(datas)
        adapter.setData(list1, oldSize)
        // The base Success receives only this page's rows, not the merged list.
        Success(datas)
    }
}
