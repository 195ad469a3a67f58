/*
 * Drives an in-store bill payment screen whose enabled payment types (1 cash deduction, 2
 * gift-giving, 3 exchange-amount payment) appear as tabs. initView reads balances and ratios from
 * the intent and requests the shop's arrangement. selectArrangementSuccess builds the tab list,
 * and initTabLayout picks the starting tab, which runs setPayBillStatus. setPayBillStatus rewires
 * the TextWatchers on the three amount fields, so each edit recomputes payablePrice, the deduction
 * and realPayPrice in shared fields, and it starts presenter requests whose results arrive through
 * the public callback methods. Submitting builds an order map from those fields, and
 * SunmitOrderSuccess then routes to the pay or success screen, first showing a dialog when a
 * government activity changes the gift amounts.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.ArrangementBean
import com.example.lifelibrary.bean.ComboShowOrderBean
import com.example.lifelibrary.bean.DetailForLocalLifeBean
import com.example.lifelibrary.bean.FindShopGovConsumeBean
import com.example.lifelibrary.bean.SubmitComboOrderBean
import com.example.lifelibrary.presenter.PayBillPresenter
import com.example.lifelibrary.view.DialogViews
import com.google.android.material.tabs.TabLayout
import com.jallerex.shoplibrary.bean.ShopBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Status
import kotlinx.android.synthetic.main.activity_pay_bill.*

class PayBillActivity : BaseActivity<PayBillActivity, PayBillPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_pay_bill
    }
    //政府活动id
    private var activityId = 0
    // Sent in every presenter request and in the order map; submitShopOrder and toShopNoBuy depend
    // on the shopId extra having been passed, and submitShopOrder's shopId!! throws without it.
    private var shopId: String? = null
    private var salespersonId: String? = null
    // Set from the intent, then replaced each time setPayBillStatus applies a tab. The watchers,
    // reset, submitShopOrder, setPayButtonText's callers and getStoreDetailSuccess all branch on
    // it.
    private var offlineType = 1//类型
    // give, reach and exchange gate types 2, 1 and 3: selectArrangementSuccess offers a type only
    // when its server record is active and the matching flag equals 1.
    private var give = 0//是否开通送礼金业务
    private var reach = 0//是否开通抵现金买单
    private var exchange = 0//是否开通兑换金买单

    //礼金兑换买单
    private var userForCash = 0.0 //礼金 用户账户总额
    // userForCash and userDreamAmount start from intent extras and are overwritten by
    // getStoreDetailSuccess. The *Proportion fields are percentages, divided by 100 wherever they
    // are applied: a bill of 100 with maxUseForCashProportion 50.0 allows 50 of deduction.
    private var userDreamAmount = 0.0 //兑换金 用户账户总额
    private var offlineGivingDreamAmountProportion = 0.0 //送兑换 商家让利比例 假设：100时  送兑换%100
    private var offlineGivingForCashProportion = 0.0 //送礼金 商家让利比例 假设：200时    送礼金200%
    // Caps the type 1 deduction at payablePrice * this / 100; the cash watcher also caps it at
    // userForCash.
    private var maxUseForCashProportion = 0.0 //使用礼金 商家最高抵现比例 假设：50%    最多可抵扣50%
    // Caps type 3 exchange use at payablePrice * this / 100, further limited to userDreamAmount by
    // both type 3 watchers.
    private var offlineUseDaProportion = 0.0 //兑换金买单最高使用比例

    //应付、实付及抵现金金额
    private var payablePrice = 0.0
    // Amount left to pay after deductions; each mode's watchers keep it at zero or above.
    // SunmitOrderSuccess treats exactly 0.0 as already paid.
    private var realPayPrice = 0.0
    // Cash deduction typed into tvUseForCashPrice for types 1 and 2; type 3 uses the same field
    // but stores its value in exchangeBill.
    private var useForCashPrice = 0.0

    //线上到店买单活动优惠
    var canUse = 0.0//高可使用兑换金份额
    // canUse and singleCashRatio are fractions, already divided by 100 in showCombo, so they
    // multiply payablePrice directly. Both are 0.0 when showCombo reports the feature off, which
    // makes the type 2 maximums zero.
    var singleCashRatio = 0.0//礼金抵扣(抵现金比例)
    // Exchange amount for type 3, written only by that mode's cash-field watcher; submitShopOrder
    // sends it for types 2 and 3.
    private var exchangeBill = 0.0//兑换金抵扣
    // Stays -1 until showCombo runs; when it is 1, submitShopOrder adds forCash to a type 2 order.
    var anticipatoryStatusFlag = -1
    // Status from showCombo: 1 shows the exchange row and sets canUse, and any other value hides
    // the row.
    var flag = -1//兑换金抵扣
    // sendGoodsId and sendGoodRule are filled by getStoreDetailSuccess only when sendGoodStatus is
    // 1; the rule is handed to RuleActivity.
    var sendGoodsId = 0//到店买单送福利单据id
    var sendGoodRule: String = ""//到店买单送福利玩法介绍
    // With crossStatus 1 and payablePrice at or above payablePriceThreshold, setPayButtonText
    // picks the welfare suffix. crossId is sent with every order.
    var crossStatus = 0 //  是否开启送跨界券活动
    // deliveryStatus and evacuationStatus are copies of the status and anticipatoryStatus values
    // from showCombo; they are sent only with type 2 orders.
    var deliveryStatus = 0
    var evacuationStatus = 0
    var crossId = 0//到店买单送跨界券活动的id
    // Stays 0.0 when the detail response has no threshold, so with crossStatus 1 every amount,
    // zero included, meets it.
    var payablePriceThreshold = 0.0//到店买单送跨界券门槛
    // Taken from showCombo and sent only with type 2 orders.
    var exchangeSettlementCost = 0.0//抵扣成本

    //政府送兑换金相关
    private var givingDreamAmount: Double = 0.0
    // givingDreamAmount and givingForCash are the platform gifts for type 2, computed from
    // realPayPrice in the exchange watcher: realPayPrice 129.5 with a proportion of 10 gives
    // 12.95.
    private var givingForCash: Double = 0.0
    // userMaxDreamAmount minus cumulativeCoupon is the user's remaining government quota. Both it
    // and surplusAvailable must be positive before getGovDream grants anything or submitShopOrder
    // joins the activity.
    private var userMaxDreamAmount: Double = 0.0
    private var cumulativeCoupon: Double = 0.0
    // 1 means an activity is running, which puts setCashAndDream, submitShopOrder and
    // SunmitOrderSuccess into their government branches.
    private var activityStatus = 0
    private var surplusAvailable: Double = 0.0
    // Percentage of realPayPrice given as government exchange amount, read from the
    // offlineUseDaProportion of the government response rather than from the shop detail.
    private var govDreamRate: Double = 0.0

    //结算范围（兑换金结算需要）
    private var moneySettlementScopeGive = ""
    // Filled from the arrangement records on every requestData call, including the
    // requestData(false) made on tab taps. submitShopOrder sends the Cash scope for type 1, Give
    // for type 2, and Dream plus settlementScopeDream for type 3.
    private var moneySettlementScopeCash = ""
    private var moneySettlementScopeDream = ""
    private var settlementScopeDream = ""

    // Handles to the watchers currently attached. Each mode removes the old handle before
    // installing a new one, so switching tabs never leaves two watchers on one field. Only type 2
    // reinstalls dreamTextWatcher; types 1 and 3 just remove it.
    private var priceTextWatcher: TextWatcher? = null
    private var cashTextWatcher: TextWatcher? = null
    private var dreamTextWatcher: TextWatcher? = null

    // One filter array is shared by all three amount fields.
    private val inputFilter: Array<InputFilter> = arrayOf(DotTwoFilter())
    // Set when initTabLayout posts a programmatic selection, so the onTabSelected call it causes
    // applies the tab without a second requestData; that same call clears the flag.
    private var isFirst = false//labyout第一次触发监听器

    //初始化选项卡数据集合
    private val tabList = ArrayList<Status>()

    /**
     * 外部传入数据
     */
    var scanShopLogo: String = ""
    // Filled by shopDetail, which also sets the header; getStoreDetailSuccess writes the header
    // from its own data instead.
    var scanShopName: String = ""

    override fun initPresenter(): PayBillPresenter {
        return PayBillPresenter()
    }

    // Wires the inputs and actions, then ends with requestData(true); everything that depends on
    // the payment type waits for the arrangement response.
    override fun initView() {
        super.initView()
        shopId = intent.getStringExtra("shopId")
        // orEmpty turns a missing extra into an empty string, so salespersonId is non-null when
        // submitShopOrder reads it as cashierId.
        salespersonId = intent.getStringExtra("salespersonId").orEmpty()
        offlineType = intent.getIntExtra("offlineType", 1)
        // Missing give/reach/exchange extras default to 1, which leaves the decision to the server
        // records.
        give = intent.getIntExtra("give", 1)
        reach = intent.getIntExtra("reach", 1)
        exchange = intent.getIntExtra("exchange", 1)

        // These starting values matter only until getStoreDetailSuccess replaces them.
        userForCash = intent.getDoubleExtra("userForCash", 0.0)
        userDreamAmount = intent.getDoubleExtra("userDreamAmount", 0.0)
        offlineGivingDreamAmountProportion = intent.getDoubleExtra("offlineGivingDreamAmountProportion", 0.0)
        offlineGivingForCashProportion = intent.getDoubleExtra("offlineGivingForCashProportion", 0.0)
        maxUseForCashProportion = intent.getDoubleExtra("maxUseForCashProportion", 0.0)
        offlineUseDaProportion = intent.getDoubleExtra("offlineUseDaProportion", 0.0)

        // All three amount fields accept decimal numbers and share the same DotTwoFilter array.
        price.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        price.filters = inputFilter
        dui_et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        dui_et.filters = inputFilter
        tvUseForCashPrice.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        tvUseForCashPrice.filters = inputFilter

        getheadLayout().tvTitle!!.text = "到店买单"
        getheadLayout().setRightTitle("")
        // The right title opens DiscountRuleActivity without extras.
        getheadLayout().setOnRightTitleClickListener{
            toActivity(DiscountRuleActivity::class.java,null)
        }

        sure.setOnClickListener {
            // payablePrice must be positive. Every type except 3 also needs a positive
            // realPayPrice, so through this button only type 3 can submit an order fully covered
            // by deductions.
            if (payablePrice <= 0) {
                ToastUtil.showToast("请输入金额")
                return@setOnClickListener
            }
            if (offlineType != 3 && realPayPrice <= 0) {
                ToastUtil.showToast("实付金额不能小于0.01元哦")
                return@setOnClickListener
            }
            // true lets the order join a running government activity when the quota and surplus
            // allow.
            submitShopOrder(true)
        }

        // Shows the government rule loaded by findShopGovConsumeSuccess; that method makes this
        // icon visible only when the response carries a rule.
        ivGovDesc.setOnClickListener {
            val alertDialog = DialogViews.showDialog(
                    this,
                    Gravity.CENTER,
                    R.style.styleCenter,
                    R.layout.dialog_bottom_rule
            )
            alertDialog.findViewById<TextView>(R.id.dialog_title)!!.text = "活动规则"
            alertDialog.findViewById<TextView>(R.id.content)!!.text = rule
            alertDialog.findViewById<TextView>(R.id.dialog_cancel)!!.setOnClickListener{  alertDialog.dismiss() }
            
        }

        requestData(true)

    }

    /**
     *从后台获取需要展示的选项卡数量
     */
    private fun requestData(needInitTab: Boolean) {
        // needInitTab travels with the request. selectArrangementSuccess takes a flag of the same
        // name and rebuilds tabs only when it is true, while it updates the settlement scopes
        // either way.
        val param = HashMap<String, Any>()
        param["shopId"] = shopId.toString()
        mPresenter?.selectArrangement(param, needInitTab)
    }

    /**
     * 初始化选项卡，这里的个数以及选项卡名称都是动态而定的
     */
    private fun initTabLayout(selectTabItem: Int) {
        // select records the list index of the tab whose num equals selectTabItem; it stays 0 when
        // that tab is first or when none matches.
        var select = 0
        for (i in tabList.indices) {
            val tab = tabLayout.newTab()
            tab.customView =
                    LayoutInflater.from(this).inflate(R.layout.item_tab_title, null)
            val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
            tvTabTitle.text = tabList[i].info
            // With tabList types [2, 1, 3] and selectTabItem 3, the third tab is marked selected
            // and select becomes 2.
            if (tabList[i].num.toInt() == selectTabItem) {
                select = i
                tvTabTitle.isSelected = true
                tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
            }
            tabLayout.addTab(tab)
        }

        // A new listener is added on every build, which is why submitOrderFail clears the
        // listeners before rebuilding.
        tabLayout.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    /**
                     * tab计算方式为从0开始，这里旨在严格太对后台传入的status
                     */
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = true
                        tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                        // position indexes tabList, and num converts it back to the payment type,
                        // so tab order and type number need not agree.
                        setPayBillStatus(tabList[tab.position].num.toInt())
                        // A user tap refreshes the arrangement with requestData(false), which
                        // updates the settlement scopes without rebuilding tabs. The single
                        // selection posted by initTabLayout skips this and clears isFirst.
                        if (!isFirst) {
                           requestData(false)
                        } else {
                            isFirst = false
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        tab.customView!!.findViewById<TextView>(R.id.tvTabTitle).isSelected = false
                        tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                }
        )

        // TabLayout selects the first added tab on its own, before this listener exists, so no
        // onTabSelected arrives for index 0 and the type is applied directly here.
        if (select == 0) {
            setPayBillStatus(selectTabItem)
        } else {
            isFirst = true
           // The selection is posted so it runs after the tabs are attached. A pos extra, when
           // present, replaces the computed index.
           tabLayout.post { tabLayout.getTabAt(intent.getIntExtra("pos",select))!!.select() }
        }
    }

    // Type 0 means there is nothing to apply. Any other value becomes offlineType, and values
    // other than 1, 2 and 3 still run reset, show and the detail request.
    private fun setPayBillStatus(type: Int) {
        if (type == 0){return}
        offlineType = type
        // map1 carries only shopId and is shared by the government requests and the detail request
        // below.
        val map1 = HashMap<String, Any>()
        map1["shopId"] = shopId.toString()
        when (offlineType) {
            1 -> {//抵现金买单
                typeOffset.visibility = View.VISIBLE
                type_name.text = "抵现金抵扣"
                discount.visibility = View.GONE
                user_dui_container.visibility = View.GONE
                yuE.text = "$userForCash"
                head_active.text = "最高抵现${showPrice(maxUseForCashProportion)}%"
                dream_img.setBackgroundResource(R.drawable.vouch_img)
                dream_img01.setBackgroundResource(R.drawable.vouch_img)
                if (dreamTextWatcher != null) {
                    dui_et.removeTextChangedListener(dreamTextWatcher)
                }
                if (priceTextWatcher != null) {
                    price.removeTextChangedListener(priceTextWatcher)
                }
                // Type 1 price watcher: a bill fills tvUseForCashPrice with the maximum deduction,
                // which fires cashTextWatcher to validate it and compute realPayPrice. A bill of
                // 100 at 50 writes 50 there.
                priceTextWatcher =  price.setEdit{
                    // Empty input zeroes both totals and clears the deduction field, which runs
                    // the cash watcher's own empty branch.
                    if (it.toString().isEmpty()) {
                        payablePrice = 0.0
                        realPayPrice = 0.0
                        tvUseForCashPrice.text =
                                Editable.Factory.getInstance().newEditable("")
                        money.text = "￥${showPrice(realPayPrice)}"
                        tvHighUseValue.text = "0"
                        setPayButtonText()
                        return@setEdit
                    }
                    try {
                        payablePrice = it.toString().toDouble()
                        val retain = payablePrice * maxUseForCashProportion / 100
                        tvUseForCashPrice.text =
                                Editable.Factory.getInstance().newEditable(showPrice(retain))
                        tvHighUseValue.text = tvUseForCashPrice.text.toString()
                    } catch (e: NumberFormatException) {
                        showInputNumber()
                    }
                }

                if (cashTextWatcher != null) {
                    tvUseForCashPrice.removeTextChangedListener(cashTextWatcher)
                }
                // Each correction below calls setText, which re-enters this watcher with the
                // corrected value, so only an accepted value reaches checkPrice. With a bill of
                // 100, a 50 cap and a balance of 30, the value 50 is replaced by 30, which passes
                // and leaves 70 to pay.
                cashTextWatcher =  tvUseForCashPrice.setEdit {
                    if (it.toString().isEmpty()) {
                        useForCashPrice = 0.0
                        realPayPrice = payablePrice
                        money.text = "￥${showPrice(realPayPrice)}"
                        dixianPrice.text = "-￥0"
                        setPayButtonText()
                        return@setEdit
                    }
                    try {
                        useForCashPrice = it.toString().toDouble()
                    } catch (e: NumberFormatException) {
                        showInputNumber()
                    }
                    // The balance is checked before the percentage cap, so a value over both
                    // limits is first cut to the balance.
                    if (userForCash < useForCashPrice) {
                        //使用抵现金大于抵现金余额
                        ToastUtil.showToast("使用抵现金大于抵现金余额！！！")
                        tvUseForCashPrice.setText(showPrice(userForCash))
                        return@setEdit
                    }
                    if (useForCashPrice > CalcUtils.retain(payablePrice * maxUseForCashProportion / 100)) {
                        ToastUtil.showToast(
                            "抵现金最高抵" + maxUseForCashProportion.toInt() + "%"
                        )
                        tvUseForCashPrice.setText(showPrice(payablePrice * maxUseForCashProportion / 100))
                        return@setEdit
                    }
                    dixianPrice.text = "-￥${showPrice(useForCashPrice)}"
                    checkPrice()
                }

            }
            // Unlike types 1 and 3, this branch does not change typeOffset or type_name; showCombo
            // decides those for type 2.
            2 -> {//送礼金到店买单和送兑换金(方式一样内部分两种方式)
                discount.visibility = View.VISIBLE
                user_dui_container.visibility = View.VISIBLE
                ye_tv.text = "$userDreamAmount"
                head_active.text = "赠送" + showPrice(offlineGivingForCashProportion) + "%抵现金以及" + showPrice(
                    offlineGivingDreamAmountProportion
                ) + "%兑换金"
                //抵现金的录入
                if (priceTextWatcher != null) {
                    price.removeTextChangedListener(priceTextWatcher)
                }
                // Type 2 price watcher: the suggested deduction is payablePrice * singleCashRatio
                // capped at userForCash. It is shown in tvHighUseValue and copied into the cash
                // field, which cascades through the cash and exchange watchers. A bill of 200 with
                // ratio 0.1 and a balance of 15 caps the suggested 20 to 15.
                priceTextWatcher =  price.setEdit {
                    try {
                        payablePrice =
                            if (it.toString().isEmpty()) 0.0 else it.toString().toDouble()
                        val retain = payablePrice * singleCashRatio //抵扣金额=单笔可抵扣*实付金额
                        tvHighUseValue.text =
                            if (retain > userForCash) showPrice(userForCash) else showPrice(
                                retain
                            )
                        tvUseForCashPrice.setText(
                            if (tvHighUseValue.text.toString() == "0") "" else tvHighUseValue.text.toString()
                        )
                    } catch (e: NumberFormatException) {
                        showInputNumber()
                    }
                }
                //抵现金抵扣支付金额
                if (cashTextWatcher != null) {
                    tvUseForCashPrice.removeTextChangedListener(cashTextWatcher)
                }
                // Non-numeric text shows a toast and stops without changing any total. A value
                // over either limit is reset to the smaller of userForCash and the ratio cap,
                // which re-enters this watcher. An accepted value sets the exchange suggestion to
                // (payablePrice - useForCashPrice) * canUse, capped at userDreamAmount, and writes
                // it into dui_et.
                cashTextWatcher =  tvUseForCashPrice.setEdit {
                        useForCashPrice =
                            if (it.toString().isEmpty()) 0.0 else it.toString().toDoubleOrNull() ?: run { showInputNumber(); return@setEdit }
                        val maxUser = CalcUtils.retain(payablePrice * singleCashRatio)
                        val useCode = useForCashPrice > userForCash || useForCashPrice > maxUser

                        if (useCode) {
                            if (maxUser > userForCash) {
                                ToastUtil.showToast("使用抵现金大于抵现金余额！！！")
                                tvUseForCashPrice.setText(showPrice(userForCash))
                            } else {
                                ToastUtil.showToast("抵现金最高抵" + (singleCashRatio * 100).toInt() + "%")
                                tvUseForCashPrice.setText(showPrice(maxUser))
                            }
                        } else {
                            dixianPrice.text = "-￥${showPrice(useForCashPrice)}"
                            // With a bill of 200, a deduction of 15, canUse 0.3 and an exchange
                            // balance of 100, the suggestion is 185 * 0.3 = 55.5.
                            val retain = (payablePrice - useForCashPrice) * canUse
                            high_use_tv.text = if (retain > userDreamAmount) showPrice(
                                userDreamAmount
                            ) else showPrice(retain)
                            dui_et.setText(
                                if (high_use_tv.text.toString() == "0") "" else high_use_tv.text.toString()
                            )
                        }
                }

                //高于可使用份额
                if (dreamTextWatcher != null) {
                    dui_et.removeTextChangedListener(dreamTextWatcher)
                }
                // Final step of the type 2 chain: only this watcher sets realPayPrice and the
                // gifts for this type, so the type 2 totals are current only after dui_et has
                // changed. Over-limit input is reset to the smaller of userDreamAmount and the
                // cap, and the reset re-enters the watcher.
                dreamTextWatcher =  dui_et.setEdit {
                    val u = if (it.toString().isEmpty()) 0.0 else it.toString().toDoubleOrNull() ?: run { showInputNumber(); return@setEdit }
                    val maxUser = CalcUtils.retain((payablePrice - useForCashPrice) * canUse)
                    val userError = u > userDreamAmount || u > maxUser
                    if (userError) {
                        if (maxUser > userDreamAmount) {
                            ToastUtil.showToast("使用兑换金大于兑换金余额！！！")
                            dui_et.setText(showPrice(userDreamAmount))
                        } else {
                            dui_et.setText(showPrice(maxUser))
                        }
                        return@setEdit
                    }
                    duihuanPrice.text = "-￥${showPrice(u)}"
                    // Continuing the example: 200 - 15 - 55.5 leaves 129.5 to pay.
                    realPayPrice = CalcUtils.retain((payablePrice - useForCashPrice) - u)
                    money.text = "￥${showPrice(realPayPrice)}"
                    setPayButtonText()

                    // Gifts are based on the amount actually paid, not on the bill.
                    givingForCash = realPayPrice * offlineGivingForCashProportion / 100
                    givingDreamAmount =
                        realPayPrice * offlineGivingDreamAmountProportion / 100//送兑换
                    setCashAndDream()
                }

                //政府送兑换金
                mPresenter!!.findConversionRatio(map1)
                // Together with the conversion-ratio request above, the government activity data
                // is requested only when type 2 is applied.
                mPresenter!!.findShopGovConsume(map1)


            }
            3 -> {//兑换金
                typeOffset.visibility = View.VISIBLE
                head_active.text = "最高可使用" + showPrice(offlineUseDaProportion) + "%兑换金"
                type_name.text = "兑换金兑换"
                discount.visibility = View.GONE
                user_dui_container.visibility = View.GONE
                yuE.text = "$userDreamAmount"
                dream_img.setBackgroundResource(R.drawable.dream_img)
                dream_img01.setBackgroundResource(R.drawable.dream_img)
                if (dreamTextWatcher != null) {
                    dui_et.removeTextChangedListener(dreamTextWatcher)
                }
                if (priceTextWatcher != null) {
                    price.removeTextChangedListener(priceTextWatcher)
                }

                // Type 3 price watcher: it fills the exchange field with the smaller of
                // payablePrice * offlineUseDaProportion / 100 and userDreamAmount, and the
                // cash-field watcher then validates it. A bill of 80 at 50 with a balance of 30
                // writes 30.
                priceTextWatcher =  price.setEdit{
                    if (it.toString().isEmpty()) {
                        payablePrice = 0.0
                        realPayPrice = 0.0
                        realPayPrice = payablePrice
                        tvUseForCashPrice.text =
                                Editable.Factory.getInstance().newEditable("")
                        money.text = "￥${showPrice(realPayPrice)}"
                        tvHighUseValue.text = "0"
                        setPayButtonText()
                        return@setEdit
                    }
                    try {
                        if (it.toString().toDouble() * offlineUseDaProportion / 100 > userDreamAmount) {
                            //高于可使用兑换金额时，尽可能抵
                            payablePrice = it.toString().toDouble()
                            tvUseForCashPrice.text =
                                    Editable.Factory.getInstance().newEditable(showPrice(userDreamAmount))
                        } else {
                            payablePrice = it.toString().toDouble()
                            tvUseForCashPrice.text =
                                    Editable.Factory.getInstance().newEditable(showPrice(payablePrice * offlineUseDaProportion / 100))
                        }
                        tvHighUseValue.text = tvUseForCashPrice.text.toString()
                    } catch (e: NumberFormatException) {
                        showInputNumber()
                    }
                }


                if (cashTextWatcher != null) {
                    tvUseForCashPrice.removeTextChangedListener(cashTextWatcher)
                }

                // Type 3 reuses tvUseForCashPrice for the exchange amount and stores it in
                // exchangeBill. As in type 1, corrections re-enter this watcher, and realPayPrice
                // never goes below 0.
                cashTextWatcher =  tvUseForCashPrice.setEdit {

                    if (it.toString().isEmpty()) {
                        exchangeBill = 0.0
                        dixianPrice.text = "-￥0"
                        realPayPrice = payablePrice
                        money.text = "￥${showPrice(realPayPrice)}"
                        setPayButtonText()
                        return@setEdit
                    }
                    try {
                        exchangeBill = it.toString().toDouble()
                    } catch (e: NumberFormatException) {
                        showInputNumber()
                    }
                    // The balance is checked before the percentage cap, matching type 1.
                    if (userDreamAmount < exchangeBill) {
                        //使用兑换金大于兑换金余额
                        ToastUtil.showToast("使用兑换金大于兑换金余额！！！")
                        tvUseForCashPrice.setText(showPrice(userDreamAmount))
                        return@setEdit
                    }
                    if (exchangeBill > CalcUtils.retain(payablePrice * offlineUseDaProportion / 100)) {
                        tvUseForCashPrice.setText(showPrice(
                                CalcUtils.retain(payablePrice * offlineUseDaProportion / 100)
                        ))
                        return@setEdit
                    }

                    realPayPrice = if (exchangeBill < payablePrice) {
                        payablePrice - exchangeBill
                    } else {
                        0.0
                    }
                    money.text = "￥${showPrice(realPayPrice)}"
                    dixianPrice.text = "-￥${showPrice(exchangeBill)}"
                    setPayButtonText()
                }
            }

        }
        // reset runs after the new watchers are attached, so clearing the fields passes through
        // the current type's empty-input branches and replaces totals left over from the previous
        // type.
        reset()
        show()
        //拉取对应状态下首页信息显示
        mPresenter!!.detailForLocalLifeNew(map1)
    }

    private fun reset() {
        // Type 2 leaves the cash field alone because clearing price already rewrites it through
        // the type 2 price watcher.
        price.setText("")
        if (offlineType != 2){
            tvUseForCashPrice.setText("")
        }
    }

    private fun showInputNumber() {
        val toast = Toast.makeText(this, "请输入数字", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.BOTTOM, 100, 0)
        toast.show()
    }

    // Builds the order from the shared fields, except for the type 2 gift totals, dreamAmount and
    // the government amount, which come from on-screen text. Passing joinActivities as false
    // leaves out the activity fields, as happens when the user continues after a governmentStatus
    // 1 reply.
    fun submitShopOrder(joinActivities: Boolean) {
        val map = HashMap<String, Any>()
        if (offlineType == 1) {//判断支付类型
            map["forCash"] = useForCashPrice//抵现金数
            map["moneySettlementScope"] = moneySettlementScopeCash
        } else {
            // In type 2 these gift amounts are read back from the totals that setCashAndDream
            // shows, so what is submitted matches the screen. Type 3 gives no gifts and sends 0.
            map["givingDreamAmount"] = if (offlineType == 2) mengxiang.text.toString().toDouble() else 0.0//实付送兑换
            map["givingForCash"] = if (offlineType == 2) dixian.text.toString().toDouble() else 0.0//实付送现金
            map["exchangeBill"] = exchangeBill//兑换金
            if (offlineType == 2) {
                map["moneySettlementScope"] = moneySettlementScopeGive
                map["exchangeSettlementCost"] = exchangeSettlementCost
                map["evacuationStatus"] = evacuationStatus
                map["deliveryStatus"] = deliveryStatus
                if (anticipatoryStatusFlag == 1) {
                    map["forCash"] = useForCashPrice//抵现金数
                }
            } else {
                map["moneySettlementScope"] = moneySettlementScopeDream
                map["settlementScope"] = settlementScopeDream
            }

        }
        map["realPayPrice"] = realPayPrice//实付金额
        // For type 2 this is realPayPrice plus the cash deduction, without the exchange amount:
        // 129.5 + 15 = 144.5, while originalPaymentAmount stays 200.
        map["payablePrice"] = if (offlineType==2) realPayPrice + useForCashPrice else payablePrice
        map["paymentChannel"] = paymentChannel
        map["originalPaymentAmount"] = payablePrice//原金额
        // Sent as the raw field text, not as a number.
        map["dreamAmount"] = dui_et.text.toString()//高可使用兑换金
        map["cashierId"] = salespersonId!!
        map["shopId"] = shopId!!
        map["type"] = offlineType //类型

        map["crossId"] =  crossId

        // Uses the same quota and surplus conditions as getGovDream, so the activity fields are
        // only sent when a grant was possible.
        if (joinActivities && activityStatus == 1//参与平台类型的政府活动的话
            && (surplusAvailable > 0 && userMaxDreamAmount - cumulativeCoupon > 0)
        ) {
            map["activityId"] = activityId
            // The government amount is parsed back from the displayed text rather than recomputed.
            map["givingGovernmentDreamAmount"] = mengxiang_gov.text.toString().toDouble()//实付政府兑换金
        }
        mPresenter!!.submitShopOrder(map)
    }

    // Displays the type 2 gift totals. With an activity, a positive government grant is added to
    // the platform exchange amount, and the cash line is derived from that sum. Otherwise the
    // totals are the platform values alone, and the government line shows which limit was reached.
    private fun setCashAndDream() {
        if (activityStatus == 1) {//有政府活动
            mengxiang_platform.text = showPrice(givingDreamAmount)

            val govDream = getGovDream()
            if (govDream > 0) {//未超级最大上限
                val dream = givingDreamAmount + govDream
                mengxiang_gov.text = showPrice(govDream)
                mengxiang.text = showPrice(dream)
                dixian.text = showPrice(dream * 4)//兑换现金
            } else {//超过政府活动最大上限
                mengxiang_gov.text =
                    if (surplusAvailable <= 0) getString(R.string.gov_have_get_max_amount) else if (userMaxDreamAmount - cumulativeCoupon <= 0) getString(
                        R.string.you_have_get_max_amount
                    ) else showPrice(
                        govDream
                    )
                mengxiang.text = showPrice(givingDreamAmount)
                dixian.text = showPrice(givingForCash)
            }
        } else {//无政府活动
            mengxiang.text = showPrice(givingDreamAmount)
            dixian.text = showPrice(givingForCash)
        }
    }

    // Grant = realPayPrice * govDreamRate / 100, capped at the remaining user quota, and zero once
    // the quota or surplusAvailable is used up; surplusAvailable only gates the grant and is not a
    // cap here. 129.5 at a rate of 20 gives 25.9, which is cut to 10 when the quota left is 10.
    private fun getGovDream(): Double {
        var govDream = (realPayPrice * govDreamRate) / 100//可赠送政府兑换金
        val cha = userMaxDreamAmount - cumulativeCoupon//可领取政府兑换金
        if (cha > 0 && surplusAvailable > 0) {
            //会送的政府兑换金 未超过 可领取的政府兑换金
            if (govDream > cha) {
                govDream = cha
            }
        } else {//超过可领取的政府兑换金
            govDream = 0.0
        }
        return govDream
    }

    // Called only by the type 1 cash watcher. A deduction equal to or above the bill gives 0
    // rather than a negative total.
    private fun checkPrice() {
        realPayPrice = if (useForCashPrice >= payablePrice) {
            //优惠价不能超过原价
            0.0
        } else {
            payablePrice - useForCashPrice
        }
        money.text = "￥${showPrice(realPayPrice)}"
        setPayButtonText()
    }

    //下单成功
    fun SunmitOrderSuccess(data: SubmitComboOrderBean.DataBean?) {
        // Checks the current realPayPrice: exactly zero goes straight to PaySuccessNewActivity
        // with orderId as an Int, while every ToPayActivity route below passes it as a String.
        // data must be non-null on every path.
        if (realPayPrice == 0.0) {//支付成功
            val bundle = Bundle()
            bundle.putInt("orderId", data!!.orderId)
            bundle.putBoolean("isShop", true)
            bundle.putBoolean("isDreamPay", true)
            this.toActivity(PaySuccessNewActivity::class.java, bundle)
            this.finish()
            return
        }
        // activityStatus comes from the last government response. Without a running activity the
        // order opens ToPayActivity with isGovernment false and no dialog.
        if (activityStatus != 1) {//说明当前门店未开启政府活动,直接跳转
            val bundle = Bundle()
            bundle.putString("orderId", data!!.orderId.toString())
            bundle.putString("price", showPrice(data.realPayPrice))
            bundle.putString("comboName", "店内买单")
            bundle.putInt("paymentChannel", data.paymentChannel)
            bundle.putBoolean("isGovernment", false)
            this.toActivity(ToPayActivity::class.java, bundle)
            finish()
        } else {//开启了平台政府活动
            // Status 1: continuing resubmits the order with joinActivities false instead of
            // opening the pay screen.
            if (data!!.governmentStatus == 1) {//参与政府活动
                com.jallerex.yunlibrary.view.DialogViews.showDialogHint(
                    this,
                    "提示",
                    getString(
                        R.string.gov_balance_tip1, showPrice(givingDreamAmount), showPrice(
                            givingForCash
                        )
                    ),
                    "取消",
                    "继续支付",
                    false, false
                ) {
                    // Only a callback value of 1 acts; any other value leaves the user on this
                    // screen.
                    if (it == 1) {
                        submitShopOrder(false)
                    }
                }
            } else if (data.governmentStatus == 2) {//次数达到上限
                // Status 2: stores the server's cumulativeCoupon and drops the government share
                // from the display before offering to pay.
                cumulativeCoupon = data.cumulativeCoupon
                mengxiang_platform.text = showPrice(givingDreamAmount)
                mengxiang.text = showPrice(givingDreamAmount)
                dixian.text = showPrice(givingForCash)
                mengxiang_gov.text = getString(R.string.you_have_get_max_amount)
                com.jallerex.yunlibrary.view.DialogViews.showDialogHint(
                    this,
                    "提示",
                    getString(
                        R.string.gov_balance_tip4, showPrice(userMaxDreamAmount), showPrice(
                            givingDreamAmount
                        ), showPrice(givingForCash)
                    ),
                    "取消",
                    "继续支付",
                    false,
                    false
                ) {
                    if (it == 1) {
                        val bundle = Bundle()
                        bundle.putString("orderId", data.orderId.toString())
                        bundle.putString("price", showPrice(data.realPayPrice))
                        bundle.putString("comboName", "店内买单")
                        bundle.putInt("paymentChannel", data.paymentChannel)
                        bundle.putBoolean("isGovernment", true)
                        toActivity(ToPayActivity::class.java, bundle)
                        finish()
                    }
                }
            } else if (data.governmentStatus == 3) {//超过平台政策最大上限
                // Status 3: the government share shown is the quota left, userMaxDreamAmount -
                // cumulativeCoupon. A maximum of 50, 40 used and a platform gift of 12.95 give a
                // total of 22.95.
                cumulativeCoupon = data.cumulativeCoupon
                val mengxiangGovText = userMaxDreamAmount - cumulativeCoupon + givingDreamAmount
                mengxiang_platform.text = showPrice(givingDreamAmount)
                mengxiang.text = showPrice(mengxiangGovText)
                dixian.text = showPrice(mengxiangGovText * 4)
                mengxiang_gov.text = showPrice(userMaxDreamAmount - cumulativeCoupon)
                com.jallerex.yunlibrary.view.DialogViews.showDialogHint(
                    this,
                    "提示",
                    getString(
                        R.string.gov_balance_tip3, showPrice(
                            cumulativeCoupon
                        ), showPrice(userMaxDreamAmount - cumulativeCoupon), showPrice(
                            givingDreamAmount
                        ), showPrice(userMaxDreamAmount - cumulativeCoupon), showPrice(
                            mengxiangGovText * 4
                        )
                    ),
                    "取消",
                    "继续支付",
                    false,
                    false
                ) {
                    if (it == 1) {
                        val bundle = Bundle()
                        bundle.putString("orderId", data.orderId.toString())
                        bundle.putString("price", showPrice(data.realPayPrice))
                        bundle.putString("comboName", "店内买单")
                        bundle.putInt("paymentChannel", data.paymentChannel)
                        bundle.putBoolean("isGovernment", true)
                        toActivity(ToPayActivity::class.java, bundle)
                        finish()
                    }
                }
            } else if (data.governmentStatus == 4) {// 政府剩余金额不足 (成功参与文案一样,需要视剩余金额是否为零)
                // Status 4: stores the server's surplusAvailable. When it is positive, it becomes
                // the government share in the totals and in the message; otherwise only the
                // platform amounts are shown.
                surplusAvailable = data.surplusAvailable
                val message: String = if (surplusAvailable > 0) {
                    val mengxiangGovText = givingDreamAmount + surplusAvailable
                    mengxiang.text = showPrice(mengxiangGovText)
                    dixian.text = showPrice(mengxiangGovText * 4)
                    mengxiang_gov.text = showPrice(surplusAvailable)
                    getString(
                        R.string.gov_balance_tip5, showPrice(
                            givingDreamAmount
                        ), showPrice(surplusAvailable), showPrice(
                            (givingDreamAmount + surplusAvailable) * 4
                        )
                    )
                } else {
                    mengxiang.text = showPrice(givingDreamAmount)
                    dixian.text = showPrice(givingForCash)
                    mengxiang_gov.text = getString(R.string.gov_have_get_max_amount)
                    getString(
                        R.string.gov_balance_tip6, showPrice(
                            givingDreamAmount
                        ), showPrice(givingForCash)
                    )
                }
                com.jallerex.yunlibrary.view.DialogViews.showDialogHint(
                    this,
                    "提示",
                    message,
                    "取消",
                    "继续支付",
                    false,
                    false
                ) {
                    if (it == 1) {
                        val bundle = Bundle()
                        bundle.putString("orderId", data.orderId.toString())
                        bundle.putString("price", showPrice(data.realPayPrice))
                        bundle.putString("comboName", "店内买单")
                        bundle.putInt("paymentChannel", data.paymentChannel)
                        bundle.putBoolean("isGovernment", true)
                        toActivity(ToPayActivity::class.java, bundle)
                        finish()
                    }
                }
            } else {//其他状态
                // Any other status opens the pay screen at once with isGovernment true.
                val bundle = Bundle()
                bundle.putString("orderId", data.orderId.toString())
                bundle.putString("price", showPrice(data.realPayPrice))
                bundle.putString("comboName", "店内买单")
                bundle.putInt("paymentChannel", data.paymentChannel)
                bundle.putBoolean("isGovernment", true)
                toActivity(ToPayActivity::class.java, bundle)
                finish()
            }
        }

    }

    // The dialog can only be closed by its button. The button clears the tabs and listeners and
    // calls requestData(true), so the whole tab setup is rebuilt from a fresh arrangement.
    fun submitOrderFail(message: String) {
        val alertDialog = DialogViews.showDialog(
                this,
                Gravity.CENTER,
                R.style.styleCenter,
                R.layout.dialog_bottom_rule
        )
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<TextView>(R.id.dialog_title)!!.visibility = View.GONE
        val content = alertDialog.findViewById<TextView>(R.id.content)!!
        content.gravity = Gravity.CENTER
        content.text = message
        alertDialog.findViewById<TextView>(R.id.dialog_cancel)!!.setOnClickListener {
            tabList.clear()
            tabLayout.removeAllTabs()
            // Without this, the listener from the earlier initTabLayout would stay attached
            // alongside the new one and handle every selection too.
            tabLayout.clearOnTabSelectedListeners()
            requestData(true)
            alertDialog.dismiss()
        }
    }

    /**
     * 设置底部付款按钮文案
     */
    private fun setPayButtonText() {
        // The cross-voucher suffix takes priority over the lottery suffix. The amount shown is
        // realPayPrice, so every place that changes that field calls this afterwards.
        val suffix = if (crossStatus == 1 && payablePrice >= payablePriceThreshold) {
            "确认买单送福利"
        } else if (sendGoodStatus == 1) {
            "确认买单并抽奖"
        } else {
            "确认买单"
        }
        sure.text = showPrice(realPayPrice) + "元   " + suffix
    }

    fun showCombo(data: ComboShowOrderBean.DataBean?) {
        // data must be non-null. Status 1 enables exchange use at singleExchangeRatio / 100, so 30
        // becomes canUse 0.3; any other status hides the row and zeroes canUse.
        flag = data!!.status
        if (flag == 1) {//线上线下买单
            canUse = data.singleExchangeRatio / 100
            user_dui_container.visibility = View.VISIBLE
        } else {//仅线下买单
            canUse = 0.0
            user_dui_container.visibility = View.GONE
        }
        exchangeSettlementCost = data.exchangeSettlementCost
        anticipatoryStatusFlag = data.anticipatoryStatus

        // evacuationStatus and deliveryStatus take the same values as anticipatoryStatusFlag and
        // flag, for use in type 2 orders.
        evacuationStatus = data.anticipatoryStatus
        deliveryStatus = data.status

        if (anticipatoryStatusFlag == 1) {
            // singleCashRatio must be present when anticipatoryStatus is 1, since the !! throws on
            // null.
            singleCashRatio = data.singleCashRatio?.toDouble()!! / 100
            type_name.text = "抵现金抵扣"
            dream_img.setBackgroundResource(R.drawable.vouch_img)
            dream_img01.setBackgroundResource(R.drawable.vouch_img)
            typeOffset.visibility = View.VISIBLE
        } else {
            singleCashRatio = 0.0
            typeOffset.visibility = View.GONE
        }

    }

    // Replaces the intent-supplied balances and ratios with server values. Values already in the
    // fields are not recomputed; the watchers use the new ratios on the next edit.
    fun getStoreDetailSuccess(it: DetailForLocalLifeBean.DataBean) {
        offlineGivingDreamAmountProportion = it.offlineGivingDreamAmountProportion
        offlineGivingForCashProportion = it.offlineGivingForCashProportion
        userForCash = it.userForCash
        userDreamAmount = it.userDreamAmount
        offlineUseDaProportion = it.offlineUseDaProportion
        maxUseForCashProportion = it.maxUseForCashProportion

        paymentChannel = it.paymentChannel
        head_name_shop.text = it.shopName
        GlideUtils.setValue(this, it.shopLogo, head_img_shop)
        // The header line and balance text follow the type currently applied, so they match the
        // tab that triggered this request.
        when (offlineType) {
            1 -> {
                head_active.text = "最高抵现${showPrice(maxUseForCashProportion)}%"
                yuE.text = "$userForCash"
            }
            2 -> {
                head_active.text = "赠送" + showPrice(it.offlineGivingForCashProportion) + "%抵现金以及" + showPrice(
                    it.offlineGivingDreamAmountProportion
                ) + "%兑换金"
                yuE.text = "$userForCash"
                ye_tv.text = "$userDreamAmount"
            }
            3 -> {
                head_active.text = "最高可使用" + showPrice(offlineUseDaProportion) + "%兑换金"
                yuE.text = "$userDreamAmount"
            }
        }
        // When sendGoodStatus is not 1, the rule link and tip are left as they were.
        sendGoodStatus = it.sendGoodStatus //到店买单送福利状态  1-开启
        if (sendGoodStatus == 1) {//1-开启
            sendGoodRule = it.sendGoodRule //到店买单送福利玩法介绍内容
            sendGoodsId = it.sendGoodsId //到店买单送福利赠送的福利id
            tvSureBuyTip.text = "本店正在参与抽奖活动"
            tvCheckRule.visibility = View.VISIBLE
            tvCheckRule.setOnClickListener{
                val bundle:Bundle = Bundle()
                bundle.putString("rule",sendGoodRule)
                toActivity(RuleActivity::class.java,bundle)
            }
        }

        crossStatus = it.crossStatus //  是否开启送跨界券活动
        crossId = it.crossId //到店买单送跨界券活动的id
        // The threshold is updated only when the response carries one; otherwise the earlier value
        // is kept.
        if (it.payablePriceThreshold!=null)  payablePriceThreshold = it.payablePriceThreshold.toDouble() //到店买单送跨界券门槛
        // The button text is refreshed because crossStatus and sendGoodStatus may have changed.
        setPayButtonText()
        price.requestFocus()
    }

    fun findShopGovConsumeSuccess(data: FindShopGovConsumeBean.DataBean?) {
        // Null data leaves every government field unchanged. Nullable numbers overwrite only when
        // present, so earlier values survive a partial response.
        if (data == null) {
            return
        }
        activityId = data.activityId
        if (data.offlineUseDaProportion != null) govDreamRate = data.offlineUseDaProportion!!
        if (data.userMaxDreamAmount != null) userMaxDreamAmount = data.userMaxDreamAmount!!
        if (data.cumulativeCoupon != null) cumulativeCoupon = data.cumulativeCoupon!!
        if (data.surplusAvailable != null) surplusAvailable = data.surplusAvailable!!
        activityStatus = data.status  //1-有进行中的活动
        if (data.rule != null) {
            ivGovDesc.visibility = View.VISIBLE
            rule = data.rule.toString()
        } else {
            ivGovDesc.visibility = View.GONE
        }


        when {
            // With an activity, both gift rows are shown, and the government line is pre-filled
            // with the reason when the surplus or quota is already spent; setCashAndDream writes
            // that line again on the next exchange edit.
            activityStatus == 1 -> {
                llmengxiang_platform.visibility = View.VISIBLE
                llmengxiang_gov.visibility = View.VISIBLE
                if (surplusAvailable <= 0) {
                    mengxiang_gov.text = getString(R.string.gov_have_get_max_amount)
                } else if (userMaxDreamAmount - cumulativeCoupon <= 0) {
                    mengxiang_gov.text = getString(R.string.you_have_get_max_amount)
                }
            }
            else -> {
                llmengxiang_platform.visibility = View.GONE
                llmengxiang_gov.visibility = View.GONE
            }
        }

    }

    // Resubmits with activities allowed, and only when continueSubmit is true.
    fun cancelOrderPaySuccess(continueSubmit:Boolean){
        if (continueSubmit) submitShopOrder(true)
    }

    // Empty or missing records send the user to the no-buy screen. Each record sets its type's
    // settlement scope whatever its status. A type becomes a tab only when its record is active
    // and its intent flag is 1, and isNotDefault 1 makes it the preferred tab; the last such
    // record wins.
    fun selectArrangementSuccess(data: ArrangementBean.DataBean, needInitTab: Boolean) {
        val records = data.records
        if (records==null||records.isEmpty()){
            toShopNoBuy()
            return
        }
        var gite = 0
        var cash = 0
        var demee = 0
        var selectTabItem = 0
        for (record in records) {
            if (record.type == 1) {
                // moneySettlementScope, and settlementScope for type 3, must be non-null for
                // records of these types because of the !!.
                moneySettlementScopeCash = record.moneySettlementScope!!//结算范围(现金抵扣直接用这个结算范围)
                if (record.status == 1 && reach == 1) {
                    cash = 1
                    if (record.isNotDefault != null && record.isNotDefault == 1) selectTabItem = 1 //默认选中
                }
            } else if (record.type == 2) {
                moneySettlementScopeGive = record.moneySettlementScope!!//结算范围(送礼金直接用这个结算范围)
                if (record.status == 1 && this.give == 1) {
                    gite = 1
                    if (record.isNotDefault != null && record.isNotDefault == 1) selectTabItem = 2 //默认选中
                }
            } else if (record.type == 3) {
                moneySettlementScopeDream = record.moneySettlementScope!! //结算范围
                settlementScopeDream = record.settlementScope!!
                if (record.status == 1 && this.exchange == 1) {
                    demee = 1
                    if (record.isNotDefault != null && record.isNotDefault == 1) selectTabItem = 3 //默认选中
                }
            }
        }
        //类型 1-现金抵扣，2-礼金赠送，3-兑换金兑换
        if (!needInitTab) return

        // When needInitTab is false, the method has already returned after updating the scopes.
        // Tabs are added in the order 2, 1, 3, and with no preferred type the first of these is
        // the start tab, so enabling only types 1 and 3 starts on 1.
        if (gite != 0) {
            tabList.add(Status("送礼金买单", "2"))
        }
        if (cash != 0) {
            tabList.add(Status("抵现金买单", "1"))
        }
        if (demee != 0) {
            tabList.add(Status("兑换金买单", "3"))
        }
        if (tabList.isNotEmpty()) {
            initTabLayout(if (selectTabItem == 0) tabList[0].num.toInt() else selectTabItem)
        }else{
            // When every record is inactive or blocked by its flag, the user also ends on the
            // no-buy screen.
            toShopNoBuy()
        }
    }

    // Opens the shop_no_buy route with the shopId and closes this screen, so the user cannot
    // return to it with Back.
    private fun toShopNoBuy() {
        val bundle = Bundle()
        bundle.putString("shopId",shopId)
        RouteManager.getInstance().builder().setRoute("shop_no_buy").setParms(bundle).start()
        finish()
    }

    fun shopDetail(it: ShopBean.DataBean) {
        // shopLogo and shopName must be non-null because of the !!.
        scanShopLogo = it.shopLogo!!
        scanShopName = it.shopName!!
        head_name_shop.text = scanShopName
        GlideUtils.setValue(this, scanShopLogo, head_img_shop)
    }

    // Written by getStoreDetailSuccess; a value of 1 selects the lottery suffix in
    // setPayButtonText unless the cross-voucher suffix applies.
    var sendGoodStatus = 0
    // Taken from the shop detail and sent unchanged with every order.
    var paymentChannel = 0
    // Government activity rule set by findShopGovConsumeSuccess and shown by the ivGovDesc dialog;
    // it stays empty until a response carries a rule.
    private var rule = ""

}
