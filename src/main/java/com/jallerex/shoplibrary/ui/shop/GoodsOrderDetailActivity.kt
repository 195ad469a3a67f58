/*
 * Shows one shop order, loaded by an id taken from the intent, and offers the actions that fit its
 * status. initData asks the presenter for the detail, and getSuccess takes the result: it stores
 * the order and orderStatus, then sets up every view, the goods or package list and, for status 0,
 * a countdown. The click handler reads the same order, orderStatus and address fields to decide
 * which screen to open or which presenter call to make, so nothing acts until a load has finished.
 * A countdown ending or an EventBus "orderState" message calls initData again. Leaving the screen
 * returns orderStatus to the caller, and a successful delete returns a delOrder flag.
 */
package com.jallerex.shoplibrary.ui.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsOrderDetailGoodsAdapter
import com.jallerex.shoplibrary.adapter.UnpackOrderDetailAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean.DataBean
import com.jallerex.shoplibrary.presenter.shop.GoodsOrderDetailPresenter
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ClipboardUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.DialogViews

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsOrderDetailActivity : BaseActivity<GoodsOrderDetailActivity, GoodsOrderDetailPresenter>() {

    override fun getLayout(): Int = R.layout.activity_goods_order_detail
    override fun initPresenter(): GoodsOrderDetailPresenter = GoodsOrderDetailPresenter()

    /**
     * The last order given to getSuccess. It stays null until the first load, so every click
     * branch that reads it through ?.let does nothing before then.
     */
    private var order: DataBean? = null

    /**
     * Read once from the "orderId" extra, or an empty string when the extra is missing. The same
     * value goes to every presenter call and to each screen opened from here.
     */
    private val orderId by lazy { intent.getStringExtra("orderId") ?: "" }

    /**
     * Also serves as the reload path: the countdown's onFinish and the "orderState" event both
     * call it to fetch the detail again.
     */
    override fun initData() {
        super.initData()
        mPresenter?.goodsOrderDetail(orderId)
    }

    override fun initView() {
        super.initView()
        // Registered here and unregistered in onDestroy, so onEvent receives messages only while
        // the activity is alive.
        EventBus.getDefault().register(this)
        getheadLayout().setTitle("订单详情")
        getheadLayout().setOnBackListener {
            // The header back button returns the same result as the hardware back key in
            // onKeyDown. If no detail ever loaded, the caller receives -1.
            setResult(RESULT_OK, Intent().putExtra("orderStatus", orderStatus))
            finish()
        }
    }

    override fun onClick() {
        super.onClick()
        setViewClick(
            {
                // Each case compares the clicked view with a fresh findViewById result. This
                // matches because findViewById returns the same instance registered below.
                when (it) {
                    findViewById<LinearLayout>(R.id.llLogistics) -> {
                        toActivity(GoodsOrderLogisticsActivity::class.java, Bundle().apply {
                            putString("orderId", orderId)
                            // address is empty until getSuccess builds it from addressDto, so a
                            // tap before loading sends an empty address.
                            putString("address", address)
                        })
                    }

                    findViewById<TextView>(R.id.tvOrderCopy) -> {
                        order?.orderSn?.let { orderSn ->
                            ClipboardUtils.copyTextSuccess(this, orderSn)
                        }
                    }

                    findViewById<LinearLayout>(R.id.llService) -> {
                        // The customer service request is sent only when the installed WeChat
                        // reports support for it. Otherwise the tap does nothing and shows no
                        // message. The URL comes from order.link and is null before loading.
                        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
                        //判断当前版本是否支持拉起客服会话
                        if (api.wxAppSupportAPI >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                            val req = WXOpenCustomerServiceChat.Req()
                            req.corpId = "YOUR_WECHAT_CORP_ID" //企业ID

                            // 客服URL
                            req.url = order?.link
                            api.sendReq(req)
                        }
                    }

                    findViewById<TextView>(R.id.tvInto01) -> {
                        // Status 0 goes through the confirmation dialog in cancel(). Every other
                        // status deletes directly, and getSuccess makes this button visible only
                        // for statuses 0, 4 and 5.
                        if (orderStatus == 0) {
                            cancel()
                        } else {
                            // isRequest is not declared here. When it is true, the tap returns and
                            // no second delete request is sent.
                            if (isRequest) {
                                return@setViewClick
                            }
                            mPresenter?.goodsOrderDel(orderId)
                        }
                    }

                    findViewById<TextView>(R.id.tvInto02) -> {
                        // Statuses 1 and 5 have no branch here, and getSuccess hides tvInto02 for
                        // both of them.
                        when (orderStatus) {
                            2 -> {
                                // Same guard as the delete branch: the confirm-receipt call is
                                // skipped while isRequest is true.
                                if (isRequest) {
                                    return@setViewClick
                                }
                                mPresenter?.goodsOrderTake(orderId)
                            }

                            3 -> {
                                // Opens the comment screen only when the order has goodsInfo. The
                                // whole object is passed as a Serializable extra.
                                order?.goodsInfo?.let { goodsInfo ->
                                    toActivity(
                                        GoodsCommentAddActivity::class.java,
                                        Bundle().apply {
                                            putString("orderId", orderId)
                                            putSerializable("goodsInfo", goodsInfo)
                                        }
                                    )
                                }

                            }

                            0 -> {
                                order?.totalAmount?.let { totalAmount ->
                                    toActivity(
                                        GoodsPayActivity::class.java,
                                        Bundle().apply {
                                            putString("orderId", orderId)
                                            // The amount is formatted with showPrice before it is
                                            // passed, so the pay screen receives a display string,
                                            // not a number.
                                            putString("totalAmount", showPrice(totalAmount))
                                        }
                                    )
                                }
                            }

                            4 -> {
                                // canInvoice 1 opens the invoice application screen and any other
                                // value opens the invoice detail. getSuccess picks the button text
                                // by the same test, "申请开票" for 1 and "查看发票" otherwise.
                                order?.canInvoice?.let { canInvoice ->

                                    val bundle = Bundle().apply {
                                        putString("orderId", orderId)
                                    }
                                    if (canInvoice != 1) {
                                        toActivity(GoodsOrderInvoiceDetailActivity::class.java, bundle)
                                    } else {
                                        toActivity(GoodsOrderInvoiceActivity::class.java, bundle)
                                    }
                                }
                            }
                        }
                    }
                }
            },
            true,
            findViewById<LinearLayout>(R.id.llLogistics),
            findViewById<TextView>(R.id.tvOrderCopy),
            findViewById<LinearLayout>(R.id.llService),
            findViewById<TextView>(R.id.tvInto01),
            findViewById<TextView>(R.id.tvInto02)
        )
    }

    /**
     * Cancels only when the dialog callback reports 0. Any other value leaves the order unchanged.
     * The screen is refreshed by a later reload, not here.
     */
    fun cancel() {
        DialogViews.showDialogHint(
            this,
            "您确定要取消该订单？",
            "",
            "确定取消",
            "再想想"
        ) {
            if (it == 0) mPresenter?.goodsOrderCancel(orderId)
        }
    }

    /**
     * Holds at most one countdown. getSuccess cancels the old one before it may start a new one,
     * and onDestroy cancels the one still running.
     */
    private var timer: CountDownTimer? = null

    /**
     * Stays -1 until an order with a non-null status loads. The click handlers and both back paths
     * read it.
     */
    private var orderStatus = -1

    @SuppressLint("SetTextI18n")
    fun getSuccess(data: DataBean) {
        order = data

        data.orderStatus?.let { orderStatus ->
            this.orderStatus = orderStatus
            // The label comes from ShopUtils.stateMap. A status missing from that map gives a null
            // text.
            findViewById<TextView>(R.id.tvState)?.text = ShopUtils.stateMap[orderStatus]
            findViewById<TextView>(R.id.tvPayType).text = data.payName
            findViewById<TextView>(R.id.tvPayTime).text = data.payTime

            // Each status sets the hint text and the two action buttons. A status outside 0 to 5
            // leaves those views as the layout or the previous load left them.
            when (orderStatus) {
                0 -> {

                    findViewById<TextView>(R.id.tvHint)?.text = "请您及时去支付订单，超时交易则会关闭"
                    // Unpaid layout: payment type and time rows are hidden, tvInto01 cancels and
                    // tvInto02 pays.
                    findViewById<View>(R.id.viewInto)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.type_pay)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvPayType)?.visibility = View.GONE
                    findViewById<TextView>(R.id.time_title)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvPayTime)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvInto01)?.text = "取消订单"
                    findViewById<TextView>(R.id.tvInto01).setBackgroundResource(R.color.trans)
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "立即付款"
                    findViewById<TextView>(R.id.tvInto02)?.setTextColor(
                        ContextCompat.getColor(this, R.color.mainFontColor)
                    )
                    findViewById<TextView>(R.id.tvInto02)?.setBackgroundResource(R.drawable.main_25)

                }

                5 -> {

                    findViewById<TextView>(R.id.tvHint)?.text = "订单取消成功，期待您再次购买"
                    findViewById<View>(R.id.viewInto)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.type_pay)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvPayType)?.visibility = View.GONE
                    findViewById<TextView>(R.id.time_title)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvPayTime)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvInto01)?.text = "删除订单"
                    // The outlined background is used only when canInvoice is 0. Otherwise the
                    // button has a transparent background.
                    findViewById<TextView>(R.id.tvInto01)?.setBackgroundResource(if (data.canInvoice == 0) R.drawable.xian_25 else R.color.trans)
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.GONE
                }

                1 -> {

                    findViewById<TextView>(R.id.tvHint)?.text = "您的订单 商家正在备货中 请您耐心等待"
                    findViewById<View>(R.id.viewInto)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.GONE
                }

                2 -> {

                    findViewById<TextView>(R.id.tvHint)?.text = "您的订单 商家已发货 请您及时收货"
                    findViewById<View>(R.id.viewInto)?.visibility = View.GONE
                    // INVISIBLE keeps the space of tvInto01, so tvInto02 stays in place, and an
                    // invisible view gets no clicks.
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "确认收货"
                    findViewById<TextView>(R.id.tvInto02)?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.mainFontColor
                        )
                    )
                    findViewById<TextView>(R.id.tvInto02)?.setBackgroundResource(R.drawable.main_25)
                }

                3 -> {

                    findViewById<TextView>(R.id.tvHint)?.text = "订单已经收货 请及时去评价您的订单"
                    findViewById<View>(R.id.viewInto)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto02)?.text = "去评价"
                    findViewById<TextView>(R.id.tvInto02)?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.font1
                        )
                    )
                    findViewById<TextView>(R.id.tvInto02)?.setBackgroundResource(R.drawable.xian_25)
                }

                4 -> {

                    findViewById<TextView>(R.id.tvHint)?.text = "订单已完成 您可以查看购物记录再次购买哦"
                    // The divider and the outlined delete button appear only when canInvoice is 0
                    // or 2.
                    findViewById<View>(R.id.viewInto)?.visibility =
                        if (data.canInvoice == 0 || data.canInvoice == 2) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    findViewById<TextView>(R.id.tvInto01)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInto01)?.text = "删除订单"
                    findViewById<TextView>(R.id.tvInto01)?.setBackgroundResource(
                        if (data.canInvoice == 0 || data.canInvoice == 2) {
                            R.drawable.xian_25
                        } else {
                            R.color.trans
                        }
                    )
                    // The invoice button is hidden for canInvoice 0 or 2 and for exchange orders.
                    // Example: canInvoice 1 with isExchange 0 shows it with "申请开票", while
                    // canInvoice 2 hides it whatever its text.
                    findViewById<TextView>(R.id.tvInto02)?.visibility =
                        if (data.canInvoice == 0 || data.canInvoice == 2 || data.isExchange == 1) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    findViewById<TextView>(R.id.tvInto02)?.text =
                        if (data.canInvoice == 1) {
                            "申请开票"
                        } else {
                            "查看发票"
                        }
                    findViewById<TextView>(R.id.tvInto02)?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.font1
                        )
                    )
                    findViewById<TextView>(R.id.tvInto02)?.setBackgroundResource(R.drawable.xian_25)
                }
            }

            // The countdown label is shown only for unpaid orders. For every other status it is
            // hidden, even if a timer had been running.
            findViewById<TextView>(R.id.tvTime)?.visibility =
                if (orderStatus == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            data.expireTime?.let {
                val expireTime = it
                // Cancelling first means repeated loads never leave two timers writing to tvTime.
                timer?.cancel()
                if (orderStatus == 0 && expireTime > 0) {
                    // expireTime is in seconds and ticks come every 1000 ms. Example: expireTime
                    // 90 gives a 90000 ms timer whose first tick passes 90 to ToolUtils.setTime.
                    timer = object : CountDownTimer((expireTime * 1000).toLong(), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tvTime)?.text =
                                "倒计时：" + ToolUtils.setTime(millisUntilFinished / 1000)
                        }

                        override fun onFinish() {
                            // When the countdown ends, the detail is reloaded so the screen shows
                            // whatever status the server now returns.
                            initData()
                        }
                    }.start()
                }
            }


            data.addressDto?.let { addressDto ->
                address = "${addressDto.province}${addressDto.city}${addressDto.district}${addressDto.detailAddress}"
                findViewById<TextView>(R.id.tvAddr)?.text = address
                findViewById<TextView>(R.id.tvMobile)?.text =
                    "${addressDto.consignee}    ${StringUtils.showPhone(addressDto.mobile)}"
            }
            // The logistics row shows the first courier entry for statuses 2, 3 and 4.
            // getOrNull(0) sets null texts when the courier list is empty.
            if (data.orderStatus == 2 || data.orderStatus == 3 || data.orderStatus == 4) {
                findViewById<LinearLayout>(R.id.llLogistics).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLogistics)?.text = data.lastCourier?.data?.getOrNull(0)?.context
                findViewById<TextView>(R.id.last_state_time).text =
                    data.lastCourier?.data?.getOrNull(0)?.time
                findViewById<TextView>(R.id.state_last_tv).text = data.lastCourier?.state
            } else {
                findViewById<LinearLayout>(R.id.llLogistics).visibility = View.GONE
            }
            // Package orders use the per-package adapter, hide the shop header, and hide again the
            // logistics row shown just above, since each package has its own logistics action.
            if (data.isPackage == 1) {
                findViewById<RecyclerView>(R.id.recyclerGoods).adapter = adapterUnpackage
                findViewById<ImageView>(R.id.ivShopLogo).visibility = View.GONE
                findViewById<TextView>(R.id.tvShopName).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llLogistics).visibility = View.GONE
                // The item tag selects the action. The handler reads listUnpackage when the item
                // is tapped, and that list is replaced further down in this method.
                adapterUnpackage.setOnItemClickListener { s, position ->
                    if (s == "logistics") {
                        val address1  = address
                        val bundle = Bundle().apply {
                            putString("address", address1)
                            putString("orderId", listUnpackage[position].orderId.toString())
                            putString("packageId", listUnpackage[position].id.toString())
                        }
                        // Logistics opens only when the package has a non-empty shippingCode.
                        // Otherwise a toast asks the user to wait.
                        if (listUnpackage[position].shippingCode != "") {
                            toActivity(GoodsOrderLogisticsActivity::class.java, bundle)
                        } else {
                            ToastUtil.showToast("商家处理中，请耐心等待")
                        }
                    }
                    if (s == "shop") {
                        toActivity(
                            ShopDetailActivity::class.java,
                            Bundle().apply {
                                putString("shopId", data.goodsInfo?.shopId)
                            }
                        )
                    }
                    if (s == "all") {
                        toActivity(
                            GoodsDetailActivity::class.java,
                            Bundle().apply {
                                putString("goodsId", listUnpackage[position].goodsId.toString())
                            }
                        )
                    }
                }
            } else {
                findViewById<RecyclerView>(R.id.recyclerGoods).adapter = adapterGoods
                // "refund" opens the refund form, and any other tag opens the goods detail.
                adapterGoods.setOnItemClickListener { s, position ->
                    if (s == "refund") {
                        order?.let {
                            toActivity(
                                GoodsRefundApplyActivity::class.java,
                                Bundle().apply {
                                    // Order-level extras are added only when present. The goods id
                                    // and the formatted real paid price come from the tapped item
                                    // in listGoods.
                                    it.isJdOrder?.let { isJdOrder ->
                                        putInt("isJdOrder", isJdOrder)
                                    }

                                    it.orderId?.let { orderId -> putString("orderId", orderId) }
                                    it.addressDto?.addressId?.let { addressId ->
                                        putString(
                                            "addressId",
                                            addressId
                                        )
                                    }
                                    putString("orderGoodsId", listGoods[position].orderGoodsId)
                                    putString("price", showPrice(listGoods[position].realPayPrice))
                                }
                            )
                        }
                    } else {
                        toActivity(
                            GoodsDetailActivity::class.java,
                            Bundle().apply {
                                putString("goodsId", listGoods[position].goodsId.toString())
                            }
                        )
                    }
                }
            }
            // A non-empty packageList replaces listUnpackage, and setData gives it to the adapter,
            // which was built lazily around the first list. A null or empty list keeps the
            // previous items.
            data.packageList?.let {
                if (it.isNotEmpty()) {
                    listUnpackage = it as ArrayList<GoodsOrderDetailBean.PackageListBean>
                    adapterUnpackage.setData(listUnpackage, 0)
                }
            }
            data.goodsInfo?.let { goodsInfo ->
                GlideUtils.setValue(this, goodsInfo.shopLogo, findViewById<ImageView>(R.id.ivShopLogo))
                findViewById<TextView>(R.id.tvShopName)?.text = goodsInfo.shopName
                findViewById<TextView>(R.id.tvShopName)?.setOnClickListener {
                    toActivity(
                        ShopDetailActivity::class.java,
                        Bundle().apply {
                            putString("shopId", goodsInfo.shopId)
                        }
                    )
                }
                goodsInfo.goodsList?.let {
                    if (it.isNotEmpty()) {
                        listGoods = it as ArrayList<GoodsBean.DataBean>
                        // The status is set on the adapter before setData, so the rows are drawn
                        // for the current status.
                        adapterGoods.orderStatus = orderStatus
                        adapterGoods.setData(listGoods, 0)
                    }
                }
            }
            data.userNote?.let {
                // An empty note shows "暂无". A null note leaves the previous text in place.
                findViewById<TextView>(R.id.tvRemark)?.text = it.ifEmpty { "暂无" }
            }
            // Exchange orders hide the goods, coupon and freight price rows and show ivDream1. The
            // paid amount is then shown without the currency sign.
            if (data.isExchange == 1) {
                findViewById<TextView>(R.id.tvGoodsPricesTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvGoodsPrices).visibility = View.GONE
                findViewById<TextView>(R.id.cash_pay_title).visibility = View.GONE
                findViewById<TextView>(R.id.tvCouponPrice).visibility = View.GONE
                findViewById<TextView>(R.id.tvFreightPriceTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvFreightPrice).visibility = View.GONE
                findViewById<View>(R.id.viewLine).visibility = View.GONE
                findViewById<ImageView>(R.id.ivDream1).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvGoodsPrices)?.text = "￥${showPrice(data.goodsPrice)}"
                // The coupon row and its title appear only when containCashAllowance is 1.
                findViewById<TextView>(R.id.tvCouponPrice)?.visibility =
                    if (data.containCashAllowance == 1) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.cash_pay_title)?.visibility =
                    if (data.containCashAllowance == 1) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvCouponPrice)?.text =
                    "-￥${showPrice(data.shopCouponPrice)}"
                findViewById<TextView>(R.id.tvFreightPrice)?.text =
                    "￥${showPrice(data.shippingPrice)}"
                findViewById<ImageView>(R.id.ivDream1).visibility = View.GONE
            }
            // Any receiveId above 0 shows a paid amount of "0". Example: receiveId 5 on a
            // non-exchange order shows "￥0".
            val payAmount = if (data.receiveId != null && data.receiveId!! > 0) {
                "0"
            } else {
                showPrice(data.totalAmount)
            }
            findViewById<TextView>(R.id.tvPayPrices)?.text =
                "${if (data.isExchange == 1) "" else "￥"}${payAmount}"
            findViewById<TextView>(R.id.tvOrderSn)?.text =
                "${data.orderSn} | "
            findViewById<TextView>(R.id.tvOrderTime)?.text = data.createTime

            // Elvis binds tighter than ">", so each value defaults to 0.0 before the comparison.
            // Both must be positive: givingForCash 2.0 with givingDreamAmount 0 hides the award
            // row.
            if (data.givingForCash ?: 0.00 > 0.00 && (data.givingDreamAmount ?: 0.00 > 0.00)) {
                findViewById<LinearLayout>(R.id.llAward)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAwardPrice)?.text = showPrice(data.givingForCash)
                findViewById<TextView>(R.id.tvAwardNum)?.text = showPrice(data.givingDreamAmount)
            } else {
                findViewById<LinearLayout>(R.id.llAward)?.visibility = View.GONE
            }
            // Called only after every field of the loaded order has been applied.
            show()
        }
    }

    /**
     * Returns the delOrder flag with RESULT_OK and closes, so the caller receives no orderStatus
     * on this path.
     */
    fun goodsOrderDelSuccess() {
        setResult(RESULT_OK, Intent().putExtra("delOrder", true))
        finish()
    }

    /**
     * Replaced with the server list on each load, then given to adapterGoods through setData.
     */
    private var listGoods = arrayListOf<GoodsBean.DataBean>()
    private val adapterGoods: GoodsOrderDetailGoodsAdapter by lazy {
        GoodsOrderDetailGoodsAdapter(
            this, listGoods
        )
    }

    /**
     * Same pattern as listGoods, used only when the order is split into packages.
     */
    private var listUnpackage = arrayListOf<GoodsOrderDetailBean.PackageListBean>()
    private val adapterUnpackage: UnpackOrderDetailAdapter by lazy {
        UnpackOrderDetailAdapter(
            this, listUnpackage
        )
    }
    /**
     * Built from addressDto in getSuccess and empty before the first load.
     */
    var address: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Any "orderState" message triggers a full reload on the main thread. Other messages are
        // ignored.
        if (messageEvent.message == "orderState") initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer prevents ticks and onFinish reloads from running after the activity
        // is gone.
        timer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the result is set here. Calling super keeps the default back behaviour, so the
            // activity still closes.
            setResult(RESULT_OK, Intent().putExtra("orderStatus", orderStatus))
        }
        return super.onKeyDown(keyCode, event)
    }
}
