/*
 * Shows a paged list of the user's orders, optionally filtered by status, and lets each row cancel
 * the order, delete it or open its shop. initView reads the type argument and calls initData,
 * which sends the status filter and page number to the presenter. The presenter reports back
 * through getSuccess, getCancleSuccess or getdelSuccess. getSuccess builds a new adapter only for
 * page 1 and otherwise appends to orderList, which the adapter shares. A delete records
 * delPosition before the request so that getdelSuccess can remove the same row once the server
 * confirms it.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.OrderShopAdapter
import com.example.lifelibrary.bean.MyOrderBean
import com.example.lifelibrary.presenter.LifeOrderListPresenter
import com.example.lifelibrary.view.DialogViews
import com.jallerex.shoplibrary.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseListFragment
import java.util.ArrayList
import java.util.HashMap

class LifeOrderItemFragment : BaseListFragment<LifeOrderItemFragment, LifeOrderListPresenter>() {
    /**
     * Order status filter taken from the "type" argument; a value of 0 or below sends no
     * orderStatus, so orders of every status are requested.
     */
    var type: Int = 1

    var orderList = ArrayList<MyOrderBean.DataBean>()
    var orderShopAdapter: OrderShopAdapter? = null
    override fun initPresenter(): LifeOrderListPresenter {
        return LifeOrderListPresenter()
    }

    override fun initView() {
        super.initView()
        getclContainer().setBackgroundResource(R.color.trans)
        arguments!!.apply {
            type = getInt("type")
        }
        setEnableRefresh(true)
        initData()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initData() {
        super.initData()
        var map = HashMap<String, Any>()
        if (type>0){
            map["orderStatus"]=type
        }
        // The page number comes from the base list fragment, and getSuccess treats page 1 as a
        // fresh load.
        map["pageNumber"]=getP()
        mPresenter!!.userOrderList(map)
    }

    fun getSuccess(datas: List<MyOrderBean.DataBean>) {
        // On page 1 the list is cleared and a new adapter is created over orderList, so later
        // pages only append to that same list and notify the adapter.
        if (this.getP() == 1) {
            orderList.clear()
            getRecycler().apply {
                layoutManager = LinearLayoutManager(this@LifeOrderItemFragment.context)
                orderShopAdapter = OrderShopAdapter(this@LifeOrderItemFragment.context, orderList)
                orderShopAdapter!!.setOnItemClickListener { any, pos ->
                    //最外层的点击事件
                    if (any == "取消订单") {
                        DialogViews.showNomalDialog(requireActivity(),"",
                            "您确定取消该订单？", "再想想",
                            "确定取消"
                        ) {
                            var map = HashMap<String, Any>()
                            map["orderId"]=orderList!![pos].orderId
                            mPresenter!!.cancelOrder(map)
                        }
                    } else if (any == "删除订单") {
                        DialogViews.showNomalDialog(requireActivity(),"",
                            "您确定删除该订单？", "再想想",
                            "确定删除"
                        ) {
                            // Saved before the request so getdelSuccess removes this row when the
                            // delete succeeds.
                            delPosition = pos
                            var map = HashMap<String, Any>()
                            map["orderId"]=orderList!![pos].orderId
                            mPresenter!!.removeOrder(map)
                        }

                    }
                    if(any=="shop"){//跳转到商家页面
                        var bundle = Bundle()
                        bundle.putString("shopId", orderList!![pos].shopId.toString())
                        toActivity(ShopDetailActivity::class.java,bundle)
                    }

                }
                adapter = orderShopAdapter
            }

        }


        orderList.addAll(datas)
        this.orderShopAdapter!!.notifyDataSetChanged()
        Success(orderList)
    }
    var delPosition:Int=0
    fun getCancleSuccess(){
        // After a cancel the whole list is reloaded from page 1, so the changed order status is
        // fetched again rather than one row being patched.
        p=1
        initData()
    }
    fun getdelSuccess(){
        orderList.removeAt(delPosition)
        this.orderShopAdapter!!.notifyDataSetChanged()
        Success(orderList)
    }
}
