/*
 * Runs the in-store payment screen: the user types a total spend, and the screen works out the
 * wallet and dream-coin deductions, the amount still to pay and the rewards, then submits the
 * order through StorePayPresenter. initView wires the input, the two deduction dialogs and the
 * confirm button, then calls requestData. The presenter answers through getStoreDetailSuccess
 * (balances, payment channel, linked merchant) and showCombo (deduction and profit ratios, or a
 * redirect away when buying is off). Every edit or dialog choice flows through setStorePayStatus,
 * which recomputes in a cascade. Until both callbacks arrive, the balances and ratios stay 0, so
 * any amounts computed before then come out as 0.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.ComboShowOrderBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.presenter.StorePayPresenter
import com.example.lifelibrary.view.DialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.activity_store_pay.*

/*
店内买单
 */
class StorePayActivity : BaseActivity<StorePayActivity, StorePayPresenter>() {
    private var payablePrice = 0.0//可支付金额
    private var userForCashAmount = 0.0//钱包余额
    private var userForDreamAmount = 0.0//梦想币余额
    private var realPayPrice = 0.0//实付金额
    private val shopId: Int by lazy { intent.getIntExtra("shopId", 0) }
    private val salespersonId: String by lazy { intent.getStringExtra("salespersonId") ?: "" }//收银员 员工工号

    private var cashDeductionRange = 0.0//钱包可抵扣范围
    private var exchangeDeductionRange = 0.0//梦想币可抵扣范围
    private var giveCashRange = 0//梦想币赠送比例
    private var reservedSurrenderProfits = 0.0//预留让利外卖金额
    private var restrictStatus = 0//梦想币使用限制
    private var shopSurrenderProfits = 0.0//商家让利比例

    // Sends two requests keyed only by shopId. The results arrive in getStoreDetailSuccess and
    // showCombo.
    private fun requestData() {
        val map = HashMap<String, Any>()
        map["shopId"] = shopId
        mPresenter?.detailForLocalLifeNew(map)
        //折算比例
        mPresenter?.findConversionRatio(map)

    }

    override fun getLayout(): Int {
        return R.layout.activity_store_pay
    }

    override fun initPresenter(): StorePayPresenter {
        return StorePayPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().tvTitle!!.text = "到店买单"
        show()

        etTotalPrice.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        etTotalPrice.filters = arrayOf<InputFilter>(DotTwoFilter())
        etTotalPrice.requestFocus()
        // Each text change restarts the full recalculation (type 0), which resets both deductions
        // to their maximums.
        etTotalPrice.setEdit { setStorePayStatus(0) }
        llCash.setOnClickListener {
            // If the last wallet pick was item 3, the dialog is preset with the current amount;
            // otherwise it gets 0.
            val cash = if (lastUseCashItem == 3) useCashAmount else 0.0
            // The callback stores the picked item and amount, then recalculates from type 1, so
            // the dream-coin cap is rebuilt against the new wallet amount.
            DialogViews.showDialogSetCash(
                this,
                1,
                userForCashAmount,
                canUseMaxCash,
                lastUseCashItem,
                cash,
                returnFun = { position, value ->
                    lastUseCashItem = position
                    useCashAmount = value
                    tvUseCash.text = "- ¥" + showPrice(useCashAmount)
                    setStorePayStatus(1)
                }
            )

        }
        llDream.setOnClickListener {
            val dream = if (lastUseDreamItem == 3) useDreamAmount else 0.0
            // Type 2 recalculation only refreshes the totals and leaves the wallet amount
            // untouched.
            DialogViews.showDialogSetCash(
                this,
                2,
                userForDreamAmount,
                canUseMaxDream,
                lastUseDreamItem,
                dream,
                returnFun = { position, value ->
                    lastUseDreamItem = position
                    useDreamAmount = value
                    tvUseDream.text = "- ¥" + showPrice(useDreamAmount)
                    setStorePayStatus(2)
                }
            )

        }
        sure.setOnClickListener {
            // An empty field parses to 0, so this branch also covers no input. Amounts from just
            // above 0 up to below 0.1 are rejected by the next check.
            if (payablePrice <= 0) {
                ToastUtil.showToast("请输入消费总额")
            } else if (payablePrice < 0.1) {
                ToastUtil.showToast("消费总额不能小于0.1元哦")
            } else {
                submitOrder()
            }
        }

        requestData()
    }

    private var canUseMaxCash = 0.0
    private var canUseMaxDream = 0.0
    private var useCashAmount = 0.0
    private var useDreamAmount = 0.0
    private var lastUseCashItem = 2//钱包上次选择项
    private var lastUseDreamItem = 2//梦想币上次选择项
    private var giveForCash = 0.0//梦想币赠送金额
    private var giveForDream = 0.0//可获得梦想币金额

    //type：0 消费总额输入 1 钱包选择 2 梦想币选择
    private fun setStorePayStatus(type: Int) {
        // The type blocks cascade: type 0 runs all three, type 1 skips the parsing block, and type
        // 2 only refreshes the totals.
        if (type < 1) {
            try {
                val toString = etTotalPrice.text.toString()
                // A lone "." cannot be parsed, so the field is cleared and the method returns
                // before anything is recomputed.
                if (toString == ".") {
                    etTotalPrice.setText("")
                    return
                }
                payablePrice = if (toString.isNotEmpty()) toString.toDouble() else 0.0
                // Example: with a spend of 100, a range of 0.1 and a wallet balance of 50, the cap
                // is CalcUtils.retain(10), limited to 50.
                canUseMaxCash =
                    CalcUtils.retain(
                        payablePrice * cashDeductionRange
                    ).coerceAtMost(userForCashAmount)
                useCashAmount = canUseMaxCash
                tvUseCash.text = "- ¥" + showPrice(useCashAmount)
                lastUseCashItem = 2
                lastUseDreamItem = 2
            } catch (e: NumberFormatException) {
            }
        }
        // Type 1 with restrictStatus not 0 leaves the dream amounts as they were.
        if (type < 2) {
            when (type) {
                1 -> {
                    //钱包
                    if (restrictStatus == 0) {
                        //可用最大
                        canUseMaxDream = CalcUtils.retain(
                            payablePrice * (shopSurrenderProfits - reservedSurrenderProfits) - useCashAmount//钱包金额
                        ).coerceAtMost(userForDreamAmount).coerceAtLeast(0.0)

                        useDreamAmount = canUseMaxDream
                        tvUseDream.text = "- ¥" + showPrice(useDreamAmount)
                        lastUseDreamItem = 2
                    }

                }
                0 -> {
                    //useCashAmount 钱包已经使用的金额
                    canUseMaxDream = if (restrictStatus == 0) {
                        CalcUtils.retain(
                            payablePrice * (shopSurrenderProfits - reservedSurrenderProfits) - useCashAmount//梦想币+钱包 商家让利总金额
                        )
                    } else {
                        CalcUtils.retain(
                            payablePrice * exchangeDeductionRange
                        )
                    }.coerceAtMost(userForDreamAmount).coerceAtLeast(0.0)
                    useDreamAmount = canUseMaxDream
                    tvUseDream.text = "- ¥" + showPrice(useDreamAmount)
                    lastUseDreamItem = 2
                }
            }
        }
        if (type < 3) {
            // With the numbers above: 100 − 10 − 5 = 85.
            realPayPrice = CalcUtils.retain(payablePrice - useCashAmount - useDreamAmount)
            tvRealPay.text = "￥" + showPrice(realPayPrice)

            setPayButtonText()
            // This is the net profit share left after both deductions, so in the example it is 15
            // − 10 − 5 = 0.
            giveForDream = CalcUtils.retain(
                payablePrice * (shopSurrenderProfits - reservedSurrenderProfits) - useCashAmount - useDreamAmount
            )
            tvGiveDream.text = showPrice(giveForDream)

            // giveCashRange is an integer multiplier on the dream reward.
            giveForCash = giveForDream * giveCashRange
            tvGiveCash.text = showPrice(giveForCash)
        }
    }

    private fun submitOrder() {
        val map = HashMap<String, Any>()
        // The ratios went through /100 in showCombo, so they go back here as percentage strings
        // via showPrice.
        map["cashDeductionRange"] = showPrice(cashDeductionRange * 100)
        map["exchangeBill"] = useDreamAmount
        map["exchangeDeductionRange"] = showPrice(exchangeDeductionRange * 100)
        map["forCash"] = useCashAmount
        map["giveCashRange"] = giveCashRange
        map["givingDreamAmount"] = giveForDream
        map["givingForCash"] = giveForCash
        map["originalPaymentAmount"] = payablePrice
        map["payablePrice"] = payablePrice
        map["paymentChannel"] = paymentChannelValue//支付通道
        map["realPayPrice"] = realPayPrice
        map["reservedSurrenderProfits"] = showPrice(reservedSurrenderProfits * 100)
        map["restrictStatus"] = restrictStatus
        map["shopId"] = shopId
        map["shopSurrenderProfits"] = showPrice(shopSurrenderProfits * 100)
        map["type"] = 4
        map["crossId"] = crossId
        // cashierId is sent only when the launching intent carried a salesperson id.
        if (salespersonId.isNotEmpty()) {//收银员
            map["cashierId"] = salespersonId
        }
        mPresenter?.submitShopOrder(map)
    }

    // Stores the balances and channel used by later calculations and by submitOrder, fills the
    // shop header, and refreshes the button label.
    fun getStoreDetailSuccess(data: DetailForLocalLifeBean.DataBean) {
        userForCashAmount = data.userForCash//钱包余额
        userForDreamAmount = data.userDreamAmount//梦想币余额
        paymentChannelValue = data.paymentChannel//支付通道

        tvShopName.text = data.shopName
        GlideUtils.setValue(this@StorePayActivity, data.shopLogo, ivShopLogo)
        crossStatus = data.crossStatus//是否关联商户
        crossId = data.crossId//关联商户
        // The threshold keeps its previous value (initially 0) when the server sends none.
        if (data.payablePriceThreshold != null) {
            payablePriceThreshold = data.payablePriceThreshold.toDouble()//门槛
        }
        setPayButtonText()
    }

    private var payablePriceThreshold = 0.0//门槛
    private var crossId = 0//关联商户
    private var crossStatus = 0//是否关联商户
    private fun setPayButtonText() {
        // The benefit label shows only for a linked merchant (crossStatus 1) whose spend reaches
        // the threshold. Example: threshold 50 and spend 85 give "确认买单送福利".
        val text = if (crossStatus == 1 && payablePrice >= payablePriceThreshold) {
            "确认买单送福利"
        } else {
            "确认买单"
        }
        // The label always leads with the current amount to pay.
        sure.text = "${showPrice(realPayPrice)}元   $text"
    }

    // A null result does nothing, so the ratios stay 0.
    fun showCombo(data: ComboShowOrderBean.DataBean?) {
        data?.let {
            // Only status 1 loads the ratios, each stored as a fraction (percent / 100).
            if (data.cashExchangeGiveStatus == 1) {
                cashDeductionRange = data.cashDeductionRange.toDouble() / 100.0//钱包可抵扣范围
                exchangeDeductionRange = data.exchangeDeductionRange.toDouble() / 100.0//梦想币可抵扣范围
                giveCashRange = data.giveCashRange//梦想币赠送比例
                reservedSurrenderProfits = data.reservedSurrenderProfits.toDouble() / 100.0//预留让利外卖金额
                restrictStatus = data.restrictStatus//梦想币使用限制
                shopSurrenderProfits = data.shopSurrenderProfits.toDouble() / 100.0//商家让利比例
            } else {
                // Any other status opens the "shop_no_buy" route with shopId as a string and
                // closes this screen.
                val bundle = Bundle()
                bundle.putString("shopId",shopId.toString())
                RouteManager.getInstance().builder().setRoute("shop_no_buy").setParms(bundle)
                    .start()
                finish()
            }
        }
    }

    private var paymentChannelValue = 0 //支付通道
    // Null data leaves the screen open. Otherwise both branches finish it after navigating.
    fun submitOrderSuccess(data: SubmitComboOrderBean.DataBean?) {
        data?.let {
            val bundle = Bundle()
            // This is an exact comparison with 0.0, so it depends on the deductions summing
            // precisely to the spend.
            if (realPayPrice == 0.0) {//用梦想币全额买单 跳到支付成功
                // The success screen takes orderId as an Int, while the payment screen below takes
                // it as a String.
                bundle.putInt("orderId", data.orderId)
                bundle.putBoolean("isShop", true)
                bundle.putBoolean("isDreamPay", true)
                toActivity(
                    PaySuccessNewActivity::class.java,
                    bundle
                )
            } else {
                bundle.putString("orderId", data.orderId.toString())
                // The price shown on the payment screen comes from the server's realPayPrice, not
                // the locally computed one.
                bundle.putString("price", showPrice(data.realPayPrice))
                bundle.putString("comboName", "店内买单")
                bundle.putInt("paymentChannel", data.paymentChannel)
                toActivity(
                    ToPayActivity::class.java,
                    bundle
                )
            }
            finish()
        }
    }

    // Shows a centered modal with the server's message and no title.
    fun submitOrderFail(message: String) {
        val dialog: AlertDialog =
            DialogViews.showDialog(
                this,
                Gravity.CENTER,
                R.style.styleCenter,
                R.layout.dialog_bottom_rule
            )

        // The dialog cannot be dismissed by back or outside taps. Its cancel button is the only
        // exit, and it closes the whole screen.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // These non-null assertions throw if dialog_bottom_rule lacks any of these ids.
        val dialog_title = dialog.findViewById<TextView>(R.id.dialog_title)!!
        dialog_title.visibility = View.GONE
        val content = dialog.findViewById<TextView>(R.id.content)!!
        content.gravity = Gravity.CENTER
        content.text = message

        val dialog_cancel = dialog.findViewById<TextView>(R.id.dialog_cancel)!!
        dialog_cancel.setOnClickListener {
            dialog.dismiss()
            finish()
        }

    }
}
