/*
 * Takes payment for a shop order, starting from one of two intent inputs: a bare order id with a
 * pre-formatted amount, or a serialized order bean. The screen shows the amount and a countdown,
 * and the user picks payment type 1, 2 or 3 before confirming. Type 2 opens a WeChat mini program
 * page and closes at once. Type 1 asks the presenter for Alipay data, which aLiPaySuccess hands to
 * the UnifyPay plugin. Type 3 goes through goodsPay, and getPaySuccess turns a returned PayBean
 * into the success screen. The order id under "current_order_id" is cleared in initView and saved
 * again only just before the screen closes for an external payment.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.loginlibrary.bean.PayBean
import com.jallerex.loginlibrary.pay.PayResult
import com.jallerex.loginlibrary.pay.PayUtils
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.GoodsOrderSubmitBean.DataBean
import com.jallerex.shoplibrary.presenter.shop.GoodsPayPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.view.DialogViews

import org.greenrobot.eventbus.EventBus

/*
* 商品订单支付
* */
@ClassPath(path = "good_to_pay")
class GoodsPayActivity: BaseActivity<GoodsPayActivity, GoodsPayPresenter>() {

    //1-支付宝 2-微信 3-云支付
   private var payType = 0

    /**
     * An empty value here selects the bean path in initData and in the order-id lookups below.
     */
    private val orderId: String by lazy { intent.getStringExtra("orderId") ?: "" }

    /**
     * Lazy, so the cast only runs when orderId is empty; a launch that carries orderId does not
     * have to supply "info".
     */
    private val orderInfo: DataBean by lazy {
        intent.getSerializableExtra("info") as DataBean
    }
    /**
     * Joined ids sent with every payment request; in id mode it is just orderId.
     */
    private var orderIds = ""
    /**
     * Display string: passed in ready-made in id mode, formatted with showPrice from the bean
     * otherwise.
     */
    private var totalAmount = ""

    override fun getLayout() = R.layout.activity_goods_pay
    override fun initPresenter() = GoodsPayPresenter()

    override fun initData() {
        super.initData()
        // setInfo is not called on this branch, so amount, countdown and button label are not set
        // here; goodsOrderPayTime is asked for the order's pay time instead.
        if(orderId.isNotEmpty()){
            mPresenter?.goodsOrderPayTime(orderId)
            orderIds = orderId
            totalAmount= intent.getStringExtra("totalAmount")?:""
        }else{
            totalAmount = showPrice(orderInfo.totalAmount)
            orderIds = StringUtils.listToString(orderInfo.orderIds)
            setInfo(orderInfo)
        }
    }

    override fun initView() {
        super.initView()
        getheadLayout().apply {
            setTitle("支付订单")
            setOnBackListener { exit() }
        }
        // Drops any id left by an earlier payment; the WeChat branch and aLiPaySuccess save a
        // fresh one just before finishing.
        SpUtils.getInstance().remove("current_order_id")
    }

    /*
* 设置数据
* */
    fun setInfo(data: DataBean){
        findViewById<TextView>(R.id.tvPayPrices)?.text = totalAmount
        // expireTime is taken as seconds: 900 becomes 900000 ms, ticking once a second. If it is
        // null, no timer starts and the pay button is never disabled.
        data.expireTime?.run {
            val sui = this*1000
          timer = object : CountDownTimer(sui.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.tvTime)?.text = "支付剩余时间：${ToolUtils.setTime(millisUntilFinished/1000)}"
                }
                // When the time runs out, the pay button is disabled and greyed, so no further
                // payment can be started from this screen.
                override fun onFinish() {
                    findViewById<TextView>(R.id.tvPay).apply {
                        isEnabled= false
                        setBackgroundResource(R.drawable.backg_25)
                        setTextColor(ContextCompat.getColor(this@GoodsPayActivity,R.color.font3))
                    }
                }
            }
            timer?.start()
        }
        findViewById<TextView>(R.id.tvPay)?.text="确认支付  ￥$totalAmount"
        show()
        //显示信息
    }

    override fun onClick() {
        super.onClick()
        setViewClick({
            // The clicked view is compared with each view looked up again, which picks the branch.
            when(it){
                findViewById<LinearLayout>(R.id.llAlipay)-> { payType = 1;cut() }
                findViewById<LinearLayout>(R.id.llWechat)-> { payType = 2;cut() }
                findViewById<LinearLayout>(R.id.llCloudPay)-> { payType = 3;cut() }
                findViewById<TextView>(R.id.tvPay)-> {
                    // 0 is the initial value, meaning no method has been chosen yet.
                    if(payType==0){
                        ToastUtil.showToast("请选择支付方式")
                        return@setViewClick
                    }
                    when(payType){
                        2->{
                            // 创建微信API
                            val mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
                            val req = WXLaunchMiniProgram.Req()
                            req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                            req.path = "pages/combo/paymentWeChat/paymentWeChat?orderIds=$orderIds"     //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            // With the literal "prod_release", neither prefix matches, so the type
                            // is 0.
                            req.miniprogramType =  when{
                                "prod_release".startsWith("dev") -> 1
                                "prod_release".startsWith("check") -> 2
                                else -> 0
                            }
                            mWXApi.sendReq(req)
                            // In bean mode a single id is kept, and anything else gives "": ["A"]
                            // gives "A", while ["A","B"], an empty list or null give "".
                            val orderSn = if (orderId.isNotEmpty()) orderId else {
                                orderInfo.orderIds?.run {
                                    if(this.isNotEmpty()) {
                                        if(this.size==1){
                                            this[0]
                                        }else ""
                                    } else ""
                                }?:""
                            }
                            SpUtils.getInstance().save("current_order_id", orderSn)
                            // The screen closes right after the request is sent; the WeChat result
                            // is not awaited here.
                            finish()
                        }
                        1-> {
                            // The presenter gets the joined ids with payType 1; its reply is
                            // expected at aLiPaySuccess.
                            val map = HashMap<String,Any>()
                            map["orderIds"] = orderIds
                            map["payType"] = payType
                            mPresenter!!.aliPayOfGoods(map)
                        }
                        3-> requestPay()
                    }
                }
            }
        }, true,
            findViewById<LinearLayout>(R.id.llAlipay),
            findViewById<LinearLayout>(R.id.llWechat),
            findViewById<LinearLayout>(R.id.llCloudPay),
            findViewById<TextView>(R.id.tvPay))
    }

    //切换选中的支付方式
    private fun cut(){
       findViewById<ImageView>(R.id.ivAlipay).isSelected = payType == 1
       findViewById<ImageView>(R.id.ivWechat).isSelected = payType == 2
       findViewById<ImageView>(R.id.ivCloud).isSelected = payType == 3
    }

    /**
     * 请求订单支付
     */
    fun requestPay() {
        // Nothing is sent while isRequest is true.
        if (!isRequest) mPresenter?.goodsPay(orderIds,payType)
    }


    /**
     * 支付成功
     */
    fun getPaySuccess(pay_type:Int,data: PayBean.DataBean) {
        // Type 3 needs no client SDK step; other types run PayUtils first, and only resultStatus 0
        // counts as success.
        when (pay_type) {
            3 ->{
                paySuccess(showPrice(data.givingDreamAmount),showPrice(data.givingForCash))
            }
            else -> {
                PayUtils.pay(this, data, pay_type) { result: PayResult?, resultStatus: Int ->
                    if (resultStatus == 0) {
                        paySuccess(showPrice(data.givingDreamAmount),showPrice(data.givingForCash))
                    } else ToastUtil.showToast("支付失败")
                }
            }
        }
    }


    /**
     * payWX and payAliPay differ only in the channel code placed on the UnifyPay request.
     */
    private fun payWX(appPayRequest: String) {
        val payRequest = UnifyPayRequest()
        payRequest.payChannel = "01"
        payRequest.payData = appPayRequest
        Log.d("ddebug","payWX ===> ${payRequest.payData}")
        UnifyPayPlugin.getInstance(this).sendPayRequest(payRequest)
    }

    private fun payAliPay(appPayRequest: String) {
        val payRequest = UnifyPayRequest()
        payRequest.payChannel = "02"   //支付宝参数
        payRequest.payData = appPayRequest
        UnifyPayPlugin.getInstance(this).sendPayRequest(payRequest)
    }



    /**
     * The "orderState" event is posted before moving on, so subscribers learn the order changed;
     * the success screen gets the total and both formatted giving amounts.
     */
    fun paySuccess(givingDreamAmount: String,givingForCash: String){
        EventBus.getDefault().post(MessageEvent("orderState"))
        val bundle = Bundle()
        bundle.putString("totalAmount", totalAmount)
        bundle.putString("givingDreamAmount", givingDreamAmount)
        bundle.putString("givingForCash", givingForCash)
        toActivity(GoodsPaySuccessActivity::class.java,bundle)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through the same confirmation as the title back button, and returning
        // true consumes it.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            exit()
           return true
        }
       return super.onKeyDown(keyCode, event)

    }

    fun exit(){
        // Only choice 0 ("确定离开") closes the screen; any other choice keeps the user on the payment
        // page.
        DialogViews.showDialogHint(this, "您确定要放弃付款么？", "超过订单支付时效后，订单将会被取消哦", "确定离开", "继续支付") {
            when (it) {
                0 -> {
                    this.finish()
                }
            }
        }
    }

    /**
     * Set in setInfo and cancelled in onDestroy, so the ticks stop once the activity is gone.
     */
    private var timer : CountDownTimer?=null

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    fun aLiPaySuccess(datas: PayBean.DataBean){
        val payRequest = UnifyPayRequest()
        payRequest.payChannel = "04"
        // The whole bean is serialized to JSON as the plugin's pay data.
        payRequest.payData = JsonUtil.parseObjToJson(datas)
        UnifyPayPlugin.getInstance(this).sendPayRequest(payRequest)

        // Uses the same single-id rule as the WeChat branch before saving and finishing.
        val orderSn = if (orderId.isNotEmpty()) orderId else {
            orderInfo.orderIds?.run {
                if(this.isNotEmpty()) {
                    if(this.size==1){
                        this[0]
                    }else ""
                } else ""
            }?:""
        }
        SpUtils.getInstance().save("current_order_id", orderSn)
        finish()
    }
}
