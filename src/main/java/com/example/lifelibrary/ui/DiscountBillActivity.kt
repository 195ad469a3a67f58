/*
 * Runs an in-store checkout screen where the user types an amount and sees the amount actually
 * payable after a deduction, or alongside gifted balances, then submits the order through
 * StoreToPayPresenter. initView reads shop and rate values from the intent, sends the shop
 * requests, and installs one set of text listeners chosen by offlineType: type 1 deducts a
 * user-entered cash amount, type 2 works out gifted amounts and an optional dream-amount
 * deduction, and type 3 deducts dream amount. Every listener writes the shared fields payablePrice
 * and realPayPrice. submitShopOrder later sends those fields together with numbers parsed back out
 * of on-screen TextViews. Public callbacks such as getStoreDetailSuccess, showCombo and
 * findShopGovConsumeSuccess overwrite rates and government-activity fields, and SunmitOrderSuccess
 * branches on governmentStatus to either open payment or show a dialog that resubmits or cancels
 * the order.
 */
package com.example.lifelibrary.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.ComboShowOrderBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.FindShopGovConsumeBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.presenter.StoreToPayPresenter
import com.example.lifelibrary.view.DialogViews
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.showPrice
import java.text.DecimalFormat
import com.jallerex.yunlibrary.view.DialogViews as HintDialogViews

/**
 * Holds all checkout state in mutable fields shared by the listeners set up in initView, the
 * response callbacks and submitShopOrder. Listeners only recompute on the next edit, so values
 * that arrive after the user has typed appear only once a field changes again.
 */
class DiscountBillActivity : BaseActivity<DiscountBillActivity, StoreToPayPresenter>() {

    /**
     * Selects which listener set initView installs; it defaults to 1 without the intent extra.
     * getStoreDetailSuccess may overwrite it later, which changes labels and what submitShopOrder
     * sends but not the listeners already installed.
     */
    private var offlineType : Int = 1
    /**
     * Percentage cap for type 3. The deductible dream amount is price * this / 100, so 100 at 20
     * gives 20.
     */
    private var offlineUseDaProportion : Double = 0.0   //兑换金使用比例
    /**
     * Dream-amount balance, first from the intent and later from the store detail response. It is
     * the upper bound for dui_et in type 2 and for tvUseForCashPrice in type 3.
     */
    private var userDreamAmount : Double = 0.0

    /**
     * Stays 0.0 while the price field is empty, and the sure button refuses to submit while it is
     * zero or below.
     */
    private var payablePrice : Double = 0.0     //用户输入的金额
    /**
     * Amount left to pay after deductions. SunmitOrderSuccess compares it with exactly 0.0 to skip
     * the payment screen.
     */
    private var realPayPrice : Double = 0.0
    /**
     * Cash balance from the intent, used in type 1 as the upper bound for the entered deduction.
     */
    private var userForCash : Double = 0.0
    /**
     * Read only to build the type 2 header text. The gift amounts themselves come from the integer
     * fields cash and dream.
     */
    private var offlineGivingDreamAmountProportion : Double = 0.0   //赠送兑换金比例
    private var offlineGivingForCashProportion : Double = 0.0       //赠送抵现金比例
    /**
     * Percentage cap for type 1, applied to payablePrice, so 100 at 30 allows at most 30.
     */
    private var maxUseForCashProportion : Double = 0.0              //抵现金最大可抵比例
    /**
     * Cash deduction parsed from tvUseForCashPrice in type 1, sent as forCash.
     */
    private var useForCash : Double = 0.0
    /**
     * Dream amount parsed from tvUseForCashPrice in type 3. An empty field counts as 0.0.
     */
    private var useDreamAmount : Double = 0.0
    /**
     * Assigned only in the type 3 deduction listener. It is sent for every non-type-1 order, so in
     * type 2 it stays 0.0.
     */
    private var exchangeBill : Double = 0.0      //使用的兑换金金额
    /**
     * Maximum usable dream amount in type 2, payablePrice * canUse rounded to two decimals. The
     * dui_et listener clamps to it.
     */
    var myText : Double = 0.0
    /**
     * Mirrors useForCash and is the value checkPeice subtracts from payablePrice.
     */
    private var useForCashPrice : Double = 0.0                         //使用抵现金金额
    /**
     * Falls back to an empty string, so the !! uses on it below cannot throw. A non-empty value
     * makes initView fetch the shop instead of reading logo and name from the intent.
     */
    private var salespersonId : String? = null
    private var shopId : String? = null
    /**
     * Suffix shown after the price on the sure button. getStoreDetailSuccess swaps it for the
     * lottery wording, and every later price update reuses it.
     */
    private var buttonText: String = "确认买单"
    /**
     * Stays -1 until showCombo stores the response status. A value of 2 makes type 2 compute gifts
     * on the full entered price and send payablePrice as both prices.
     */
    var flag :Int = -1
    /**
     * Fraction, not percent: showCombo sets it to singleExchangeRatio / 100 only when status is 1
     * and offlineType is 2. Otherwise it stays 0, so myText and the usable dream amount are zero.
     */
    var canUse :Double = 0.0

    /**
     * Integer gift percentages truncated from the store detail response. Until that arrives both
     * are 0, so every type 2 gift computes to zero.
     */
    var cash : Int = 0
    var dream : Int = 0

    var sendGoodStatus = 0      //0未开启 1开启
    var sendGoodRule = ""       //抽奖活动规则
    var sendGoodsId = 0         //抽奖活动id

    /**
     * Only the value 1 turns on the government split in setDixianAndMengxiang, the government
     * fields in submitShopOrder and the dialog branches in SunmitOrderSuccess.
     */
    private var activityStatus = 0 // 0无活动 1有活动
    private var activityId = 0 // 政府活动id
    var scanShopLogo = ""
    var scanShopName = ""
    private var govDreamRate = 0.0 // 可获得政府梦想币的比例
    private var userMaxDreamAmount = 0.0 // 用户获得政府梦想币的上限
    private var cumulativeCoupon = 0.0 // 用户累积获得过的补贴
    /**
     * Also refreshed from the order response when governmentStatus is 4.
     */
    private var surplusAvailable = 0.0 // 政府梦想币 剩余可获奖励 0为没有 0以上的数字表示可以领取多少
    /**
     * Platform gift amounts before any government share, recomputed by the type 2 listeners.
     * SunmitOrderSuccess reuses them in its dialogs.
     */
    private var givingDreamAmount :Double=0.0
    private var givingForCash: Double=0.0
    /**
     * Text shown in the ivGovDesc dialog. It stays empty when the government response has no rule.
     */
    private var rule = ""

    override fun getLayout(): Int {
        return R.layout.activity_discount_bill
    }

    override fun initPresenter(): StoreToPayPresenter {
       return StoreToPayPresenter()
    }

    /**
     * Intent extras act as starting values that the response callbacks may replace. Only the
     * listener branch for the offlineType known at this point is ever installed.
     */
    override fun initView() {
        super.initView()
        shopId = intent.getStringExtra("shopId")
        salespersonId = intent.getStringExtra("salespersonId") ?:""
        LogUtil.e("salespersonId: ${salespersonId}")

        // Focuses the amount field and asks for a decimal-number keyboard, and the soft input mode
        // shows the keyboard on entry.
        findViewById<EditText>(R.id.price).requestFocus()
        findViewById<EditText>(R.id.price).setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        window.setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // The same shopId map is reused for all three requests.
        val map = HashMap<String, Any>()
        map["shopId"] = shopId.toString()
        mPresenter!!.findConversionRatio(map)
        mPresenter!!.detailForLocalLife(map)
        mPresenter!!.findShopGovConsume(map)

        offlineType = intent.getIntExtra("offlineType", 1) //判断类型
        userForCash = intent.getDoubleExtra("userForCash", 0.0)
        userDreamAmount = intent.getDoubleExtra("userDreamAmount", 0.0)
        // With a salesperson the shop header comes from the shopDetail callback; otherwise it is
        // filled directly from the logo and name extras.
        if(salespersonId!!.isNotEmpty()){
            mPresenter!!.shopDetail(shopId!!)
        }
        else{
            var scanShopLogo = intent.getStringExtra("shopLogo") ?:""
            var scanShopName = intent.getStringExtra("shopName")?:""
            findViewById<TextView>(R.id.head_name_shop).text = scanShopName
            GlideUtils.setValue(this, scanShopLogo, findViewById<ImageView>(R.id.head_img_shop))
        }

        offlineGivingDreamAmountProportion = intent.getDoubleExtra("offlineGivingDreamAmountProportion", 0.0)
        offlineGivingForCashProportion = intent.getDoubleExtra("offlineGivingForCashProportion", 0.0)
        maxUseForCashProportion = intent.getDoubleExtra("maxUseForCashProportion", 0.0)
        offlineUseDaProportion = intent.getDoubleExtra("offlineUseDaProportion", 0.0)
        findViewById<TextView>(R.id.tvMaxFash)?.text = "抵现金最高抵${showPrice(maxUseForCashProportion)}%"

        show()
        getheadLayout().tvTitle!!.text="礼金活动买单"
        getheadLayout().setRightTitle("")
        getheadLayout().setOnRightTitleClickListener{
            toActivity(DiscountRuleActivity::class.java,null)
        }

        // ye_tv starts with the intent balance, and getStoreDetailSuccess rewrites it later.
        findViewById<TextView>(R.id.ye_tv).text = userDreamAmount.toString()

        when (offlineType) {
            //线下支付类型 1：抵现支付，2：赠送，3：兑换支付
            1 -> {
                // Type 1 shows the cash-deduction block and hides the gift and dream-deduction
                // blocks.
                findViewById<ConstraintLayout>(R.id.typeOffset).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.discount).visibility = View.GONE
                findViewById<LinearLayout>(R.id.user_dui_container).visibility = View.GONE
                // In type 1, yuE shows the cash balance and the header shows the cap percentage.
                findViewById<TextView>(R.id.yuE).text = userForCash.toString()
                findViewById<TextView>(R.id.head_active).text = "最高抵现" + showPrice(maxUseForCashProportion) + "%"

                findViewById<EditText>(R.id.price).filters =
                    arrayOf<InputFilter>(DotTwoFilter())    //设置小数位数控制
                // Type 1 amount listener. An empty field resets both prices to zero and the
                // displays to match. Otherwise it fills tvUseForCashPrice with the maximum
                // deductible cash, which the listener below then validates.
                findViewById<EditText>(R.id.price).setEdit {
                    if(it.toString().isEmpty()){
                        payablePrice = 0.0
                        realPayPrice = payablePrice
                        val temPrice = showPrice(realPayPrice)
                        findViewById<TextView>(R.id.money).text = "￥"+temPrice
                        findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText"
                    } else {
                        try {
                            payablePrice = it.toString().toDouble()
                            val temPrice = payablePrice
                            // For example, 100 entered with a 30% cap gives 30.0, written
                            // unrounded into the deduction field.
                            val temUseForCashPrice = temPrice * (maxUseForCashProportion) / 100
                            findViewById<EditText>(R.id.tvUseForCashPrice).filters =
                                arrayOf<InputFilter>(DotTwoFilter())    //设置小数位数控制
                            findViewById<EditText>(R.id.tvUseForCashPrice).text = Editable.Factory.getInstance().newEditable(temUseForCashPrice.toString())
                        } catch (e: NumberFormatException) {
                            val toast = Toast.makeText(this@DiscountBillActivity, "请输入数字", Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.BOTTOM, 100, 0)
                            toast.show()
                        }
                    }
                }

                findViewById<EditText>(R.id.tvUseForCashPrice).filters = arrayOf<InputFilter>(DotTwoFilter()) //设置小数位数控制
                // Type 1 deduction listener. It checks the balance first and then the percentage
                // cap, and clears the field on either failure. For example, a balance of 20
                // rejects 25, and with 100 at 30% an entry of 35 is rejected.
                findViewById<EditText>(R.id.tvUseForCashPrice).setEdit {
                    if(it.toString().isEmpty()){
                        useForCash = 0.0
                        useForCashPrice = 0.0
                        // An empty deduction means the full entered amount is due, and dixianPrice
                        // shows zero.
                        realPayPrice = payablePrice
                        findViewById<TextView>(R.id.money).text = "￥"+showPrice(realPayPrice)
                        findViewById<TextView>(R.id.sure).text = showPrice(realPayPrice) + "元   $buttonText"
                        findViewById<TextView>(R.id.dixianPrice).text = "￥$useForCashPrice"
                    } else {
                        try {
                            useForCash = it.toString().toDouble()
                            useForCashPrice = useForCash
                        } catch (e: NumberFormatException) {
                            val toast = Toast.makeText(this@DiscountBillActivity, "请输入数字", Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.BOTTOM, 100, 0)
                            toast.show()
                        }

                        if (userForCash < useForCash) {
                            ToastUtil.showToast("使用抵现金大于抵现金余额！！！")
                            findViewById<EditText>(R.id.tvUseForCashPrice).setText("")
                        }
                        else if (useForCashPrice > payablePrice * (maxUseForCashProportion)/100) {
                            ToastUtil.showToast("抵现金最高抵${maxUseForCashProportion.toInt()}%")
                            findViewById<EditText>(R.id.tvUseForCashPrice).setText("")
                        }
                        else {
                            findViewById<TextView>(R.id.dixianPrice).text = "￥$useForCashPrice"
                            // Valid deduction: dixianPrice shows it and checkPeice derives the
                            // payable amount.
                            checkPeice()
                        }
                    }
                }
            }

            2 -> { //填金额自动计算兑换金
                // Type 2 hides the deduction block and shows the gift summary and dream-deduction
                // container. showCombo may hide that container again.
                findViewById<ConstraintLayout>(R.id.typeOffset).visibility = View.GONE
                findViewById<LinearLayout>(R.id.discount).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.user_dui_container).visibility = View.VISIBLE
                findViewById<TextView>(R.id.head_active).text =
                    "赠送" + showPrice(offlineGivingForCashProportion) + "%抵现金以及 " +
                            "${showPrice(offlineGivingDreamAmountProportion)}%兑换金"

                findViewById<EditText>(R.id.price).filters =
                    arrayOf<InputFilter>(DotTwoFilter()) //设置小数位数控制
                // Type 2 amount watcher. It reads the field directly rather than the Editable
                // argument, and only afterTextChanged does work.
                findViewById<EditText>(R.id.price).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        var text = findViewById<EditText>(R.id.price).text.toString()
                        // Clearing the amount zeroes every figure and empties dui_et.
                        // mengxiang_gov is reset only while a government surplus exists, so a
                        // max-reached message stays in place.
                        if (text.isEmpty()) {
                            payablePrice =0.0
                            realPayPrice = payablePrice
                            findViewById<TextView>(R.id.dixian).text = "0"
                            findViewById<TextView>(R.id.mengxiang).text = "0"
                            val temPrice = showPrice(realPayPrice)
                            findViewById<TextView>(R.id.money).text = "￥"+temPrice //实际付款金额
                            findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText"
                            findViewById<TextView>(R.id.high_use_tv).text = "0"
                            findViewById<EditText>(R.id.dui_et).setText("")
                            findViewById<TextView>(R.id.mengxiang_platform).text = "0"
                            if (surplusAvailable > 0) findViewById<TextView>(R.id.mengxiang_gov).text = "0"
                        } else {
                            try {
                                payablePrice = findViewById<EditText>(R.id.price).text.toString().toDouble()
                                // For example, 200 at canUse 0.1 gives myText 20.0. With a balance
                                // of 15 the usable amount is capped at 15 and realPayPrice is 185;
                                // otherwise it is 180.
                                val yu = payablePrice*(canUse)
                                myText = DecimalFormat("#.##").format(yu).toDouble()
                                if (myText >userDreamAmount) {
                                    realPayPrice = payablePrice - userDreamAmount
                                    findViewById<TextView>(R.id.high_use_tv).text = showPrice(userDreamAmount)
                                }
                                else {
                                    realPayPrice = payablePrice - payablePrice * canUse
                                    findViewById<TextView>(R.id.high_use_tv).text = showPrice(myText)
                                }

                                findViewById<EditText>(R.id.dui_et).filters =
                                    arrayOf<InputFilter>(DotTwoFilter()) //设置小数位数控制
                                // Copies the usable maximum shown in high_use_tv into dui_et,
                                // parsing the displayed text back into a number, so the deduction
                                // field starts at that maximum.
                                findViewById<EditText>(R.id.dui_et).setText(showPrice(findViewById<TextView>(R.id.high_use_tv).text.toString().toDouble()))
                                 // With flag 2 the gifts are based on the full entered price and
                                 // the full price is shown as due. For example, 200 with cash 5
                                 // and dream 3 gives 10 and 6.
                                 if (flag == 2) {
                                    givingForCash=(payablePrice * cash ) / 100
                                    givingDreamAmount = payablePrice * dream / 100
                                    setDixianAndMengxiang()
                                    val temPrice = showPrice(payablePrice)
                                    findViewById<TextView>(R.id.money).text = "￥"+temPrice //实际付款金额
                                    findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText"
                                }
                                else {
                                    // Otherwise the gifts are based on the reduced price. For
                                    // example, 180 with cash 5 and dream 3 gives 9 and 5.4.
                                    givingForCash =(realPayPrice * cash ) / 100
                                    givingDreamAmount = realPayPrice * dream / 100
                                    setDixianAndMengxiang()
                                    val temPrice = showPrice(realPayPrice)
                                    findViewById<TextView>(R.id.money).text = "￥"+temPrice //实际付款金额
                                    findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText"
                                }
                            } catch (e: NumberFormatException) {
                                val toast = Toast.makeText(this@DiscountBillActivity, "请输入数字", Toast.LENGTH_SHORT)
                                toast.setGravity(Gravity.BOTTOM, 100, 0)
                                toast.show()
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })

                findViewById<EditText>(R.id.dui_et).filters = arrayOf<InputFilter>(DotTwoFilter())       //设置小数位数控制
                // Type 2 dream-deduction listener. It has three outcomes: above the balance, above
                // myText, or within both.
                findViewById<EditText>(R.id.dui_et).setEdit{

                    var text = findViewById<EditText>(R.id.dui_et).text.toString()
                    // An empty deduction restores the full price and recomputes the gifts on it.
                    if (text.isEmpty()) {     //设置兑换金为空的时候数据回归到原本状态
                        realPayPrice = payablePrice
                        findViewById<TextView>(R.id.money).text = "￥"+showPrice(realPayPrice)   //实际付款金额
                        findViewById<TextView>(R.id.sure).text = showPrice(realPayPrice) + "元   $buttonText"  //实际付款金额

                        //设置梦想币和抵现金
                        givingForCash = (realPayPrice * cash ) / 100
                        givingDreamAmount = realPayPrice * dream / 100

                        setDixianAndMengxiang()
                    }
                    else {
                        try {
                            // Over the balance: the toast shows, the price falls by the whole
                            // balance, and the field is reset to the smaller of myText and the
                            // balance.
                            if (findViewById<EditText>(R.id.dui_et).text.toString().toDouble()
                                > userDreamAmount
                            ) {
                                ToastUtil.showToast("使用兑换金大于兑换金余额！！！")
                                //总金额减去可使用的兑换金余额
                                realPayPrice =
                                    payablePrice - userDreamAmount
                                findViewById<TextView>(R.id.money).text = "￥"+showPrice(realPayPrice)   //实际付款金额
                                findViewById<TextView>(R.id.sure).text = showPrice(realPayPrice) + "元   $buttonText"  //实际付款金额
                                findViewById<EditText>(R.id.dui_et).text = if (myText > userDreamAmount) {
                                    Editable.Factory.getInstance().newEditable(showPrice(userDreamAmount))
                                } else {
                                    Editable.Factory.getInstance().newEditable(showPrice(myText))
                                }
                            } else if (findViewById<EditText>(R.id.dui_et).text.toString()
                                    .toDouble() > myText
                            ) {
                                // Over the usable maximum: the field is clamped to myText and the
                                // price falls by myText.
                                findViewById<EditText>(R.id.dui_et).setText(showPrice(myText))
                                //总金额减去可使用的兑换金

                                realPayPrice = payablePrice - myText
                                val temPrice = showPrice(realPayPrice)
                                findViewById<TextView>(R.id.money).text = "￥"+temPrice //实际付款金额
                                findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText"
                            } else {
                                //总金额减去使用的兑换金
                                realPayPrice = findViewById<EditText>(R.id.price).text.toString().toDouble() - findViewById<EditText>(
                                    R.id.dui_et).text.toString().toDouble()

                                val temPrice = showPrice(realPayPrice)
                                findViewById<TextView>(R.id.money).text = "￥"+temPrice  //实际付款金额
                                findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText" //实际付款金额
                                //设置梦想币和抵现金
                                givingForCash = (realPayPrice * cash ) / 100
                                givingDreamAmount = realPayPrice * dream / 100
                                setDixianAndMengxiang()
                            }
                        } catch (e: NumberFormatException) {
                            val toast = Toast.makeText(this@DiscountBillActivity, "请输入数字", Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.BOTTOM, 100, 0)
                            toast.show()
                        }
                    }
                }
            }

            3 -> { //兑换金
                // Type 3 reuses the type 1 deduction widgets, relabelled for dream amount, with
                // dixianPrice hidden and the dream icon shown.
                val offlineUseDaProportionTemp = showPrice(offlineUseDaProportion)
                findViewById<TextView>(R.id.head_active).text = "最高可使用"+offlineUseDaProportionTemp+"%兑换金"
                findViewById<ConstraintLayout>(R.id.typeOffset).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.discount).visibility = View.GONE
                findViewById<LinearLayout>(R.id.user_dui_container).visibility = View.GONE
                findViewById<TextView>(R.id.dixianPrice).visibility = View.GONE
                findViewById<ImageView>(R.id.dream_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.type_name).text="兑换金"
                findViewById<TextView>(R.id.t).text="兑换金抵扣"
                findViewById<TextView>(R.id.tv).text="当前兑换金余额"
                findViewById<TextView>(R.id.tvMaxFash)?.text = "兑换金最高抵${offlineUseDaProportionTemp}%"

                findViewById<TextView>(R.id.yuE).text = userDreamAmount.toString()
                findViewById<EditText>(R.id.price).filters =
                    arrayOf<InputFilter>(DotTwoFilter()) //设置小数位数控制
                // Type 3 amount listener. It pre-fills the deduction with the smaller of the
                // percentage cap and the balance. For example, 100 at 20% is 20, so with a balance
                // of 15 it writes 15. An empty amount also empties the deduction field.
                findViewById<EditText>(R.id.price).setEdit{
                    if(it.toString().isEmpty()){
                        payablePrice = 0.0
                        realPayPrice = payablePrice
                        findViewById<EditText>(R.id.tvUseForCashPrice).text = Editable.Factory.getInstance().newEditable("")
                        val temPrice = showPrice(realPayPrice)
                        findViewById<TextView>(R.id.money).text = "￥"+temPrice
                        findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText"
                    } else {
                        try {
                            if (it.toString().toDouble() * offlineUseDaProportion / 100 > userDreamAmount) {
                                payablePrice = it.toString().toDouble()
                                findViewById<EditText>(R.id.tvUseForCashPrice).filters =
                                    arrayOf<InputFilter>(DotTwoFilter())//设置小数位数控制
                                findViewById<EditText>(R.id.tvUseForCashPrice).text = Editable.Factory.getInstance().newEditable(showPrice(userDreamAmount).toString())
                            } else {
                                payablePrice = it.toString().toDouble()
                                findViewById<EditText>(R.id.tvUseForCashPrice).filters =
                                    arrayOf<InputFilter>(DotTwoFilter()) //设置小数位数控制
                                findViewById<EditText>(R.id.tvUseForCashPrice).text = Editable.Factory.getInstance().newEditable(showPrice(payablePrice * (offlineUseDaProportion) / 100).toString())
                            }
                        } catch (e: NumberFormatException) {
                            val toast = Toast.makeText(this@DiscountBillActivity, "请输入数字", Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.BOTTOM, 100, 0)
                            toast.show()
                        }
                    }
                }
                findViewById<EditText>(R.id.tvUseForCashPrice).filters =
                    arrayOf<InputFilter>(DotTwoFilter()) //设置小数位数控制
                // Type 3 deduction listener. It resets the field to the balance if the balance is
                // exceeded, then to the cap if the cap is exceeded, and only otherwise computes
                // the payable amount.
                findViewById<EditText>(R.id.tvUseForCashPrice).setEdit{
                    try {
                        useDreamAmount = if (it.toString().isEmpty()) 0.0 else it.toString().toDouble()
                    } catch (e: NumberFormatException) {
                        val toast = Toast.makeText(this@DiscountBillActivity, "请输入数字", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.BOTTOM, 100, 0)
                        toast.show()
                    }


                    if (userDreamAmount< useDreamAmount) {
                        ToastUtil.showToast("使用兑换金大于兑换金余额！！！")
                        findViewById<EditText>(R.id.tvUseForCashPrice).setText(showPrice(userDreamAmount))
                    } else {
                        // The cap goes through showPrice and back to a Double before the
                        // comparison, so the field is reset to that converted value.
                        val tem = showPrice(payablePrice * offlineUseDaProportion/100).toDouble()
                        if (useDreamAmount > tem) {
                            findViewById<EditText>(R.id.tvUseForCashPrice).setText(tem.toString())
                        } else {
                            // A deduction at or above the entered amount leaves nothing to pay.
                            // realPayPrice floors at 0.0, which later sends SunmitOrderSuccess
                            // straight to the success screen.
                            if(useDreamAmount >= payablePrice){
                                realPayPrice = 0.0
                                exchangeBill = useDreamAmount
                            }
                            else {
                                realPayPrice = payablePrice - useDreamAmount
                                exchangeBill = useDreamAmount
                            }
                            val temPrice = showPrice(realPayPrice)
                            findViewById<TextView>(R.id.money).text = "￥"+temPrice //实际付款金额
                            findViewById<TextView>(R.id.sure).text = temPrice + "元   $buttonText"
                        }
                    }
                }
            }
        }

        // Guards on payablePrice only. The first submit always asks to join the government
        // activity.
        findViewById<TextView>(R.id.sure).setOnClickListener {
            if (payablePrice<=0) {
                ToastUtil.showToast("请输入金额")
            } else {
                submitShopOrder(true)
            }
        }

        // Opens a centered dialog with the government rule text from findShopGovConsumeSuccess and
        // a cancel button that dismisses it.
        findViewById<ImageView>(R.id.ivGovDesc).setOnClickListener {
            val dialog1 =
                DialogViews.showDialog(
                    this@DiscountBillActivity,
                    Gravity.CENTER,
                    R.style.styleCenter,
                    R.layout.dialog_bottom_rule
                )
            dialog1.findViewById<TextView>(R.id.dialog_title)!!.text = "活动规则"
            dialog1.findViewById<TextView>(R.id.content)!!.text = rule
            dialog1.findViewById<TextView>(R.id.dialog_cancel)!!.setOnClickListener {
                dialog1.dismiss()
            }
        }
    }

    /**
     * Builds the order parameters from the current fields and displayed values. joinActivities
     * false leaves out the government fields even when the activity is on.
     */
    fun submitShopOrder(joinActivities: Boolean) {
        val map = HashMap<String, Any>()
        // Type 1 sends the cash deduction with both prices taken from fields.
        if (offlineType == 1) { //抵现
            map["forCash"] = useForCash
            map["realPayPrice"] = realPayPrice
            map["payablePrice"] = payablePrice
        } else {
            // Other types parse mengxiang and dixian back from their TextViews, so those views
            // must hold numeric text whenever submit runs.
            map["givingDreamAmount"] = findViewById<TextView>(R.id.mengxiang).text.toString().toDouble()
            map["givingForCash"] = findViewById<TextView>(R.id.dixian).text.toString().toDouble()
            map["exchangeBill"] = exchangeBill
            // With flag 2 both prices are the entered amount; otherwise both are the reduced
            // amount.
            if (flag == 2) {
                map["payablePrice"] = payablePrice
                map["realPayPrice"] = payablePrice
            } else {
                map["realPayPrice"] = realPayPrice
                map["payablePrice"] = realPayPrice
            }
        }
        // Sends the dream-deduction text as typed, which may be an empty string.
        val dui_et = findViewById<EditText>(R.id.dui_et).text.toString()
        map["dreamAmount"] = dui_et
        map["salespersonId"] = salespersonId!!
        map["shopId"] = shopId!!
        map["type"] = offlineType

        if (joinActivities && activityStatus == 1 && surplusAvailable > 0 && findViewById<TextView>(R.id.mengxiang_gov).text.toString() != getString(R.string.you_have_get_max_amount)) {
            map["activityId"] = activityId
            map["givingGovernmentDreamAmount"] = findViewById<TextView>(R.id.mengxiang_gov).text.toString().toDouble()
        }
        mPresenter!!.submitShopOrder(map)
    }

    @SuppressLint("SetTextI18n")
    private fun setDixianAndMengxiang() {
        if (activityStatus == 1) {
            // For example, a government share of 10 plus a platform gift of 5.4 shows 15.4 in
            // mengxiang and 61.6, four times that sum, in dixian.
            val temp = getGovDream().toDouble()
            val temDream = temp + givingDreamAmount
            findViewById<TextView>(R.id.mengxiang_platform).text = showPrice(givingDreamAmount)
            if (temp > 0) {
                findViewById<TextView>(R.id.mengxiang_gov).text = showPrice(temp)
                findViewById<TextView>(R.id.mengxiang).text = showPrice(temDream)
                findViewById<TextView>(R.id.dixian).text = showPrice(temDream * 4)
            } else {
                // With no government share the message depends on the surplus: a positive surplus
                // shows the user-limit text, otherwise the activity-exhausted text. The totals
                // then fall back to the platform gifts.
                findViewById<TextView>(R.id.mengxiang_gov).text = if (surplusAvailable > 0) getString(R.string.you_have_get_max_amount) else getString(R.string.gov_have_get_max_amount)
                findViewById<TextView>(R.id.mengxiang).text = showPrice(givingDreamAmount)
                findViewById<TextView>(R.id.dixian).text = showPrice(givingForCash)
            }
        } else {
            findViewById<TextView>(R.id.mengxiang).text = showPrice(givingDreamAmount)
            findViewById<TextView>(R.id.dixian).text = showPrice(givingForCash)
        }
    }

    /**
     * Returns realPayPrice * govDreamRate / 100, capped by the user's remaining allowance, or 0.0
     * when no allowance or surplus remains. For example, 180 at 10% is 18; with a limit of 50 and
     * 40 already received it returns 10.
     */
    private fun getGovDream(): Double {
        val temp = realPayPrice * govDreamRate / 100
        val temp1 = userMaxDreamAmount - cumulativeCoupon
        return if (temp1 > 0 && surplusAvailable > 0) {
            if (temp <= temp1) temp else temp1
        } else {
            0.0
        }
    }

    @SuppressLint("SetTextI18n")
    private fun checkPeice() {
        // Keeps a payable floor of 0.01 when the deduction covers the whole amount. For example,
        // 20 minus 20 gives 0.01, while 100 minus 30 gives 70.
        val temPrice = if (useForCashPrice >= payablePrice) 0.01 else payablePrice- useForCashPrice
        realPayPrice = temPrice
        val money = showPrice(temPrice)
        findViewById<TextView>(R.id.money).text = "￥"+money
        findViewById<TextView>(R.id.sure).text = money + "元   $buttonText"
    }

    /**
     * Handles the order response. A payable of exactly 0.0 finishes at the success screen; without
     * a government activity it opens ToPayActivity with the order id, price and payment channel.
     * Otherwise governmentStatus picks a confirmation dialog.
     */
    fun SunmitOrderSuccess(data: SubmitComboOrderBean.DataBean?) {
        if (realPayPrice == 0.0) {
            toActivity(ToPaySuccessActivity::class.java, null)
            finish()
            return
        }
        if (activityStatus != 1) {
            val bundle = Bundle()
            bundle.putString("orderId", data!!.orderId.toString())
            bundle.putString("price", showPrice(data.realPayPrice))
            bundle.putString("comboName", "店内买单")
            bundle.putInt("paymentChannel", data.paymentChannel)
            toActivity(ToPayActivity::class.java, bundle)
            finish()
        } else {
            when (data!!.governmentStatus) {
                1 -> {
                    // Status 1 shows the platform gifts, and continuing resubmits without the
                    // activity fields.
                    HintDialogViews.showDialogHint(this,
                        "提示",
                        getString(R.string.gov_balance_tip1, showPrice(givingDreamAmount), showPrice(givingForCash)),
                        "取消",
                        "继续支付",
                        false,
                        false) { type: Int ->
                        when (type) {
                            0 -> { // 取消
                            }
                            1 -> { // 继续支付
                                submitShopOrder(false)
                            }
                        }
                    }
                }
                // Status 2 records the user's accumulated coupon, resets the views to
                // platform-only gifts with the you-have-reached-max text, and offers cancel or a
                // resubmit without the activity.
                2 -> {
                    cumulativeCoupon = data.cumulativeCoupon
                    val temp = showPrice(givingDreamAmount)
                    findViewById<TextView>(R.id.mengxiang_platform).text = temp
                    findViewById<TextView>(R.id.mengxiang).text = temp
                    val temp1 = showPrice(givingForCash)
                    findViewById<TextView>(R.id.dixian).text = temp1
                    findViewById<TextView>(R.id.mengxiang_gov).text = getString(R.string.you_have_get_max_amount)
                    HintDialogViews.showDialogHint(this,
                        "提示",
                        getString(R.string.gov_balance_tip4, showPrice(userMaxDreamAmount), temp, temp1),
                        "取消",
                        "继续支付",
                        false,
                        false) { type: Int ->
                        when (type) {
                            0 -> { // 取消
                                val cancelOrderParams = HashMap<String, Any>()
                                cancelOrderParams["orderId"] = data.orderId.toString()
                                mPresenter!!.cancelOrderPay(cancelOrderParams, false)
                            }
                            1 -> { // 继续支付
                                submitShopOrder(false)
                            }
                        }
                    }
                }
                // Status 3 offers the user's remaining allowance as the government share and
                // resubmits with the activity. For example, a limit of 50 with 45 received leaves
                // 5; with a platform gift of 5.4 the total is 10.4 and dixian 41.6.
                3 -> {
                    cumulativeCoupon = data.cumulativeCoupon
                    val govGiving = userMaxDreamAmount - cumulativeCoupon
                    val dream = govGiving+givingDreamAmount
                    val dixian =dream*4
                    val mengxiangText = showPrice(givingDreamAmount)
                    findViewById<TextView>(R.id.mengxiang_platform).text = mengxiangText
                    findViewById<TextView>(R.id.mengxiang).text = showPrice(dream)
                    findViewById<TextView>(R.id.dixian).text = showPrice(dixian)

                    findViewById<TextView>(R.id.mengxiang_gov).text = showPrice(govGiving)
                    val govText = showPrice(govGiving)

                    // Cancelling calls cancelOrderPay with false; continuing submits again with
                    // activity fields.
                    HintDialogViews.showDialogHint(this,
                        "提示",
                        getString(R.string.gov_balance_tip3, showPrice(cumulativeCoupon), govText, mengxiangText, govText, showPrice(dixian)),
                        "取消",
                        "继续支付",
                        false,
                        false) { type: Int ->
                        when (type) {
                            0 -> { // 取消
                                val cancelOrderParams = HashMap<String, Any>()
                                cancelOrderParams["orderId"] = data.orderId.toString()
                                mPresenter!!.cancelOrderPay(cancelOrderParams, false)
                            }
                            1 -> { // 继续支付
                                submitShopOrder(true)
                            }
                        }
                    }
                }
                4 -> {
                    // Status 4 refreshes the remaining government surplus and rebuilds the figures
                    // from it before asking.
                    surplusAvailable = data.surplusAvailable
                    if (surplusAvailable > 0) { // 有剩余的补贴
                        val mengxiang = givingDreamAmount + surplusAvailable
                        findViewById<TextView>(R.id.mengxiang).text = showPrice(mengxiang)
                        findViewById<TextView>(R.id.dixian).text = showPrice(mengxiang * 4)
                        findViewById<TextView>(R.id.mengxiang_gov).text = showPrice(surplusAvailable)
                        // Both buttons cancel the pending order. Continue passes true, the flag
                        // that cancelOrderPaySuccess checks before submitting again with the
                        // updated figures.
                        HintDialogViews.showDialogHint(this,
                            "提示",
                            getString(R.string.gov_balance_tip5, showPrice(givingDreamAmount), showPrice(surplusAvailable), showPrice((givingDreamAmount + surplusAvailable) * 4)),
                            "取消",
                            "继续支付",
                            false,
                            false) { type: Int ->
                            val cancelOrderParams = HashMap<String, Any>()
                            cancelOrderParams["orderId"] = data.orderId.toString()
                            when (type) {
                                0 -> { // 取消
                                    mPresenter!!.cancelOrderPay(cancelOrderParams, false)
                                }
                                1 -> { // 继续支付
                                    mPresenter!!.cancelOrderPay(cancelOrderParams, true)
                                }
                            }
                        }
                    } else {
                        // No surplus left: the views show only the platform gifts and the
                        // activity-exhausted text, which submitShopOrder then skips because
                        // surplusAvailable is no longer positive.
                        val temp = showPrice(givingDreamAmount)
                        findViewById<TextView>(R.id.mengxiang).text = temp
                        val temp1 = showPrice(givingForCash)
                        findViewById<TextView>(R.id.dixian).text = temp1
                        findViewById<TextView>(R.id.mengxiang_gov).text = getString(R.string.gov_have_get_max_amount)
                        HintDialogViews.showDialogHint(this,
                            "提示",
                            getString(R.string.gov_balance_tip6, temp, temp1),
                            "取消",
                            "继续支付",
                            false,
                            false) { type: Int ->
                            val cancelOrderParams = HashMap<String, Any>()
                            cancelOrderParams["orderId"] = data.orderId.toString()
                            when (type) {
                                0 -> { // 取消
                                    mPresenter!!.cancelOrderPay(cancelOrderParams, false)
                                }
                                1 -> { // 继续支付
                                    mPresenter!!.cancelOrderPay(cancelOrderParams, true)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Any other governmentStatus goes straight to payment, as the no-activity path
                    // does.
                    val bundle = Bundle()
                    bundle.putString("orderId", data.orderId.toString())
                    bundle.putString("price", showPrice(data.realPayPrice))
                    bundle.putString("comboName", "店内买单")
                    bundle.putInt("paymentChannel", data.paymentChannel)
                    toActivity(ToPayActivity::class.java, bundle)
                    finish()
                }
            }
        }
    }

    /**
     * type(线下支付类型 1：抵现支付，2：赠送，3：兑换支付)
     * 展示 充值是否可以使用兑换金
     * @param data
     */
    fun showCombo(data : ComboShowOrderBean.DataBean?) {
        // data must not be null. Only status 1 combined with offlineType 2 enables the dream
        // deduction; every other case hides its container and leaves canUse unchanged.
        flag = data!!.status
        if(flag ==1 && offlineType ==2){
            // singleExchangeRatio is a percentage, so 10 becomes 0.1.
            canUse = data.singleExchangeRatio/100
            findViewById<LinearLayout>(R.id.user_dui_container).visibility = View
                .VISIBLE
        }
        else{
            findViewById<LinearLayout>(R.id.user_dui_container).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun getStoreDetailSuccess(it: DetailForLocalLifeBean.DataBean) {
        // Overwrites the intent's type, balance and rates with the store's own values. It updates
        // both balance views, including yuE, and the header for type 1 or type 2.
        offlineType = it.offlineType
        // toInt drops fractions, so a 5.5 percent rate computes gifts as 5.
        dream = it.offlineGivingDreamAmountProportion.toInt()
        cash = it.offlineGivingForCashProportion.toInt()
        userDreamAmount = it.userDreamAmount
        offlineUseDaProportion = it.offlineUseDaProportion

        findViewById<TextView>(R.id.ye_tv).text = userDreamAmount.toString()
        findViewById<TextView>(R.id.yuE).text = userDreamAmount.toString()

        when (offlineType) {
            1 -> {
                maxUseForCashProportion = it.maxUseForCashProportion
                val temp = showPrice(maxUseForCashProportion)
                findViewById<TextView>(R.id.head_active).text = "最高抵现" + temp + "%"
                findViewById<TextView>(R.id.tvMaxFash)?.text = "抵现金最高抵${temp}%"
            }

            2 -> {
                findViewById<TextView>(R.id.head_active).text =
                    "赠送" + showPrice(it.offlineGivingForCashProportion) + "%抵现金以及 " +
                            "${showPrice(it.offlineGivingDreamAmountProportion)}%兑换金"
            }
        }
        // With the lottery on, the sure button text changes at once and the rule link opens
        // RuleActivity with the rule text.
        sendGoodStatus = it.sendGoodStatus
        if(sendGoodStatus == 1){
            sendGoodRule = it.sendGoodRule
            sendGoodsId = it.sendGoodsId
            buttonText = "确认买单并抽奖"
            findViewById<TextView>(R.id.sure).text = buttonText
            findViewById<TextView>(R.id.tvSureBuyTip).text = "本店正在参与抽奖活动"
            findViewById<TextView>(R.id.tvCheckRule).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCheckRule).setOnClickListener {
                val bundle = Bundle()
                bundle.putString("rule",sendGoodRule)
                toActivity(RuleActivity::class.java,bundle)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun findShopGovConsumeSuccess(data: FindShopGovConsumeBean.DataBean?) {
        // A null response leaves all government fields at their previous values. Each nullable
        // field below is copied only when present.
        if (data == null) return
        activityId = data.activityId
        data.offlineUseDaProportion?.let {
            // The government rate comes from this response's offlineUseDaProportion field,
            // separate from the type 3 cap of the same name.
            govDreamRate = it
        }
        data.userMaxDreamAmount?.let {
            userMaxDreamAmount = it
        }
        data.cumulativeCoupon?.let {
            cumulativeCoupon = it
        }
        data.surplusAvailable?.let {
            surplusAvailable = it
        }
        activityStatus = data.status
        // The rule icon is shown only when a rule is present.
        data.rule?.let {
            findViewById<ImageView>(R.id.ivGovDesc).visibility = View.VISIBLE
            rule = it
        } ?: let {
            findViewById<ImageView>(R.id.ivGovDesc).visibility = View.GONE
        }
        // An active activity shows the platform and government rows. A surplus of exactly zero
        // immediately shows the activity-exhausted text.
        if (activityStatus == 1) {
            findViewById<LinearLayout>(R.id.llmengxiang_platform).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.llmengxiang_gov).visibility = View.VISIBLE

            if (surplusAvailable == 0.0) findViewById<TextView>(R.id.mengxiang_gov).text = getString(R.string.gov_have_get_max_amount)
        } else {
            findViewById<LinearLayout>(R.id.llmengxiang_platform).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.llmengxiang_gov).visibility = View.GONE
        }
    }

    /**
     * Runs after an order cancel. Only a cancel issued from a continue button carries true, and it
     * resubmits with the activity fields.
     */
    fun cancelOrderPaySuccess(continueSubmit: Boolean) {
        if (continueSubmit) { // 继续提交
            submitShopOrder(true)
        }
    }

    /**
     * 扫描店铺进来获取该店铺信息
     */
    fun shopDetail(it: ShopBean.DataBean) {
        // Both logo and name must be non-null, and they replace the header filled from the intent.
        scanShopLogo = it.shopLogo!!
        scanShopName = it.shopName!!
        findViewById<TextView>(R.id.head_name_shop).text = scanShopName
        GlideUtils.setValue(this,scanShopLogo, findViewById<ImageView>(R.id.head_img_shop))
    }
}
