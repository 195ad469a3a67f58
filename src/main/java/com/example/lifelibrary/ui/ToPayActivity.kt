/*
 * Shows an order's name and price, lets the user pick a payment method, and starts the matching
 * payment flow for the order id passed in the intent. initData asks the presenter for the order's
 * pay time, and setInfo starts a once-per-second countdown on the handler that closes the screen
 * when it runs out. The option listeners store the chosen method in payType, and the toPay
 * listener reads it to either call a presenter payment method or open a WeChat mini program. The
 * public ...Success methods take the returned payment data to the next step. Leaving goes through
 * a confirm dialog, and a "paySuccess" EventBus message closes the screen.
 */
package com.example.lifelibrary.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LklPayStatusBean
import com.example.lifelibrary.presenter.LifeToPayPresenter
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.loginlibrary.bean.PayBean
import com.jallerex.loginlibrary.pay.PayUtils
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.activity_to_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ClassPath(path = "near_to_pay")
class ToPayActivity : BaseActivity<ToPayActivity, LifeToPayPresenter>() {
    /**
     * 0 means nothing chosen yet; the option listeners set 1, 2, 4 or 5 depending on
     * paymentChannel and which option was tapped.
     */
    var payType = 0
    private val handler = Handler()
    /**
     * Falls back to empty when the extra is missing, so the isEmpty checks before saving
     * current_order_id skip the save.
     */
    val orderId: String by lazy { intent.getStringExtra("orderId") ?: "" }
    /**
     * Picks the 0/1 suffix stored with the order id, and whether leaving just closes the screen
     * instead of cancelling on the server.
     */
    val isGroupOrder: Boolean by lazy { intent.getBooleanExtra("isGroupOrder", false) }
    val isGovernment: Boolean by lazy { intent.getBooleanExtra("isGovernment", false) }
    override fun getLayout() = R.layout.activity_to_pay

    override fun initPresenter(): LifeToPayPresenter {
        return LifeToPayPresenter()
    }

    /**
     * Called from onDestroy so no queued tick updates orderTime or calls finish after the activity
     * is gone.
     */
    private fun removeCountDOwn() {
        handler.removeCallbacks(countDown)
    }

    /**
     * Seconds left, set from expireTime and lowered by one per tick; it ends at -1 after the final
     * tick.
     */
    var times: Int = 0

    override fun initData() {
        super.initData()
        mPresenter?.goodsOrderPayTime(orderId)
    }

    override fun initView() {
        super.initView()
        show()
        // Paired with unregister in onDestroy; both must stay in step so EventBus does not keep a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
        getheadLayout().tvTitle!!.text = "支付订单"
        getheadLayout().setOnBackListener { showDiscardDialog() }
        var price = intent.getStringExtra("price")
        var comboName = intent.getStringExtra("comboName")
        // A value of 2 switches the zhifubao and weixin options to payType 5 and 4 below.
        var paymentChannel = intent.getIntExtra("paymentChannel", 0)
        name.text = comboName
        payPrice.text = "￥$price"
        toPay.setOnClickListener {
            LogUtil.e("channel", "$paymentChannel")
            // With channel 2, the buttons set payType 5 and 4, and both go to payOfLocalLifeLkl, as
            // does 4 (云支付) on any channel. Otherwise 1 goes to aliPayOfLocalLife and 2 opens the
            // mini program. These values must match the listeners set below.
            if (paymentChannel == 2 || payType == 4) {
                // Marks an lkl payment as started; lklOrderStatusSuccess later overwrites it with
                // the reported order status.
                flag = "1"
                // On this branch payType 1 or 2 matches no case, so the tap does nothing.
                when (payType) {
                    0 -> {
                        ToastUtil.showToast("请选择支付方式")
                        return@setOnClickListener
                    }
                    4 -> {
                        var map = HashMap<String, Any>()
                        map["orderId"] = orderId
                        map["payType"] = payType
                        mPresenter!!.payOfLocalLifeLkl(map)
                        return@setOnClickListener
                    }
                    5 -> {
                        var map = HashMap<String, Any>()
                        map["orderId"] = orderId
                        map["payType"] = payType
                        mPresenter!!.payOfLocalLifeLkl(map)
                        return@setOnClickListener
                    }
                }
            } else {
                when (payType) {
                    0 -> {
                        ToastUtil.showToast("请选择支付方式")
                        return@setOnClickListener
                    }
                    2 -> {
                        var map = HashMap<String, Any>()
                        map["orderId"] = orderId
                        map["payType"] = payType
                        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                        // Opens the given page of the mini program with orderId in its query;
                        // miniprogramType below tests a fixed string that starts with neither
                        // prefix, so it is always 0.
                        val req = WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = "pages/combo/paymentWeChatLocal/paymentWeChatLocal?orderId=$orderId";                  // 拉起小程序后要跳转的页面路径
                        // 可选打开 开发版，体验版和正式版
                        req.miniprogramType = when {
                            "prod_release".startsWith("dev") -> 1
                            "prod_release".startsWith("check") -> 2
                            else -> 0
                        }
                        api.sendReq(req);
                        if (!TextUtils.isEmpty(orderId)) {
                            // Stored as "orderId,0" for group orders and "orderId,1" otherwise,
                            // e.g. "123,1"; initView clears this key, so only a payment started
                            // from this screen is recorded.
                            SpUtils.getInstance().save("current_order_id", orderId + "," + (if (isGroupOrder) 0 else 1))
                        }
                        return@setOnClickListener
                    }
                    1 -> {
                        var map = HashMap<String, Any>()
                        map["orderId"] = orderId
                        map["payType"] = payType
                        mPresenter!!.aliPayOfLocalLife(map)
                        return@setOnClickListener
                    }
                }
            }
        }
        // These payType values must match the cases handled by the toPay listener above.
        if (paymentChannel == 2) {
            zhifubao.setOnClickListener {
                payType = 5
                weixin.isChecked = false
                yun.isChecked = false
            }
            weixin.setOnClickListener {
                payType = 4
                zhifubao.isChecked = false
                yun.isChecked = false
            }
        } else {
            zhifubao.setOnClickListener {
                payType = 1
                weixin.isChecked = false
                yun.isChecked = false
            }
            weixin.setOnClickListener {
                payType = 2
                zhifubao.isChecked = false
                yun.isChecked = false
            }
        }

        // The yun option is 4 on every channel, so it always goes to payOfLocalLifeLkl.
        yun.setOnClickListener {
            payType = 4
            zhifubao.isChecked = false
            weixin.isChecked = false
        }
        // Clears both keys when the screen opens so values left from an earlier order are not
        // reused.
        SpUtils.getInstance().remove("is_lkl")
        SpUtils.getInstance().remove("current_order_id")
    }


    override fun onDestroy() {
        super.onDestroy()
        removeCountDOwn()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the time, then either schedules the next tick or closes the screen, then decrements;
     * with times = 2 it shows 2, 1, 0 one second apart and finishes on 0.
     */
    private val countDown = object : Runnable {
        override fun run() {
            orderTime.text = "支付剩余时间：" + ToolUtils.setTime(times.toLong())
            if (times > 0) {
                handler.postDelayed(this, 1000)
            } else {
                finish()
            }
            times--
        }
    }

    /**
     * A null expireTime starts no countdown; a delay of 0 posts the first tick right away.
     */
    fun setInfo(data: GoodsOrderSubmitBean.DataBean) {
        data.expireTime?.let {
            times = it.toInt()
            handler.postDelayed(countDown, 0)
        }
    }

    var flag: String = ""

    /**
     * Passes payType so PayUtils knows which method it is handling; result code 0 opens the
     * success screen and closes this one, and any other code only shows a failure toast.
     */
    fun paySuccess(data: PayBean.DataBean) {
        PayUtils.pay(this, data, payType) { result, code ->
            if (code == 0) {
                toActivity(ToPaySuccessActivity::class.java, null)
                finish()
            } else {
                ToastUtil.showToast("支付失败")
            }
        }
    }

    /**
     * @param  dataBean 支付宝下单返回的params
     */
    fun aLiPaySuccess(dataBean: PayBean.DataBean) {
        // The whole bean is serialized to JSON as payData, and the channel code is sent as given.
        val payRequest = UnifyPayRequest()
        payRequest.payChannel = "04"
        payRequest.payData = JsonUtil.parseObjToJson(dataBean)
        UnifyPayPlugin.getInstance(this).sendPayRequest(payRequest);
        // Uses the same "orderId,0|1" format as the mini program path.
        if (!TextUtils.isEmpty(orderId)) {
            SpUtils.getInstance().save("current_order_id", orderId + "," + (if (isGroupOrder) 0 else 1))
        }
    }

    /**
     * Opens LklWebViewActivity with the counter url (null if resp_data is null), the order id and
     * the same 0 for group, 1 otherwise type code.
     */
    fun lklALiPaySuccess(dataBean: PayBean.DataBean) {
        var intent = Intent(this, LklWebViewActivity::class.java)
        var bundle = Bundle()
        bundle.putString("url", dataBean.resp_data?.counter_url)
        bundle.putString("orderId", orderId)
        bundle.putInt("type", if (isGroupOrder) 0 else 1)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun cancelOrderPaySuccess() {
        finish()
    }


    /**
     * Only the "cancel" choice acts; any other type passed to the listener does nothing.
     */
    private fun showDiscardDialog() {
        DialogViews.showDialogHint(
            this, "您确定要放弃付款么？", "超过订单支付时效后，订单将会被取消哦", "确定离开", "继续支付",
            object : OnItemClickListener {
                override fun onItemClick(type: Any, position: Int, position2: Int) {
                    when (type) {
                        "cancel" -> {
                            // Non-group orders are cancelled through the presenter, and the screen
                            // closes later in cancelOrderPaySuccess; group orders just close.
                            if (!isGroupOrder) {
                                var map = HashMap<String, Any>()
                                map["orderId"] = orderId
                                if (isGovernment) {
                                    // Government orders use cancelOrderPay, all others use
                                    // cancelOrder.
                                    mPresenter!!.cancelOrderPay(map)
                                } else {
                                    mPresenter!!.cancelOrder(map)
                                }
                            } else {
                                finish()
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * The hardware back key opens the same dialog as the title bar back button and consumes the
     * event, so the activity does not close directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDiscardDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stores the order status as text in flag, replacing the "1" set when the lkl payment was
     * started.
     */
    fun lklOrderStatusSuccess(it: LklPayStatusBean.DataBean) {
        flag = it.orderStatus.toString()

    }

    /**
     * Runs on the main thread, so it can call finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            "paySuccess" -> {
                finish()
            }
        }
    }
}
