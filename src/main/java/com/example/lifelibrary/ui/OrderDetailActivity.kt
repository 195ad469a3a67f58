/*
 * Shows a single order's details and the actions the order's status allows. initView reads the
 * order id and payment channel from the launching intent. initData asks the presenter for the
 * order, and the presenter answers through getDetailSuccess, which fills every view from the
 * order's type, orderType and orderStatus. For a pending order it starts a one-second countdown;
 * for an unused order with coupon codes it asks for device connection data, which arrives in
 * userMottSuccess. userMottSuccess opens an IoT connection and a local broadcast receiver, and a
 * matching push reloads the screen through initData. Cancelling also reloads through
 * getCancleSuccess, and onDestroy stops the countdown, closes the device and unregisters the
 * receiver.
 */
package com.example.lifelibrary.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.OrderCouponUseAdapter
import com.example.lifelibrary.bean.OrderDetailBean
import com.example.lifelibrary.iot.HwPushMessageReceiver
import com.example.lifelibrary.presenter.LifeOrderDetailPresenter
import com.example.lifelibrary.view.DialogViews
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.bean.UserMottBean
import com.jallerex.yunlibrary.device.IoTDevice
import com.jallerex.yunlibrary.device.client.requests.DeviceMessage
import com.jallerex.yunlibrary.device.client.requests.RawDeviceMessage
import com.jallerex.yunlibrary.tools.ClipboardUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.XImageView

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The presenter calls back into the public methods getDetailSuccess, getCancleSuccess and
 * userMottSuccess, so those must keep their signatures.
 */
class OrderDetailActivity : BaseActivity<OrderDetailActivity, LifeOrderDetailPresenter>() {

    override fun getLayout(): Int {
        return R.layout.activity_order_detail
    }

    override fun initPresenter(): LifeOrderDetailPresenter {
        return LifeOrderDetailPresenter()
    }

    /**
     * Read from the intent in initView, with 0 when the extra is missing. Sent with every detail
     * and cancel request, and compared against incoming device pushes.
     */
    var orderId: Int = 0
    /**
     * Not used for display; passed through unchanged to ToPayActivity when the pay button is
     * tapped.
     */
    var paymentChannel: Int = 0

    //商家id
    var shopId: Int? = null

    //倒计时计时
    var times = 0


    //订单信息
    private var mOrderDetail: OrderDetailBean.DataBean? = null

    //倒计时方法
    private val handler = Handler()

    /**
     * Ticks once per second until times reaches 0, then closes the screen. With times = 2 it shows
     * 2 and reposts, shows 1 and reposts, then shows 0 and calls finish without reposting. The
     * decrement after each check still runs, so times ends at -1.
     */
    private val countDown = object : Runnable {
        override fun run() {
            // The label is rebuilt from times on every tick, so a new value assigned to times
            // shows on the next tick.
            findViewById<TextView>(R.id.time).text = "倒计时：${ToolUtils.setTime(times.toLong())}"
            if (times > 0) {
                handler.postDelayed(this, 1000)
            } else {
                finish()
            }
            times--
        }
    }

    /**
     * Drops only pending posts of countDown; other messages on the handler are left alone.
     */
    private fun removeCountDOwn() {
        handler.removeCallbacks(countDown)
    }

    /**
     * Ticks are removed first so no pending post touches views or calls finish on a destroyed
     * screen. Unregistering the receiver through LocalBroadcastManager does nothing if it was
     * never registered, so this runs even when userMottSuccess never ran.
     */
    override fun onDestroy() {
        super.onDestroy()

        removeCountDOwn()

        hwIot?.close()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(hwPushMessageReceiver)
    }

    /**
     * Stays empty until getDetailSuccess sets it, and the copy button ignores taps while it is
     * empty.
     */
    private var orderNo = ""

    override fun initView() {
        super.initView()
        // Both extras fall back to 0, and initData then requests order 0.
        orderId = intent.getIntExtra("orderId", 0)
        paymentChannel = intent.getIntExtra("paymentChannel", 0)

        // The non-null assertion throws if the base header has no title view.
        getheadLayout().tvTitle!!.text = "订单详情"

        // The click does nothing until getDetailSuccess has set shopId.
        findViewById<LinearLayout>(R.id.llShop)?.setOnClickListener {
            if (shopId != null) {
                var id = shopId!!.toInt()
                var bundle = Bundle().apply {
                    putInt("shopId", id)
                }
                toActivity(LifeStoreDetailActivity::class.java, bundle)
            }
        }
        //复制订单号
        findViewById<TextView>(R.id.tvCopy)?.setOnClickListener {
            if (orderNo.isNotEmpty()) {
                ClipboardUtils.copyTextSuccess(this, orderNo)
            }
        }
    }

    /**
     * Besides the first load, this runs again after a cancel and after a matching device push, so
     * every refresh goes through getDetailSuccess again.
     */
    override fun initData() {
        super.initData()
        var map = HashMap<String, Any>()
        map["orderId"] = orderId
        // The result arrives asynchronously in getDetailSuccess.
        mPresenter!!.orderDetails(map)
    }

    //订单详情
    fun getDetailSuccess(data: OrderDetailBean.DataBean?) {
        // Stored first because showPrizeDetail and initCoupon read mOrderDetail rather than the
        // parameter. The data!! below throws if the presenter delivers null.
        mOrderDetail = data

        GlideUtils.setValue(this, data!!.shopLogo, findViewById<XImageView>(R.id.shopImage))
        GlideUtils.setValue(this, data.comboBanner, findViewById<XImageView>(R.id.codeImage))

        shopId = data.shopId

        findViewById<TextView>(R.id.shopName).text = data.shopName

        findViewById<TextView>(R.id.tvName).text = data.comboName

        // Type 1 orders add maxForCash to the unit price. For example, price 50 with maxForCash 10
        // shows 60, while other types show 50.
        var price = if (data.type == 1) data.price + data.maxForCash else data.price

        // Type 3 shows the integral amount without a currency sign; every other type shows the
        // price computed above with one.
        findViewById<TextView>(R.id.tvPrice).text = if (data.type == 3) data.integral.showPrice() else "￥${price.showPrice()}"

        findViewById<TextView>(R.id.comboNum).text = data.buyNumber.toString()

        // Formatted once here and reused by the price rows, the store block and the pay button.
        val realPayPrice = data.realPayPrice.showPrice()


        // Sets the give block by type. Types 1 and 5 hide it, type 2 shows the giving amounts, and
        // type 3 hides it. Type 4 is left to showPrizeDetail.
        if (data.type == 1 || data.type == 5) {
            findViewById<ConstraintLayout>(R.id.clGive)?.visibility = View.GONE
        } else if (data.type == 2) {
            findViewById<ConstraintLayout>(R.id.clGive)?.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvAwardPrice)?.text = data.givingForCash.showPrice()
            findViewById<TextView>(R.id.tvAwardNum)?.text = data.givingDreamAmount.showPrice()


        } else if (data.type == 3) {//抵扣单展示方式

            findViewById<ConstraintLayout>(R.id.clGive)?.visibility = View.GONE
            //展示被抵扣的商品信息
            if (data.orderType == 2) {//到店订单展示方式
                // The store block is only ever made visible for type 3 orders with orderType 2.
                findViewById<RelativeLayout>(R.id.store).visibility = View.VISIBLE

                GlideUtils.setValue(this, data.shopLogo, findViewById<XImageView>(R.id.storeOrderImage))

                //                到店消费
                val payablePrice = data.payablePrice.showPrice()
                findViewById<TextView>(R.id.payablePrice).text = "消费：￥${payablePrice}"
                findViewById<TextView>(R.id.realPay).text = "实付：￥${realPayPrice}"
                findViewById<TextView>(R.id.createTime).text = "下单时间：${data.createTime}"
            }

        }
        // This must run after mOrderDetail is assigned and after the clGive branches, because it
        // may show clGive again for type 4.
        showPrizeDetail()
        //抵扣单 显示梦想币
        findViewById<ImageView>(R.id.ivDream).visibility = if (data.type == 3) View.VISIBLE else View.GONE

        // Kept in the field so the copy button set up in initView can read it.
        orderNo = data.orderNo
        findViewById<TextView>(R.id.orderNum).text = orderNo
//        联系电话
        findViewById<TextView>(R.id.tvPhone).text = data.phone
//        下单时间
        findViewById<TextView>(R.id.payTime).text = data.createTime
//        支付时间
        findViewById<TextView>(R.id.payBillTimeValue).text = data.payTime
//        有效期至
        findViewById<TextView>(R.id.tvValidDateValue).text = "${data.comboPeriodOfValidity} 到期"
        //规则
        findViewById<TextView>(R.id.tvUseRuleValue).text = data.useRules
        //营业时间
        findViewById<TextView>(R.id.tvOpenTimeValue).text = data.businesshours
        //商家地址
        findViewById<TextView>(R.id.tvShopAddressValue).text = data.shopAddress


        //计算价格显示
        if (data.orderType == 1) {//团购订单

            // Group orders (orderType 1): type 3 amounts are shown without a currency sign, with
            // the dream icons beside both totals instead.
            if (data.type == 3) {

                findViewById<TextView>(R.id.tvPrices)?.text = data.payablePrice.showPrice()

                findViewById<TextView>(R.id.tvPayPriceValue).text = realPayPrice
                findViewById<ImageView>(R.id.ivTotalPriceDream).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRealPriceDream).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvPrices)?.text = "￥${data.payablePrice.showPrice()}"

                findViewById<TextView>(R.id.tvPayPriceValue).text = "￥${realPayPrice}"
                findViewById<ImageView>(R.id.ivTotalPriceDream).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRealPriceDream).visibility = View.GONE
            }

            // Only a positive comboId makes the card open the combo page. Otherwise all compound
            // drawables are cleared from the name.
            if (data.comboId > 0) {
                findViewById<ConstraintLayout>(R.id.container_detail).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("comboId", data.comboId)
                    toActivity(LifeComboDetailActivity::class.java, bundle)
                }
            } else {
                findViewById<TextView>(R.id.tvName).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        } else {//用户订单

            // A positive combinedConsumption takes precedence. For example, combinedConsumption 0
            // with payablePrice 100 shows ￥100.
            findViewById<TextView>(R.id.tvPrices)?.text = "￥${if (data.combinedConsumption > 0) data.combinedConsumption.showPrice() else data.payablePrice.showPrice()}"

            findViewById<TextView>(R.id.tvPayPriceValue).text = "￥${realPayPrice}"
            findViewById<ConstraintLayout>(R.id.container_detail).visibility = View.GONE
            //去掉温馨提示
            findViewById<RelativeLayout>(R.id.clWarmTip).visibility = View.GONE

            findViewById<View>(R.id.view_line).visibility = View.GONE
            // Only type 5 non-group orders show the rebate row. rebateType 1 uses the cash wording
            // with no icon; any other value uses the second wording and shows ivCash.
            if (data.type == 5) {//随用随抵显示返现文案
                findViewById<RelativeLayout>(R.id.rlShopPrize).visibility = View.VISIBLE

                if (data.rebateType == 1) {
                    //返现金
                    findViewById<TextView>(R.id.tvShopPrizeContent).text = "本单返现金${data.rebateAmount}元"
                    findViewById<ImageView>(R.id.ivCash).visibility = View.GONE
                } else {
                    //返抵现金
                    findViewById<TextView>(R.id.tvShopPrizeContent).text = "本单返抵现金${data.rebateAmount}"
                    findViewById<ImageView>(R.id.ivCash).visibility = View.VISIBLE
                }
            }
        }

        // isGroupOrder is always true here, and the price is the formatted real-pay amount rather
        // than a number.
        findViewById<TextView>(R.id.toPay).setOnClickListener {
            val bundle = Bundle()

            bundle.putString("orderId", data.orderId.toString())

            bundle.putString("price", data.realPayPrice.showPrice())
            bundle.putBoolean("isGroupOrder", true)
            bundle.putString("comboName", data.comboName)
            bundle.putInt("paymentChannel", paymentChannel)
            toActivity(ToPayActivity::class.java, bundle)
        }

        // kefuTel is only filled at tap time, so showCallWindow sees an empty value when
        // contactMobile is empty.
        findViewById<TextView>(R.id.callShop).setOnClickListener {
            kefuTel = data.contactMobile
            showCallWindow()
        }

        // Hidden by default on every load. initCoupon shows it again for statuses 2, 3, 4 and 7
        // when coupon children exist.
        findViewById<LinearLayout>(R.id.quan).visibility = View.GONE

        // Status values outside 1 to 7 change none of these labels or buttons.
        when (data.orderStatus) {
            1 -> {//待付款
                // The countdown decrements this once per 1000 ms, so expireTime is counted in
                // seconds.
                times = data.expireTime
                findViewById<TextView>(R.id.style).text = "待付款"
                findViewById<TextView>(R.id.orderTips).text = "请您及时去支付订单，超时交易则会关闭"
                findViewById<TextView>(R.id.tvPayPrice).text = "需付款"
            }
            2 -> {//待使用
                findViewById<TextView>(R.id.style).text = "待使用"
                findViewById<TextView>(R.id.orderTips).text = "您的订单支付成功 请及时去门店进行使用"
                findViewById<TextView>(R.id.tvPayPrice).text = "实付金额"

                findViewById<TextView>(R.id.cancle).visibility = View.GONE
                findViewById<TextView>(R.id.toPay).visibility = View.GONE
                findViewById<TextView>(R.id.cancleEr).visibility = View.GONE
                //显示券码
                if (!data.children.isNullOrEmpty()) {
                    initCoupon()

                    // Only unused orders with coupon codes request the device connection, so
                    // push-driven refresh applies only in this status.
                    mPresenter?.userMott()
                }
                //可申请退款且非抵扣单时显示退款入口
                findViewById<TextView>(R.id.toRefond).visibility = if (data.canApplyForReturn == 1 && data.type != 3) View.VISIBLE else View.GONE

                findViewById<TextView>(R.id.toRefond).setOnClickListener {
                    val bundle = Bundle().apply {
                        // The whole order bean is passed, which putSerializable only accepts
                        // because DataBean is Serializable.
                        putSerializable("data", data)
                    }
                    toActivity(RefundActivity::class.java, bundle)
                }
            }
            3 -> {//待评价
                findViewById<TextView>(R.id.style).text = "待评价"
                findViewById<TextView>(R.id.orderTips).text = "订单已经使用 请及时去评价您的订单"
                findViewById<TextView>(R.id.tvPayPrice).text = "实付金额"

                findViewById<TextView>(R.id.cancle).visibility = View.GONE
                findViewById<TextView>(R.id.toPay).visibility = View.GONE
                findViewById<TextView>(R.id.cancleEr).visibility = View.VISIBLE

                findViewById<TextView>(R.id.cancleEr).text = "立即评价"

                // The second button is reused here as the evaluate action, and its label is set
                // just above.
                findViewById<TextView>(R.id.cancleEr).setOnClickListener {
                    //跳转至评价
                    val bundle = Bundle()
                    bundle.putString("img", data.comboBanner)
                    bundle.putString("info", data.comboName)
                    bundle.putString("price", data.payablePrice.showPrice())
                    bundle.putInt("num", data.buyNumber)
                    bundle.putInt("orderId", data.orderId)
                    toActivity(EvaluateActivity::class.java, bundle)
                }

                if (!data.children.isNullOrEmpty()) {
                    initCoupon()
                }
            }
            4 -> {//已完成
                findViewById<TextView>(R.id.style).text = "已完成"
                findViewById<TextView>(R.id.orderTips).text = "订单已经完成 你可以去选择平台其它喜欢的"
                findViewById<TextView>(R.id.tvPayPrice).text = "实付金额"

                findViewById<TextView>(R.id.cancle).visibility = View.GONE
                findViewById<TextView>(R.id.toPay).visibility = View.GONE
                findViewById<TextView>(R.id.cancleEr).visibility = View.GONE

                if (!data.children.isNullOrEmpty()) {
                    initCoupon()
                }
            }
            5 -> {//已关闭
                findViewById<TextView>(R.id.style).text = "已关闭"
                findViewById<TextView>(R.id.orderTips).text = "订单已取消 您可以找到喜欢的团单下单"
                findViewById<TextView>(R.id.tvPayPrice).text = "需付款"

                findViewById<TextView>(R.id.cancle).visibility = View.GONE
                findViewById<TextView>(R.id.toPay).visibility = View.GONE
                findViewById<TextView>(R.id.cancleEr).visibility = View.GONE
            }
            6 -> {//已退款
                findViewById<TextView>(R.id.style).text = "已退款"
                findViewById<TextView>(R.id.orderTips).text = "您的订单已经退款成功 可以查看更多喜欢的"
                findViewById<TextView>(R.id.tvPayPrice).text = "实付金额"

                findViewById<TextView>(R.id.cancle).visibility = View.GONE
                findViewById<TextView>(R.id.toPay).visibility = View.GONE
                findViewById<TextView>(R.id.cancleEr).visibility = View.GONE
            }
            7 -> {//已过期
                findViewById<TextView>(R.id.style).text = "已过期"
                findViewById<TextView>(R.id.orderTips).text = "您的订单已过期"
                findViewById<TextView>(R.id.tvPayPrice).text = "需付款"

                findViewById<TextView>(R.id.cancle).visibility = View.GONE
                findViewById<TextView>(R.id.toPay).visibility = View.GONE
                findViewById<TextView>(R.id.cancleEr).visibility = View.GONE
                if (!data.children.isNullOrEmpty()) {
                    initCoupon()
                }
                //可申请退款且非抵扣单时显示退款入口
                findViewById<TextView>(R.id.toRefond).visibility = if (data.canApplyForReturn == 1 && data.type != 3) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.toRefond).setOnClickListener {
                    val bundle = Bundle().apply {
                        putSerializable("data", data)
                    }
                    toActivity(RefundActivity::class.java, bundle)
                }
            }
        }
        // Bound on every load, but every status other than 1 hides the cancel button.
        findViewById<TextView>(R.id.cancle).setOnClickListener {
            cancelOrder()
        }
        // A delay of 0 runs the first tick right away. For any other status, pending ticks are
        // removed and the label keeps its space but is hidden.
        if (data.orderStatus == 1) {
            handler.postDelayed(countDown, 0)
            findViewById<TextView>(R.id.time).visibility = View.VISIBLE
        } else {
            removeCountDOwn()
            findViewById<TextView>(R.id.time).visibility = View.INVISIBLE
        }

        // Mirrors clGive, so it must come after every change to clGive, including the one in
        // showPrizeDetail.
        findViewById<TextView>(R.id.line).visibility = if (findViewById<ConstraintLayout>(R.id.clGive).visibility == View.VISIBLE) View.VISIBLE else View.GONE
        show()

    }

    //客服电话
    var kefuTel = ""

    /**
     * Rebuilt on each initCoupon call with the current children list.
     */
    private lateinit var orderCouponUseAdapter: OrderCouponUseAdapter

    //    显示优惠券
    private fun initCoupon() {

        // Guards against a call before getDetailSuccess has stored the order.
        if (mOrderDetail == null) {
            return
        }

        findViewById<LinearLayout>(R.id.quan).visibility = View.VISIBLE

        GlideUtils.setValue(this, mOrderDetail!!.couponCodeImage, findViewById(R.id.quanImage))

        findViewById<TextView>(R.id.couponCode).text = "· ${mOrderDetail!!.couponCode}"

        // Counts only children with couponCodeStatus 1. For example, statuses 1, 2 and 1 show "2"
        // usable codes.
        var number = 0
        mOrderDetail!!.children.forEach {
            if (it.couponCodeStatus == 1) {
                number++
            }
        }
        findViewById<TextView>(R.id.quanNum).text = "券码数量（${number}张可用）"

//显示有效
        findViewById<TextView>(R.id.comboPeriodOfValidity).text = "${mOrderDetail!!.comboPeriodOfValidity} 到期"

//子券码展示
        orderCouponUseAdapter = OrderCouponUseAdapter(this, mOrderDetail!!.children)
        // Only usable codes open the coupon page, which receives both the child code and the whole
        // order.
        orderCouponUseAdapter.setOnItemClickListener { _, position ->
            if (mOrderDetail!!.children[position].couponCodeStatus == 1) {//可用
                val bundle = Bundle()
                bundle.putSerializable("children", mOrderDetail!!.children[position])

                bundle.putSerializable("data", mOrderDetail!!)
                toActivity(CouponDetailActivity::class.java, bundle)
            }
        }

        findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = orderCouponUseAdapter
        }
        // With no usable codes, the main code image and text are dimmed and the code is struck
        // through.
        if (number == 0) {
            findViewById<ImageView>(R.id.quanImage).alpha = 0.1f
            findViewById<TextView>(R.id.couponCode).alpha = 0.1f
            findViewById<TextView>(R.id.couponCode).paintFlags = findViewById<TextView>(R.id.couponCode).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    //支持显示商家优惠
    private fun showPrizeDetail() {

        // Type 4 shows the shop coupon and exchange amounts as deductions. Every other type shows
        // discount = consumption minus amount paid. For example, combinedConsumption 0,
        // payablePrice 100 and realPayPrice 80 give a discount of 20, shown as "-￥20".
        if (mOrderDetail != null) {
            var type = mOrderDetail!!.type

            if (type == 4) {
                findViewById<ConstraintLayout>(R.id.clGive).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvAwardPrice).text = mOrderDetail?.givingForCash?.showPrice()
                findViewById<TextView>(R.id.tvAwardNum).text = mOrderDetail?.givingDreamAmount?.showPrice()

                findViewById<TextView>(R.id.tvUseCash).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvUseCashValue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvUseDream).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvUseDreamValue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvUsePrize).visibility = View.GONE
                findViewById<TextView>(R.id.tvUsePrizeValue).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.llFollowList).visibility = View.GONE

                // The safe calls never hit null here, because the outer check already ensured
                // mOrderDetail is set.
                findViewById<TextView>(R.id.tvUseCashValue).text = "-￥${mOrderDetail?.shopCouponPrice?.showPrice()}"
                findViewById<TextView>(R.id.tvUseDreamValue).text = "-￥${mOrderDetail?.exchangeBill?.showPrice()}"
            } else {

                //优惠金额 = 消费金额 - 实付金额
                var price = if (mOrderDetail!!.combinedConsumption > 0) mOrderDetail!!.combinedConsumption - mOrderDetail!!.realPayPrice else mOrderDetail!!.payablePrice - mOrderDetail!!.realPayPrice

                // A zero or negative discount hides the discount row and the activity list, and
                // returns before any activity rows are changed.
                if (price <= 0.0) {//不是0就是负数
                    findViewById<TextView>(R.id.tvUsePrize).visibility = View.GONE
                    findViewById<TextView>(R.id.tvUsePrizeValue).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.llFollowList).visibility = View.GONE
                    return
                }
                findViewById<TextView>(R.id.tvUsePrizeValue)?.text = "-￥${price.showPrice()}"

                // Type 5 and other types match no branch, so the activity rows keep their layout
                // visibility.
                when (mOrderDetail!!.type) {
                    1, 2 -> {
                        //活动优惠展示
                        if (mOrderDetail!!.firstOrder != null) { //首单立减
                            findViewById<LinearLayout>(R.id.llActive01).visibility = View.VISIBLE

                            // comboInfo is a JSON string that is parsed into ComboInfo. An empty
                            // or null string, or a failed parse, leaves the row visible with its
                            // existing text.
                            val comboInfoStr = mOrderDetail!!.firstOrder.comboInfo

                            if (comboInfoStr != null && comboInfoStr.isNotEmpty()) {
                                val bean = JsonUtil.parseJsonToBean(mOrderDetail!!.firstOrder.comboInfo, OrderDetailBean.DataBean.ComboInfo::class.java)
                                if (bean != null) {
                                    val integral = bean.integral.showPrice()
                                    findViewById<TextView>(R.id.tvActive01).text = "首单立减活动｜本单使用${integral}"

                                    findViewById<TextView>(R.id.tvActiveDikou01).text = "抵扣${integral}元"
                                }
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.llActive01).visibility = View.GONE
                        }

                        // Type 1 uses the short wording and type 2 names the activity. Both show
                        // the same amount as the deduction.
                        if (mOrderDetail!!.shopCouponPrice > 0) {
                            findViewById<LinearLayout>(R.id.llActive02).visibility = View.VISIBLE
                            val price = mOrderDetail!!.shopCouponPrice.showPrice()
                            findViewById<TextView>(R.id.tvActive02).text = if (mOrderDetail!!.type == 1) "本单使用${price}" else "先抵后送活动｜本单使用${price}"

                            findViewById<TextView>(R.id.tvActiveDikou02).text = "抵扣${price}元"
                        } else {
                            findViewById<LinearLayout>(R.id.llActive02).visibility = View.GONE
                        }
                        // Row 03 is reused by types 2 and 3, each filled from a different source
                        // object.
                        if (type == 2) {//先兑后送活动
                            if (mOrderDetail!!.exchangeOrder != null) {
                                findViewById<LinearLayout>(R.id.llActive03).visibility = View.VISIBLE
                                val comboInfoStr = mOrderDetail!!.exchangeOrder.comboInfo

                                if (comboInfoStr != null && comboInfoStr.isNotEmpty()) {
                                    val bean = JsonUtil.parseJsonToBean(mOrderDetail!!.exchangeOrder.comboInfo, OrderDetailBean.DataBean.ComboInfo::class.java)
                                    if (bean != null) {
                                        val integral = bean.integral.showPrice()
                                        findViewById<TextView>(R.id.tvActive03).text = "先兑后送活动｜本单使用${integral}"

                                        findViewById<TextView>(R.id.tvActiveDikou03).text = "抵扣${integral}元"
                                    }
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.llActive03).visibility = View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.llActive03).visibility = View.GONE
                        }
                    }
                    // Type 3 fills row 03 from exchangeBillOrder and always hides rows 01 and 02.
                    3 -> {//兑换金兑换买单
                        if (mOrderDetail!!.exchangeBillOrder != null) {
                            findViewById<LinearLayout>(R.id.llActive03).visibility = View.VISIBLE
                            val comboInfoStr = mOrderDetail!!.exchangeBillOrder.comboInfo

                            if (comboInfoStr != null && comboInfoStr.isNotEmpty()) {
                                val bean = JsonUtil.parseJsonToBean(mOrderDetail!!.exchangeBillOrder.comboInfo, OrderDetailBean.DataBean.ComboInfo::class.java)
                                if (bean != null) {
                                    val integral = bean.integral.showPrice()
                                    findViewById<TextView>(R.id.tvActive03).text = "兑换金兑换买单活动｜本单使用${integral}"

                                    findViewById<TextView>(R.id.tvActiveDikou03).text = "抵扣${integral}元"
                                }
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.llActive03).visibility = View.GONE
                        }
                        findViewById<LinearLayout>(R.id.llActive01).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llActive02).visibility = View.GONE
                    }
                }
            }
        }
    }

    //取消订单
    fun cancelOrder() {
        // The request is sent only from the confirm callback, and the presenter then answers in
        // getCancleSuccess.
        DialogViews.showNomalDialog(this, "", "您确定取消该订单？", "再想想", "确定取消") {
            var map = HashMap<String, Any>()
            map["orderId"] = orderId
            mPresenter!!.cancelOrder(map)
        }
    }

    //    拨打电话
    fun showCallWindow() {
        // kefuTel stays empty until the call button is tapped with a non-empty contactMobile.
        if (TextUtils.isEmpty(kefuTel)) {
            ToastUtil.showToast("获取客服电话失败")
            return
        }
        ShopDialogViews.tel(this, "确定拨打客服的电话嘛？", kefuTel)
    }

    /**
     * Reloads the whole order so the closed status, labels and countdown are redrawn.
     */
    fun getCancleSuccess() {
        initData()
    }

    /**
     * At most one connection is held: each userMottSuccess closes the previous one, and onDestroy
     * closes the last.
     */
    private var hwIot: IoTDevice? = null

    fun userMottSuccess(data: UserMottBean.DataBean) {
        val url = data.mottUrl?.replace("https", "tcp") + ":" + data.mottPort

        // Closes any earlier connection before the field is replaced, so repeated calls do not
        // leave connections open.
        hwIot?.close()

        hwIot = IoTDevice(this, url, data.mottId, data.mottSecret)

        hwIot!!.init()

        // Unregistering before registering keeps repeated calls from registering the same receiver
        // more than once.
        LocalBroadcastManager.getInstance(this@OrderDetailActivity).unregisterReceiver(hwPushMessageReceiver)
        LocalBroadcastManager.getInstance(this@OrderDetailActivity).registerReceiver(hwPushMessageReceiver, IntentFilter("huaweicloud.iot.device.intent.action.SYS.MESSAGES.DOWN"))
    }

    //设备下发消息：订单号匹配时转发券码并刷新详情
    private val hwPushMessageReceiver = object : HwPushMessageReceiver() {


        // The message text must be JSON with an integer orderId. Otherwise JSONObject or getInt
        // throws inside onReceive. A missing message extra is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {

            intent?.getParcelableExtra<RawDeviceMessage>("message")?.run {
                val json = JSONObject(toDeviceMessage().msg)
                // Pushes for other orders are dropped, so one connection can carry messages for
                // several orders.
                if (json.getInt("orderId") == this@OrderDetailActivity.orderId) {
                    // Posts the event with the order id as text, and adds couponCode only when the
                    // payload has one; subscribers elsewhere receive it through EventBus.
                    EventBus.getDefault().post(DeviceMessage().apply {
                        this.orderId = this@OrderDetailActivity.orderId.toString()
                        if (json.has("couponCode")) {
                            couponCode = json.getString("couponCode")
                        }
                    })

                    // Reloads the detail so coupon statuses and order status reflect the push.
                    initData()
                }
            }
        }
    }

}
