/*
 * Shows the confirmation page for buying a combo and submits the order. initView reads the combo
 * bean from the intent, copies its per-unit amounts into fields and sets the page up for one of
 * three display modes. initData then asks the presenter for the confirm page, and the presenter's
 * getOrderSuccess callback fills in the shop details, the user's deduction balance and the totals.
 * The pay button sends one of two kinds of order request. Each success callback opens the next
 * page and finishes this one.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.LifeComboDetailBean
import com.example.lifelibrary.bean.LifeOrderConfirmBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.presenter.LifeOrderConfirmPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.XImageView

/**
 * 套餐购买 订单提交
 */
class LifeOrderActivity : BaseActivity<LifeOrderActivity, LifeOrderConfirmPresenter>() {
    /**
     * Per-unit integral amount from the bean. Only type 3 uses it as the price, multiplied by
     * numbers in initPrice.
     */
    var integral = 0.0
    private var inventory = 0
    /**
     * Account deduction balance from the confirm-page response. It stays 0 until getOrderSuccess
     * runs.
     */
    private var userForCash = 0.0
    var price: Double = 0.0
    /**
     * Per-unit deduction ceiling from the bean. initPrice scales it into forCash for type 1.
     */
    private var maxForCash = 0.0
    private var givingForCash: Double = 0.0
    /**
     * Channel from the submit response. Only value 2 is passed on to the pay page; anything else
     * is sent as 0.
     */
    private var paymentChannel = 0
    /**
     * Total for the current quantity. getOrderSuccess seeds it from the server price, then
     * initPrice recomputes it for types 1 to 3. Type 3 orders send it as dreamAmount.
     */
    private var allPrice: Double = 0.0
    /**
     * Deduction needed for the current quantity (maxForCash × numbers). It is set only for type 1,
     * and the pay check compares it against userForCash.
     */
    private var forCash: Double = 0.0
    private var givingDreamAmount = 0.0
    /**
     * Display and order mode from the bean: 1 is cash with deduction, 2 is price with gifts, and
     * any other value takes the integral branch. Type 3 also gets the exchange label and the
     * exchange order path.
     */
    var type = 0
    /**
     * Quantity multiplier used in every total in initPrice and sent as buyNumber.
     */
    var numbers = 1


    //接收参数
    private val shopId: Int by lazy { intent.getIntExtra("shopId", 0) }
    private val promoteId: Int by lazy { intent.getIntExtra("promoteId", 0) }
    private val orderId: Int by lazy { intent.getIntExtra("orderId", 0) }
    private val crossId: Int by lazy { intent.getIntExtra("crossId", 0) }
    private val crossComboId: Int by lazy { intent.getIntExtra("crossComboId", 0) }
    private val ccdId: Int by lazy { intent.getIntExtra("ccdId", 0) }
    private val groupId: Int by lazy { intent.getIntExtra("groupId", 0) }
    private val subjectId: Int by lazy { intent.getIntExtra("subjectId", 0) }
    /**
     * Name of an earlier activity that the success callbacks close through ActivityController. An
     * empty string skips that step.
     */
    private val className: String by lazy { intent.getStringExtra("className") ?: "" }
    /**
     * lateinit, so it must be assigned in initView before initData or a click reads it, or the
     * access throws.
     */
    private lateinit var data: LifeComboDetailBean.DataBean

    override fun getLayout(): Int {
        return R.layout.activity_life_order
    }

    override fun initPresenter(): LifeOrderConfirmPresenter {
        return LifeOrderConfirmPresenter()
    }

    /**
     * Reads data.comboId, so it depends on initView having already assigned data. The presenter's
     * response comes back through getOrderSuccess.
     */
    override fun initData() {
        super.initData()
        val hashMap = HashMap<String, Any>()
        hashMap["comboId"] = data.comboId
        mPresenter!!.confirmPage(hashMap)
    }

    override fun initView() {
        super.initView()
        getheadLayout().tvTitle!!.text = "确认订单"
        // Throws if the "data" extra is missing or not this bean type, because the cast target is
        // non-null.
        data = intent.getSerializableExtra("data") as LifeComboDetailBean.DataBean
        type = data.type
        givingDreamAmount = data.givingDreamAmount
        givingForCash = data.givingForCash
        inventory = data.inventory
        maxForCash = data.maxForCash
        // price and integral fall back to 0.0 when the bean leaves them null, which keeps later
        // multiplications valid.
        price = data.price ?: 0.0
        integral = data.integral ?: 0.0
        val prices = showPrice(price)

        // Type 1 shows totalPrice with the deduction badge and hides the gift rows. The else
        // branch serves type 2 and every other type, switching individual views on type == 2.
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tvUnit)?.apply {
                    visibility = View.VISIBLE
                }
                // Computed but not read afterwards in this branch.
                val maxFor = showPrice(data.maxForCash)
                findViewById<TextView>(R.id.tvPrice)?.apply {
                    text = showPrice(data.totalPrice)
                }
                findViewById<ImageView>(R.id.ivVouch)?.apply {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ivVouch)?.apply {
                    setImageResource(R.drawable.vouch_img)
                }
                findViewById<LinearLayout>(R.id.llVouch)?.apply {
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.llVouch)?.apply {
                    isSelected = false
                }
                findViewById<TextView>(R.id.tvVouch)?.apply {
                    // Shows the price left after deduction using the bean's per-unit price.
                    text = "抵现后￥" + showPrice(data.price)
                }
                findViewById<LinearLayout>(R.id.llVouch)?.apply {
                    setBackgroundResource(R.drawable.main_change_shop_di_bg)
                }
                findViewById<LinearLayout>(R.id.llGive)?.apply {
                    visibility = View.GONE
                }
                //抵现
                findViewById<TextView>(R.id.tvUnit1)?.apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.ivVouch1)?.apply {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ivVouch1)?.apply {
                    setImageResource(R.drawable.vouch_img)
                }
                findViewById<TextView>(R.id.zpngji_price)?.apply {
                    text = data.price.toString()
                }
                // Uses a non-null findViewById, so a layout without these ids would throw here,
                // unlike the ?.apply calls above.
                findViewById<LinearLayout>(R.id.discount).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linZeng).visibility = View.INVISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.tvUnit)?.apply {
                    visibility = if (type == 2) View.VISIBLE else View.GONE
                }
                findViewById<TextView>(R.id.tvPrice)?.apply {
                    // Type 2 shows the cash price. Other types show the integral amount in the
                    // same field.
                    text = if (type == 2) prices else showPrice(data.integral)
                }
                findViewById<ImageView>(R.id.ivVouch)?.apply {
                    visibility = if (type == 2) View.GONE else View.VISIBLE
                }
                findViewById<ImageView>(R.id.ivVouch)?.apply {
                    setImageResource(R.drawable.dream_img)
                }
                findViewById<LinearLayout>(R.id.llVouch)?.apply {
                    setBackgroundResource(R.drawable.main_change_shop_song_bg)
                }
                //增送显示
                if (type == 2) {//增送
                    findViewById<LinearLayout>(R.id.llVouch)?.apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.llVouch)?.apply {
                        isSelected = true
                    }
                    //送百分比
                    val give: Int = data.giveRatio()
                    findViewById<TextView>(R.id.tvVouch)?.apply {
                        text = "送" + give + "%(" + showPrice(data.givingForCash)
                    }
                    findViewById<LinearLayout>(R.id.llGive)?.apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tvGivePrice)?.apply {
                        text = "+"+ showPrice(data.givingDreamAmount)
                    }
                } else { //梦想金
                    findViewById<LinearLayout>(R.id.llVouch)?.apply {
                        visibility = View.GONE
                    }
                    // Integral mode hides the deduction badge and shows the dream row instead.
                    findViewById<LinearLayout>(R.id.dream_lin).visibility = View.VISIBLE

                }
                //梦想金显示
                findViewById<TextView>(R.id.tvUnit1)?.apply {
                    visibility = if (type == 2) View.VISIBLE else View.GONE
                }
                findViewById<TextView>(R.id.zpngji_price)?.apply {
                    text = if (type == 2) prices else showPrice(data.integral)
                }
                findViewById<ImageView>(R.id.ivVouch1)?.apply {
                    visibility = if (type == 2) View.GONE else View.VISIBLE
                }
                findViewById<ImageView>(R.id.ivVouch1)?.apply {
                    setImageResource(R.drawable.dream_img)
                }
                findViewById<LinearLayout>(R.id.discount).visibility = if (type == 2){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                findViewById<LinearLayout>(R.id.linZeng).visibility = if (type == 2){
                    View.VISIBLE
                }else{

                    View.GONE
                }


            }
        }

        // Type 3 gets the exchange label and every other type gets the pay label. This matches the
        // two submit paths below.
        findViewById<TextView>(R.id.toPay)?.apply {
            text = if (type == 3) "立即兑换" else "去支付"
        }
        findViewById<TextView>(R.id.toPay).setOnClickListener {

            // Only type 1 is checked. Example: userForCash 5.0 and forCash 8.0 block the order and
            // offer the earn route. Before the confirm page loads, both are 0 and the order goes
            // through.
            if (userForCash < forCash && type == 1) {//抵冲校验
                DialogViews.showDialogHint(this, "抵现金不足", "当前账户抵现金余额不足以支付该订单", "取消", "去赚礼金") {
                    // Only choice 1 from the hint dialog opens the earn route, passing type 2. Any
                    // other choice just closes the dialog.
                    if (it == 1)
                        RouteManager.getInstance().builder()
                            .setRoute("earn")
                            .setParms(Bundle().apply { putInt("type", 2) }).start()
                }
            } else {


                // Type 3 asks for confirmation in a dialog first, and only the confirm button
                // sends the order.
                if (type == 3) {//梦想金兑换折扣商品
                    val dialogMianFei = DialogViews.showDialog(
                        context, Gravity.CENTER,
                        com.jallerex.shoplibrary.R.style.styleBottom, com.jallerex.shoplibrary.R.layout.dialog_mianfei_sure
                    )
                    // The !! throws if the dialog has no window. The button views are looked up
                    // through that window.
                    val window = dialogMianFei.getWindow()!!
                    val cancel =
                        window.findViewById<TextView>(com.jallerex.shoplibrary.R.id.ivCancel_free)
                    val goShopping =
                        window.findViewById<TextView>(com.jallerex.shoplibrary.R.id.tvSure_free_sure)
                    cancel.setOnClickListener { dialogMianFei.dismiss() }
                    goShopping.setOnClickListener {
                        dialogMianFei.dismiss()
                        val hashMap = HashMap<String, Any>()
                        hashMap["comboId"] = data.comboId
                        hashMap["buyNumber"] = numbers
                        // allPrice holds integral × numbers once initPrice has run for type 3.
                        hashMap["dreamAmount"] = allPrice

                        // shopId and promoteId are not sent on this path.
                        if (orderId > 0) hashMap["orderId"] = orderId
                        if (crossId > 0) hashMap["crossId"] = crossId
                        if (crossComboId > 0) hashMap["crossComboId"] = crossComboId
                        if (ccdId > 0) hashMap["ccdId"] = ccdId
                        if (groupId > 0) hashMap["groupId"] = groupId
                        if (subjectId > 0) hashMap["subjectId"] = subjectId
                        mPresenter!!.submitXFreeComboOrder(hashMap)
                    }
                } else {//非梦想金兑换折扣商品
                    val hashMap = HashMap<String, Any>()
                    hashMap["comboId"] = data.comboId
                    hashMap["buyNumber"] = numbers
                    if (shopId > 0) hashMap["shopId"] = shopId
                    // A promotion also sends the stored user id. It is an empty string when none
                    // is saved.
                    if (promoteId > 0) {
                        hashMap["promoteId"] = promoteId
                        hashMap["userId"] = SpUtils.getInstance().getString(
                            Constants.USERID,
                            ""
                        ).toString()
                    }
                    if (orderId > 0) hashMap["orderId"] = orderId
                    if (crossId > 0) hashMap["crossId"] = crossId
                    if (crossComboId > 0) hashMap["crossComboId"] = crossComboId
                    if (ccdId > 0) hashMap["ccdId"] = ccdId
                    // Both paths share the same rule for optional ids: each one is added only when
                    // it is above 0.
                    if (groupId > 0) {
                        hashMap["groupId"] = groupId
                    }
                    if (subjectId > 0) hashMap["subjectId"] = subjectId
                    mPresenter!!.submitComboOrder(hashMap)
                }
            }
        }
    }

    /**
     * Recomputes totals from per-unit fields × numbers for the current type and writes them to the
     * views. Types other than 1 to 3 change nothing, so allPrice keeps the server value. Example:
     * type 2, price 19.9 and numbers 2 give allPrice 39.8.
     */
    private fun initPrice() {
        when (type) {
            1 -> {
                allPrice = price.times(numbers)
                forCash = maxForCash.times(numbers)
                findViewById<TextView>(R.id.zpngji_price).text = showPrice(price)
            }
            // Each gift amount is scaled by quantity and written to both the summary and the
            // gift-detail views.
            2 -> {
                allPrice = price.times(numbers)
                findViewById<TextView>(R.id.dixian).text =
                    showPrice(givingForCash.times(numbers))
                findViewById<TextView>(R.id.mengxiang).text =
                    showPrice(givingDreamAmount.times(numbers))
                //赠品详情
                findViewById<TextView>(R.id.offlineGivingForCashProportion).text =
                    showPrice(givingForCash.times(numbers))
                findViewById<TextView>(R.id.offlineGivingDreamAmountProportion).text =
                    showPrice(givingDreamAmount.times(numbers))

                findViewById<TextView>(R.id.zengNum).text =
                    "共" + numbers + "件，总计"
                val s = showPrice(allPrice)
                findViewById<TextView>(R.id.zengPrice).text =
                    "￥$s"
                findViewById<TextView>(R.id.zpngji_price).text = s
            }
            3 -> {
                allPrice = integral.times(numbers)
                findViewById<TextView>(R.id.zpngji_price).text =
                    showPrice(allPrice)
            }
        }

    }

    /**
     * The presenter calls this with the confirm-page response. A null response throws at the !!
     * below.
     */
    fun getOrderSuccess(data: LifeOrderConfirmBean.DataBean?) {
        // For types 1 to 3, initPrice replaces this seed value with a recomputed total.
        allPrice = data!!.price
        // Stores the balance that the type 1 pay check compares against forCash.
        userForCash = data.userForCash
        GlideUtils.setValue(
            this,
            data.shopLogo,
            findViewById<XImageView>(R.id.shopIcon)
        )
        GlideUtils.setValue(
            this,
            data.comboBanner,
            findViewById<XImageView>(R.id.ivImages)
        )
        findViewById<TextView>(R.id.shopName).text = data.shopName
        findViewById<TextView>(R.id.tvName).text = data.comboName
        // Must run after the fields above are set. show() then reveals the filled page.
        initPrice()
        show()
    }

    /**
     * Success callback for submitComboOrder. It sends the order id, formatted real price and combo
     * name as strings to ToPayActivity, then finishes this screen.
     */
    fun SunmitOrderSuccess(data: SubmitComboOrderBean.DataBean?) {
        val bundle = Bundle()
        bundle.putString("orderId", data!!.orderId.toString())
        bundle.putString("price", showPrice(data.realPayPrice))
        // this.data is the combo bean field, not the response parameter of the same name.
        bundle.putString("comboName", this.data.comboName.toString())
        bundle.putBoolean("isGroupOrder", true)
        paymentChannel = data.paymentChannel
        if (paymentChannel == 2) {
            bundle.putInt("paymentChannel", data.paymentChannel)
        } else {
            bundle.putInt("paymentChannel", 0)
        }

        // The payment page opens before this activity and the one named by className are closed.
        toActivity(ToPayActivity::class.java, bundle)
        if (className.isNotEmpty())
            ActivityController.removeActivity(className)
        finish()

    }

    /**
     * Success callback for the exchange order. It routes to the success page with orderId as an
     * Int; it is omitted when the response is null.
     */
    fun dreamOrderSuccess(dataBean: SubmitComboOrderBean.DataBean?) {
        val bundle = Bundle()
        dataBean?.apply { bundle.putInt("orderId", orderId) }
        RouteManager.getInstance().builder().setRoute("near_pay_success")
            .setParms(bundle)
            .start()
        if (className.isNotEmpty())
            ActivityController.removeActivity(className)
        finish()
    }
}
