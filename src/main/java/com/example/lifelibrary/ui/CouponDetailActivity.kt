/*
 * Shows one coupon code of an order and marks it as used when the device reports on it. initView
 * reads the order and child-coupon beans from the intent, fills the views and registers for
 * EventBus, and onDestroy unregisters. A DeviceMessage for this order and code makes the presenter
 * query the order's coupon codes. findCouponCodeSuccess then dims and strikes through the shown
 * code if its status says so.
 */
package com.example.lifelibrary.ui

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.FindCouponCodeBean
import com.example.lifelibrary.bean.OrderDetailBean
import com.example.lifelibrary.presenter.CouponDetailPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.device.client.requests.DeviceMessage
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponDetailActivity :BaseActivity<CouponDetailActivity, CouponDetailPresenter>() {
    override fun getLayout(): Int = R.layout.activity_coupon_detail

    override fun initPresenter(): CouponDetailPresenter = CouponDetailPresenter()
    /**
     * Order id from the intent's data bean, compared as a string with incoming device messages.
     */
    private var orderId = 0
    private var childCouponCode = ""
    override fun initView() {
        super.initView()
        getheadLayout().tvTitle!!.text = "我的券码"
        show()
        // Both extras are cast without a null check, so the activity needs serializable "data" and
        // "children" extras to start.
        val data = intent.getSerializableExtra("data") as OrderDetailBean.DataBean
        val children = intent.getSerializableExtra("children") as OrderDetailBean.DataBean.ChildrenBean
        orderId = data.orderId
        childCouponCode = children.couponCode
        GlideUtils.setValue(this, data.shopLogo, findViewById<XImageView>(R.id.shopImage))
        GlideUtils.setValue(this, children.couponCodeImage,findViewById(R.id.couponCode))
        findViewById<TextView>(R.id.shopName).text = data.shopName
        findViewById<TextView>(R.id.tvName).text = data.comboName
        findViewById<TextView>(R.id.coupon).text = children.couponCode.toString()

        // Registration here pairs with the unregister in onDestroy, which stops the bus delivering
        // to a destroyed activity.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.tvOrderDetail)
            .setOnClickListener { finish() }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun findCouponCodeSuccess(data: FindCouponCodeBean){
        // A null or empty list is ignored; otherwise only the first entry whose couponCode equals
        // the shown code is checked, then the loop stops.
        if (data.datas.isNullOrEmpty())return
        for (d in data.datas!!) {
            if (d.couponCode != childCouponCode ) continue
            // A status above 1 sets the image and code text to 10% opacity, strikes the code
            // through and shows tvUsed; 1 or less leaves the views unchanged.
            if (d.couponCodeStatus!! > 1 ){
                findViewById<ImageView>(R.id.couponCode).alpha = 0.1f
                findViewById<TextView>(R.id.coupon).alpha = 0.1f
                findViewById<TextView>(R.id.coupon).paintFlags = findViewById<TextView>(R.id.coupon).paintFlags or  Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.tvUsed).visibility = View.VISIBLE
            }
            break
        }
    }

    /**
     * Runs on the main thread; it queries only when the message orderId equals this order as text
     * (order 42 matches "42") and its couponCode is non-empty and equals the shown code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(deviceMessage: DeviceMessage){
        if (deviceMessage.orderId == orderId.toString()){
            if (!deviceMessage.couponCode.isNullOrEmpty()){
                if (deviceMessage.couponCode == childCouponCode) {
                    val map = HashMap<String, Any>()
                    map["orderId"] = orderId
                    mPresenter!!.findCouponCode(map)
                }
            }

        }
    }
}
