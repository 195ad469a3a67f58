/*
 * Lets the user pick coupon codes from an order and a refund reason, then submits the refund
 * through the presenter. The order arrives as a serializable extra, and only children with
 * couponCodeStatus 1 are listed. The adapter, the running price total and the submit handler all
 * share that one list and toggle or read its check flags. On success the presenter calls
 * applyRefundSuccess, which hands this screen and the order detail screen to the controller and
 * opens the refund detail page.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.ReFondAdapter
import com.example.lifelibrary.bean.OrderDetailBean
import com.example.lifelibrary.bean.ReFundBean
import com.example.lifelibrary.presenter.ReFundPresenter
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.showPrice

//退款申请
class RefundActivity : BaseActivity<RefundActivity, ReFundPresenter>() {


    /**
     * The fixed reason choices offered in the bottom dialog, in display order.
     */
    var reason = listOf("不喜欢/不想要了", "计划有变 没有时间消费", "预约不上", "买多了 买错了", "其它")

    /**
     * Stays empty until a reason is picked, and submit is refused while it is empty.
     */
    var reasonStr: String = ""

    override fun getLayout(): Int {
        return R.layout.activity_refund
    }

    override fun initPresenter(): ReFundPresenter {
        return ReFundPresenter()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().tvTitle!!.text = "申请退款"


        val data = intent.getSerializableExtra("data") as OrderDetailBean.DataBean

        var children = data.children


        val refundableCodes = ArrayList<OrderDetailBean.DataBean.ChildrenBean>()
        children.forEach { item ->
            if (item.couponCodeStatus == 1) {
                refundableCodes.add(item)
            }
        }

        // With nothing refundable, the method returns before any adapter or click listener is set,
        // so the list stays empty and the reason and submit views do nothing.
        if (refundableCodes.isEmpty()) {
            ToastUtil.showToast("当前没有可退款订单")
            findViewById<TextView>(R.id.tvCoupon).visibility = View.GONE
            return
        }

        val reasonItems = ArrayList<OrderDetailBean.DataBean.ChildrenBean>()
        // Each reason text is stored in the couponCode field of a fresh ChildrenBean, and that
        // list is what the dialog receives.
        reason.forEach { str ->
            var children = OrderDetailBean.DataBean.ChildrenBean()
            children.couponCode = str
            reasonItems.add(children)
        }


        findViewById<RecyclerView>(R.id.reFondRecy).layoutManager = LinearLayoutManager(this)
        val reFundAdapter = ReFondAdapter(this, refundableCodes)
        // Running total of the refundPrice of the checked codes, kept across clicks by the closure
        // below.
        var prices = 0.0

        reFundAdapter.setOnItemClickListener { jumpData, position ->
            refundableCodes[position].check = !refundableCodes[position].check
            reFundAdapter.notifyItemChanged(position)
            // Adds the price on check and subtracts it on uncheck. For example, checking codes of
            // 12.5 and 7.3 gives 19.8 before retain, which the two-decimal format shows as
            // "19.80".
            if (refundableCodes[position].check) prices += refundableCodes[position].refundPrice else prices -= refundableCodes[position].refundPrice
            prices = CalcUtils.retain(prices)

            findViewById<TextView>(R.id.tvPrices)?.run {
                text = String.format("%.2f", prices)
            }
        }
        findViewById<RecyclerView>(R.id.reFondRecy).adapter = reFundAdapter

        findViewById<LinearLayout>(R.id.choose).setOnClickListener {
            DialogViews.showDialogBottom(this, "选择退款原因", reasonItems, object : OnItemClickListener {
                override fun onItemClick(jumpData: Any, default: Int, position: Int) {
                    findViewById<TextView>(R.id.tvReason).text = jumpData.toString()
                    reasonStr = jumpData.toString()
                }
            })
        }



        findViewById<TextView>(R.id.reFond).setOnClickListener {
            // Joins the checked codeIds with commas. For example, ids 11 and 15 give "11,15,", and
            // the trailing comma is cut below.
            var codeId = ""
            refundableCodes.forEach { bean ->
                if (bean.check)
                    codeId += bean.codeId.toString() + ","
            }
            // The code check runs before the reason check, so with neither chosen the user sees
            // the coupon message first.
            if (codeId.isEmpty()) {
                ToastUtil.showToast("请选择要申请退款的券码！")
                return@setOnClickListener
            }
            codeId = codeId.substring(0, codeId.length - 1)
            if (reasonStr.isEmpty()) {
                ToastUtil.showToast("请选择退款原因！")
                return@setOnClickListener
            }
            val map = HashMap<String, Any>()
            map["codeId"] = codeId
            map["refundReason"] = reasonStr
            mPresenter!!.applyRefund(map)
        }
    }


    fun applyRefundSuccess(data: ReFundBean.DataBean?) {
        //退出该页面 跳到 退款详情
        ActivityController.removeActivity(arrayOf(RefundActivity::class.java.name, OrderDetailActivity::class.java.name))
        toActivity(
            RefundDetailActivity::class.java,
            Bundle().apply { this.putString("refundPrice", data!!.refundPrice.showPrice()) })
    }
}
