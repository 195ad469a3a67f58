/*
 * Lets the user send a red packet funded by up to two balances, dreamAmount and forCash, split
 * over a chosen number of packets. initView asks the presenter for both balances and the sending
 * limits, and the presenter hands the replies back through getSuccess and getLimitSuccess, which
 * fill the fields. The send handler reads the three inputs and checks them against those fields.
 * It calls walletGivePriceLucky only once every check passes. On success giveLuckySuccess shares
 * the returned link and resets the inputs.
 */
package com.milanix.cn.ui

import android.app.Activity
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import com.milanix.cn.R
import com.milanix.cn.bean.LimitNumberBean
import com.milanix.cn.bean.WalletBalanceBean
import com.milanix.cn.presenter.WalletLucyPresenter
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.fragment_wallet_lucky.*
import java.text.DecimalFormat

class WalletLucyFragment : BaseFragment<WalletLucyFragment, WalletLucyPresenter>() {
    /**
     * Balances stay null until the first getSuccess reply; while null, the send handler skips the
     * matching balance check.
     */
    private var dreamAmount: Double? = null
    private var forCash: Double? = null
    /**
     * Packet count, written both by the count field's listener and by the send handler. In the
     * listener an empty field leaves the previous value in place; the send handler sets it to 0.
     */
    var num = 0
    /**
     * Limits are stored as the raw strings from getLimitSuccess and stay empty until it runs; the
     * send handler parses them each time it needs them.
     */
    var limitationDreamAmount: String? = ""
    var limitationForCash: String? = ""
    var limitationRedPacketNum: String? = ""
    override fun getLayout(): Int {
        return R.layout.fragment_wallet_lucky
    }

    override fun initPresenter(): WalletLucyPresenter {
        return WalletLucyPresenter()
    }

    override fun initView() {
        // Both requests are fired together and answer through separate callbacks, so neither may
        // assume the other has already arrived.
        mPresenter?.walletBalance()
        mPresenter?.findRedPacketDetail()
        etPrice.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Echoes the typed amount into tv_total_dui with two decimals, so "3.5" shows as "3.50",
        // and an empty field shows "0.00".
        etPrice.setEdit {
            if (it.toString().contains("-")) {
                etPrice.text = Editable.Factory.getInstance().newEditable("")
                ToastUtil.showToast("不允许输入负数")
                return@setEdit
            }
            val s = etPrice.text
            if (s.isNotEmpty()) {
                // Replaces the whole filter array with DotTwoFilter once the field has text.
                etPrice.filters = arrayOf<InputFilter>(DotTwoFilter())
                val strDouble = etPrice.text.toString()
                if (etPrice.text.toString() == ".") {
                    return@setEdit
                }
                val price = strDouble.toDouble()
                tv_total_dui?.text = DecimalFormat("0.00").format(price).toString()
                if (etPrice.text.toString() == "0") {
                    tv_total_dui?.text = "0.00"
                }
            } else {
                tv_total_dui?.text = "0.00"
            }
        }
        etPrice1.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Same handling as the first amount field, echoing into tv_total_di instead.
        etPrice1.setEdit {
            if (it.toString().contains("-")) {
                etPrice1.text = Editable.Factory.getInstance().newEditable("")
                ToastUtil.showToast("不允许输入负数")
                return@setEdit
            }
            val s1 = etPrice1.text
            if (s1.isNotEmpty()) {
                etPrice1.filters = arrayOf<InputFilter>(DotTwoFilter())
                val strDouble1 = etPrice1.text.toString()
                if (etPrice1.text.toString() == ".") {
                    return@setEdit
                }
                val price1 = strDouble1.toDouble()
                tv_total_di?.text = DecimalFormat("0.00").format(price1).toString()
                if (etPrice1.text.toString() == "0") {
                    tv_total_di?.text = "0.00"
                }
            } else {
                tv_total_di?.text = "0.00"
            }
        }

        redPriceNum.inputType = InputType.TYPE_CLASS_NUMBER
        // Keeps the packet count whole: any dot is removed and the cleaned text is written back
        // before num is read.
        redPriceNum.setEdit {
            if (it.toString().contains(".")) {
                redPriceNum.setText(it.toString().replace(".", ""))
                ToastUtil.showToast("红包需发送整数")
            }
            val s1 = redPriceNum.text
            if (s1.isNotEmpty()) {
                num = redPriceNum.text.toString().toInt()
            }
        }
        tvSend?.setOnLoginClickListener {
            // Empty amount fields count as 0.0, and the checks below use that value to tell which
            // amounts were filled in.
            val total = if (etPrice.absValue().isNotEmpty()) {
                etPrice.absValue().toDouble()
            } else {
                0.0
            }
            val totalCash = if (etPrice1.absValue().isNotEmpty()) {
                etPrice1.absValue().toDouble()
            } else {
                0.0
            }

            if (redPriceNum.absValue().isNotEmpty()) {
                num = redPriceNum.absValue().toInt()
            } else {
                num = 0
            }

            // An empty description falls back to a fixed greeting.
            var decripe: String = if (etDescription.absValue().isEmpty()) {
                "恭喜发财，大吉大利"
            } else {
                etDescription.absValue()
            }

            // Each packet must get at least 0.01. For example, a total of 0.05 over 10 packets
            // gives 0.005 and is rejected. With num 0 the division yields Infinity, which passes
            // here, and the num == 0 check below stops the send.
            if (total != 0.0) {
                if (total / num < 0.01) {
                    ToastUtil.showToast("单个红包兑换金金额不可低于0.01")
                    return@setOnLoginClickListener
                }
            }
            if (totalCash != 0.0) {
                if (totalCash / num < 0.01) {
                    ToastUtil.showToast("单个红包抵现金金额不可低于0.01")
                    return@setOnLoginClickListener
                }
            }
            if (total == 0.0 && totalCash == 0.0) {
                ToastUtil.showToast("兑换金总金额、抵现金总金额至少填写一个")
                return@setOnLoginClickListener
            }

            if (num == 0) {
                ToastUtil.showToast("请填写红包个数")
                return@setOnLoginClickListener
            }

            // If the limits have not loaded or are not numeric, they are requested again and this
            // tap does nothing. The user has to tap again.
            val limitNum = limitationRedPacketNum?.toIntOrNull()
            if (limitNum == null) {
                mPresenter?.findRedPacketDetail()
                return@setOnLoginClickListener
            }

            if (num > limitNum) {
                ToastUtil.showToast("红包个数不可超过${limitNum}")
                return@setOnLoginClickListener
            }

            // This is the cash-only shortcut, which sends at once when the amount is strictly
            // below the cash limit and the balance suffices or is unknown. Otherwise it falls
            // through so the checks below can show the specific toast. With limit "200", totalCash
            // 150 and forCash 100, it falls through to the balance-shortfall toast.
            if (total == 0.0) {
                if (totalCash < limitationForCash!!.toInt() && (forCash == null || forCash!! >= totalCash)) {
                    mPresenter?.walletGivePriceLucky(
                        0.0,
                        totalCash,
                        num, decripe
                    )
                    return@setOnLoginClickListener
                }
            }

            // The limit strings are compared after toInt, so only their integer value counts.
            if (total > limitationDreamAmount!!.toInt()) {
                ToastUtil.showToast("单个兑换金红包金额不可超过${limitationDreamAmount!!.toInt()}")
                return@setOnLoginClickListener
            }

            if (dreamAmount != null && dreamAmount!! < total) {
                ToastUtil.showToast("兑换金余额不足")
                return@setOnLoginClickListener
            }

            // The dreamAmount-only shortcut mirrors the cash one. An amount exactly equal to the
            // limit skips this block and is sent by the final call instead.
            if (totalCash == 0.0) {
                if (total < limitationDreamAmount!!.toInt()) {
                    mPresenter?.walletGivePriceLucky(
                        total, 0.0,
                        num, decripe
                    )
                    return@setOnLoginClickListener
                }
            }

            if (totalCash > limitationForCash!!.toInt()) {
                ToastUtil.showToast("单个抵现金红包金额不可超过${limitationForCash!!.toInt()}")
                return@setOnLoginClickListener
            }

            if (forCash != null && forCash!! < totalCash) {
                ToastUtil.showToast("抵现金余额不足")
                return@setOnLoginClickListener
            }

            // This final call is reached when both amounts are set, or when a single amount equals
            // its limit, and only after every limit and balance check has passed.
            mPresenter?.walletGivePriceLucky(
                total, totalCash,
                num, decripe
            )

        }

    }

    /**
     * Coming back to the screen reloads balances and empties both amounts and the count. The
     * description is left as typed.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.walletBalance()
        etPrice1.text = Editable.Factory.getInstance().newEditable("")
        etPrice.text = Editable.Factory.getInstance().newEditable("")
        redPriceNum.text = Editable.Factory.getInstance().newEditable("")
    }

    /**
     * The presenter calls this with the share link after a send succeeds. The host activity gets
     * RESULT_OK, and balances are refreshed because the send has spent them.
     */
    fun giveLuckySuccess(url: String) {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.wallet_sendprice)
        // Casts context to Activity, since MobUtils.share takes an Activity.
        MobUtils.share(context as Activity, 0, url, "一笔钱花三次", "", bitmap, "发送红包")
        requireActivity().setResult(Activity.RESULT_OK)
        mPresenter?.walletBalance()
        etPrice1.text = Editable.Factory.getInstance().newEditable("")
        etPrice.text = Editable.Factory.getInstance().newEditable("")
        redPriceNum.text = Editable.Factory.getInstance().newEditable("")
    }

    /**
     * These accessors let outside code read or replace the balances that the send handler checks
     * against.
     */
    fun getDreamAmount(): Double? {
        return dreamAmount
    }

    fun setDreamAmount(dreamAmount: Double?) {
        this.dreamAmount = dreamAmount
    }

    fun getForCash(): Double? {
        return forCash
    }

    fun setForCash(forCash: Double?) {
        this.forCash = forCash
    }

    /**
     * This is the balance callback. Both values go straight into the fields the send handler
     * compares against, and showPrice formats them for the labels.
     */
    fun getSuccess(data: WalletBalanceBean.DataBean) {
        dreamAmount = data.dreamAmount
        tvPrices?.text = "兑换金余额：" + showPrice(dreamAmount)
        forCash = data.forCash
        tvPrices1?.text = "抵现金余额：" + showPrice(forCash)
    }

    /**
     * This is the limits callback. The strings are kept unparsed and shown in the hint labels as
     * received.
     */
    fun getLimitSuccess(data: LimitNumberBean.DataBean) {
        limitationDreamAmount = data.limitationDreamAmount
        limitationForCash = data.limitationForCash
        limitationRedPacketNum = data.limitationRedPacketNum
        tv_num_limit.text = "单次最多发放${limitationRedPacketNum}个"
        tv_limit_dream.text = "单次最高送${limitationDreamAmount}"
        tv_limit_cash.text = "单次最高送${limitationForCash}"
    }
}
