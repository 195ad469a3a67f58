/*
 * Binds each package or in-store order to a life_order_item row in a RecyclerView list. convert
 * first resets the action buttons to default visibilities. The order type then picks the package
 * or in-store layout and the payload for the pay button, and the order status reveals the buttons
 * that status allows. Navigation taps open activities through the hosting PermissionActivity with
 * a Bundle. Cancel, delete and shop taps go back to the host through mOnItemClickListener with the
 * row position.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.os.Bundle
import android.view.View

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.MyOrderBean
import com.example.lifelibrary.ui.EvaluateActivity
import com.example.lifelibrary.ui.OrderDetailActivity
import com.example.lifelibrary.ui.ToPayActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.life_order_item.view.*

/**
 * @ClassName      OrderShopAdapter
 * @Description    店内订单适配器
 */
class OrderShopAdapter(context: Context,list: MutableList<MyOrderBean.DataBean>) : BaseRecyclerAdapter<MyOrderBean.DataBean>(context, list, R.layout.life_order_item) {
    override fun convert(holder: ViewHolder, t: MyOrderBean.DataBean, position: Int) {
        holder.itemView.run {
            //店家头像
            GlideUtils.setValue(mContext,t.shopLogo,shopImage)
            //套餐图片
            GlideUtils.setValue(mContext,t.comboBanner,comboImage)
            GlideUtils.setValue(mContext,t.shopLogo,storeOrderImage)
            shopName.text = t.shopName
            //套餐名称
            tvName.text = t.comboName
            // For type 1 with a maxForCash value, the shown original price is price plus
            // maxForCash, so price 80 and maxForCash 20 give 100; a null price makes the sum null,
            // and every other case shows price unchanged.
            var payPrice = if (t.type == 1 && t.maxForCash != null) {
                //如果是抵用金将抵用金额和实付金额相加
                t.price?.plus(t.maxForCash!!)
            } else {
                t.price
            }
            //原价
            val price = showPrice(payPrice)
            //实付价格
            val realPayPrice = showPrice(t.realPayPrice)
            //价格，类型3显示积分
            tvPrice.text = (if (t.type == 3) showPrice(t.integral) else "￥$price").toString()
            //订单总金额
            payablePrice.text = "消费总额：￥" +  showPrice(t.totalConsumption?.toDouble())
            //实付金额
            this.realPayPrice.text = "实付金额：￥" + realPayPrice
            //下单时间
            createTime.text = "下单时间：${t.createTime}"
            //待付款--取消订单/付款
            toPay.visibility = View.GONE
            //查看订单
            orderDetail.visibility = View.GONE
            //取消订单
            orderCancle.visibility = View.GONE
            //去评价
            toPing.visibility = View.GONE
            //删除订单
            orderDel.visibility = View.VISIBLE
            //套餐布局
            combo.visibility = View.INVISIBLE

            // The ivDream marker appears only for type 3, the same type whose price shows integral
            // without the ￥ sign.
            ivDream.visibility = if (t.type == 3) View.VISIBLE else View.GONE

            //查看订单
            orderDetail.setOnClickListener {
                // Every navigation tap casts mContext to PermissionActivity, so the adapter must
                // be built with such an activity; paymentChannel must be non-null at tap time or
                // the !! throws.
                val bundle = Bundle().apply {
                    putInt("orderId",t.orderId)
                    putInt("paymentChannel", t.paymentChannel!!)
                }
                (mContext as PermissionActivity).toActivity(OrderDetailActivity::class.java,bundle)
            }
            // A tap anywhere else on the row opens the same detail screen with the same extras, so
            // detail stays reachable even while orderDetail is hidden.
            setOnClickListener {
                //订单详情
                val bundle = Bundle().apply {
                    putInt("orderId",t.orderId)
                    putInt("paymentChannel", t.paymentChannel!!)
                }
                (mContext as PermissionActivity).toActivity(OrderDetailActivity::class.java,bundle)
            }
            // orderType 1 is a package order that shows combo and hides store; any other value is
            // treated as an in-store payment that shows store and orderDetail.
            when (t.orderType) {//订单类型：1套餐订单，其它为店内买单
                1 -> {
                    toPay.setOnClickListener {
                        val bundle = Bundle()
                        // ToPayActivity receives orderId as a String and the realPayPrice already
                        // formatted, and only package orders add isGroupOrder.
                        bundle.putString("orderId",t.orderId.toString())
						bundle.putString("price",showPrice(t.realPayPrice))
						bundle.putString("comboName",t.comboName)
						bundle.putBoolean("isGroupOrder",true)
                        bundle.putInt("paymentChannel", t.paymentChannel!!)
                        (mContext as PermissionActivity).toActivity(ToPayActivity::class.java,bundle)
                    }
                    store.visibility = View.GONE
                    combo.visibility = View.VISIBLE
                }
                else -> {
                    toPay.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("orderId",t.orderId.toString())
						bundle.putString("price",showPrice(t.realPayPrice))
						// In-store orders have no package name, so a fixed in-store label goes out
						// as comboName.
						bundle.putString("comboName","店内买单")
                        bundle.putInt("paymentChannel", t.paymentChannel!!)
                        (mContext as PermissionActivity).toActivity(ToPayActivity::class.java,bundle)
                    }
                    combo.visibility = View.INVISIBLE
                    // This runs before the status branch, so an unpaid in-store order with status
                    // 1 still shows orderDetail even though that branch never sets it.
                    orderDetail.visibility=View.VISIBLE
                    store.visibility = View.VISIBLE
                }
            }

            //取消订单
            orderCancle.setOnClickListener {
                // The host tells cancel, delete and shop apart only by the label string, so it
                // must match these exact labels.
                mOnItemClickListener.invoke("取消订单",position)
            }
            //删除订单
            orderDel.setOnClickListener {
                mOnItemClickListener.invoke("删除订单",position)
            }
            //店铺
            shopName.setOnClickListener {
                mOnItemClickListener.invoke("shop",position)
            }
            //去评价
            toPing.setOnClickListener {
                // The evaluate screen gets the formatted payablePrice, not realPayPrice, along
                // with the banner, package name, buyNumber and an Int orderId.
                val bundle = Bundle()
                bundle.putString("img",t.comboBanner)
                bundle.putString("info",t.comboName)
                bundle.putString("price",showPrice(t.payablePrice))
                bundle.putInt("num",t.buyNumber)
                bundle.putInt("orderId",t.orderId)
                (mContext as PermissionActivity).toActivity(EvaluateActivity::class.java,bundle)
            }
            //1待付款 2待使用 3待评价 4已完成 5已关闭 6退款已完成 7已过期
            when (t.orderStatus) {
                // Each branch only switches views on and relies on the defaults set above, which
                // clear buttons left over from a recycled row; for example, status 3 shows toPing
                // and orderDetail while toPay and orderCancle stay GONE.
                1 -> {
                    orderCancle.visibility = View.VISIBLE
                    toPay.visibility = View.VISIBLE
                    payType.text = "待付款"
                }
                2 -> {
                    orderCancle.visibility = View.GONE
                    orderDetail.visibility = View.VISIBLE
                    payType.text = "待使用"
                }
                3 -> {
                    toPing.visibility = View.VISIBLE
                    orderDetail.visibility = View.VISIBLE
                    payType.text = "待评价"
                }
                4 -> {
                    orderDel.visibility = View.VISIBLE
                    orderDetail.visibility = View.VISIBLE
                    payType.text = "已完成"
                }
                5 -> {
                    orderDel.visibility = View.VISIBLE
                    orderDetail.visibility = View.VISIBLE
                    payType.text = "已关闭"
                }
                6->{
                    orderDel.visibility = View.VISIBLE
                    orderDetail.visibility = View.VISIBLE
                    payType.text = "退款已完成"
                }
                7->{
                    orderDel.visibility = View.VISIBLE
                    orderDetail.visibility = View.VISIBLE
                    payType.text = "已过期"
                }
            }


        }
    }
}
