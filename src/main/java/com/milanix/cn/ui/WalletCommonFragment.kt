/*
 * Lets the user send red packets funded by two balances, "dream" and "for cash": a per-packet
 * amount for each, plus a packet count. Changes to the three inputs keep two total labels up to
 * date, and each total is a per-packet amount times the shared count `num`. The presenter fills
 * `dreamAmount`/`forCash` through `getSuccess` and the three limitation strings through
 * `getLimitSuccess`. The send button checks inputs against those values before asking the
 * presenter to send, and `giveLuckySuccess` then shares the returned URL and resets the form.
 */
package com.milanix.cn.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.BitmapFactory
import android.text.Editable
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.milanix.cn.R
import com.milanix.cn.bean.LimitNumberBean
import com.milanix.cn.bean.WalletBalanceBean
import com.milanix.cn.presenter.WalletCommonPresenter
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.setOnLoginClickListener
import com.jallerex.yunlibrary.tools.showPrice
import kotlinx.android.synthetic.main.fragment_wallet_common.*
import java.text.DecimalFormat

class WalletCommonFragment :
    BaseFragment<WalletCommonFragment, WalletCommonPresenter>() {
    /**
     * Dream balance from the last `getSuccess`; stays null until the first balance response, and
     * while null the dream balance check on send is skipped.
     */
    var dreamAmount: Double? = null
    /**
     * For-cash balance from `getSuccess`; while null the for-cash balance check is skipped.
     */
    var forCash: Double? = null
    /**
     * Limit strings from `getLimitSuccess`, parsed with `toInt()` on send, so they must hold whole
     * numbers or sending throws. Empty means the limits have not arrived yet.
     */
    var limitationDreamAmount: String? = ""
    var limitationForCash: String? = ""
    var limitationRedPacketNum: String? = ""
    /**
     * Packet count parsed from `redPriceNum`. The two amount listeners multiply by it, so a total
     * typed before the count shows 0.00 until the count is entered.
     */
    var num = 0


    override fun initPresenter(): WalletCommonPresenter {
        return WalletCommonPresenter()
    }


    override fun initView() {
        // Balance and limits are requested together; their results arrive later through
        // `getSuccess` and `getLimitSuccess`.
        mPresenter?.walletBalance()
        mPresenter?.findRedPacketDetail()
        // The keyboard type has no signed flag, but pasted text can still contain "-", which the
        // listener below rejects by clearing the field.
        etPrice.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        etPrice.setEdit {
            if (it.toString().contains("-")) {
                etPrice.text = Editable.Factory.getInstance().newEditable("")
                ToastUtil.showToast("不允许输入负数")
            } else {
                if (etPrice.text.isNotEmpty()) {
                    etPrice.filters = arrayOf(DotTwoFilter())
                    if (etPrice.text.toString() == ".") {
                        return@setEdit
                    }
                    val parseDouble: Double = etPrice.text.toString().toDouble()
                    val value = DecimalFormat("0.00")
                    // Rounds to two decimals with DecimalFormat's default half-even mode. For
                    // example, 0.333 × 3 = 0.999 shows as "1.00", and 1.5 × 3 shows as "4.50".
                    val format = value.format((parseDouble * num))
                    var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_dui)
                    tvPrice?.text = format

                    if (etPrice.text.toString() == "0") {
                        var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_dui)
                        tvPrice?.text = "0.00"
                    }
                } else {
                    var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_dui)
                    tvPrice?.text = "0.00"
                }
            }
        }

        etPrice1.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        // Mirrors the `etPrice` listener for the for-cash amount, writing to `tv_total_di` instead
        // of `tv_total_dui`.
        etPrice1.setEdit {
            if (it.toString().contains("-")) {
                etPrice1.text = Editable.Factory.getInstance().newEditable("")
                ToastUtil.showToast("不允许输入负数")
            } else {
                if (etPrice1.text.isNotEmpty()) {
                    etPrice1.filters = arrayOf(DotTwoFilter())
                    if (etPrice1.text.toString() == ".") {
                        return@setEdit
                    }
                    val parseDouble: Double = etPrice1.text.toString().toDouble()
                    val value = DecimalFormat("0.00")
                    val format = value.format((parseDouble * num))
                    var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_di)
                    tvPrice?.text = format

                    if (etPrice1.text.toString() == "0") {
                        var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_di)
                        tvPrice?.text = "0.00"
                    }
                } else {
                    var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_di)
                    tvPrice?.text = "0.00"
                }
            }
        }
        // Changing the count must recompute both totals, because each amount listener only reruns
        // when its own field changes.
        redPriceNum.inputType = EditorInfo.TYPE_CLASS_NUMBER
        redPriceNum.setEdit {
            // Digits only are wanted here; any "." is stripped from the text and the user is told
            // packets must be whole numbers.
            if (it.toString().contains(".")) {
                redPriceNum.setText(it.toString().replace(".", ""))
                ToastUtil.showToast("红包需发送整数")
            }
            // Reset first, so that an empty count field leaves `num` at 0 and the `etPrice` total
            // recomputed below comes out as 0.00.
            num = 0
            if (redPriceNum.text.isNotEmpty()) {
                num =
                    redPriceNum.text.toString().toInt()
                if (etPrice1.text.isNotEmpty()) {
                    etPrice1.filters = arrayOf(DotTwoFilter())
                    if (etPrice1.text.toString() == ".") {
                        return@setEdit
                    }
                    val parseDouble: Double = etPrice1.text.toString().toDouble()
                    val value = DecimalFormat("0.00")
                    val format = value.format((parseDouble * num))
                    var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_di)
                    tvPrice?.text = format
                    if (etPrice1.text.toString() == "0") {
                        var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_di)
                        tvPrice?.text = "0.00"
                    }
                } else {
                    var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_di)
                    tvPrice?.text = "0.00"
                }
            }
            // This runs whether or not the count is empty. Example: count 4 and `etPrice` "2.5"
            // gives 10.00 in `tv_total_dui`.
            if (etPrice.text.isNotEmpty()) {
                etPrice.filters = arrayOf(DotTwoFilter())
                if (etPrice.text.toString() == ".") {
                    return@setEdit
                }
                val parseDouble: Double = etPrice.text.toString().toDouble()
                val value = DecimalFormat("0.00")
                val format = value.format((parseDouble * num))
                var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_dui)
                tvPrice?.text = format
                if (etPrice.text.toString() == "0") {
                    var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_dui)
                    tvPrice?.text = "0.00"
                }
            } else {
                var tvPrice = requireView().findViewById<TextView>(R.id.tv_total_dui)
                tvPrice?.text = "0.00"
            }

        }




        requireView().findViewById<TextView>(R.id.tvSend)?.setOnLoginClickListener {


            // `absValue` text is read again at send time instead of reusing the listeners'
            // results; an empty field counts as 0.
            val dreamPerPacket: Double = if (absValue(etPrice).isNotEmpty()) {
                absValue(etPrice).toDouble()
            } else {
                0.0
            }

            val cashPerPacket: Double = if (absValue(etPrice1).isNotEmpty()) {
                absValue(etPrice1).toDouble()
            } else {
                0.0
            }

            val priceNum = if (absValue(redPriceNum).isNotEmpty()) {
                absValue(redPriceNum).toInt()
            } else {
                0
            }

            // Totals use the listener-maintained `num`, not `priceNum`. Example: 2.5 per packet ×
            // 4 packets gives `dreamTotal` 10.0.
            var dreamTotal = dreamPerPacket * num
            val cashTotal = cashPerPacket * num
            val description =
                if (absValue(etDescription).isEmpty()) "恭喜发财，大吉大利" else absValue(
                    etDescription
                )

            // Each check stops the send; the balance checks only apply once the balance is known
            if (dreamPerPacket == 0.0 && cashPerPacket == 0.0) {

                // At least one of the two per-packet amounts must be non-zero.
                ToastUtil.showToast("单个兑换金金额、单个抵现金金额至少填写一个")
                return@setOnLoginClickListener
            }
            if (num == 0) {
                ToastUtil.showToast("请填写红包个数")
                return@setOnLoginClickListener
            }
            // If any limit is still missing, the limits are requested again and the tap is
            // dropped; the user must tap send again after `getLimitSuccess` fills them.
            if (limitationRedPacketNum.isNullOrEmpty() || limitationDreamAmount.isNullOrEmpty() || limitationForCash.isNullOrEmpty()) {
                mPresenter?.findRedPacketDetail()
                return@setOnLoginClickListener
            }
            // Example: limit "20" with `num` 25 shows the toast and stops the send.
            if (num > limitationRedPacketNum!!.toInt()) {
                ToastUtil.showToast("红包个数不可超过${limitationRedPacketNum!!.toInt()}")
                return@setOnLoginClickListener
            }
            // The per-packet amount is compared against the integer limit, so a limit of 5 accepts
            // exactly 5.0 but rejects 5.01.
            if (dreamPerPacket > limitationDreamAmount!!.toInt()) {

                ToastUtil.showToast("单个兑换金红包金额不可超过${limitationDreamAmount!!.toInt()}")
                return@setOnLoginClickListener
            }
            if (dreamAmount != null) {
                // The total, not the per-packet amount, is what must be covered. Example: a
                // balance of 8.0 against a `dreamTotal` of 10.0 stops the send.
                if ((dreamAmount!!) < dreamTotal) {
                    ToastUtil.showToast("兑换金余额不足")
                    return@setOnLoginClickListener
                }
            }
            if (cashPerPacket > limitationForCash!!.toInt()) {
                ToastUtil.showToast("单个抵现金红包金额不可超过${limitationForCash!!.toInt()}")
                return@setOnLoginClickListener
            }
            if (forCash != null) {
                if (forCash!! < cashTotal) {
                    ToastUtil.showToast("抵现金余额不足")
                    return@setOnLoginClickListener
                }
            }
            // If only for-cash is used and its per-packet amount is below the limit, the dream
            // total is sent as 0.00. A per-packet amount exactly at the limit falls through to the
            // final call, where `dreamTotal` is also 0.0.
            if (dreamPerPacket == 0.0 && cashPerPacket < limitationForCash!!.toInt()) {
                mPresenter?.walletGivePriceLucky(
                    0.00,
                    cashTotal,
                    num,
                    description
                )
                return@setOnLoginClickListener
            }
            // Same shape for dream-only sends: the for-cash total is sent as 0.00.
            if (cashPerPacket == 0.0 && dreamPerPacket < limitationDreamAmount!!.toInt()) {
                mPresenter?.walletGivePriceLucky(
                    dreamTotal,
                    0.00,
                    num,
                    description
                )
                return@setOnLoginClickListener
            }
            // Reached when both amounts are non-zero, or when a single amount sits exactly at its
            // limit.
            mPresenter?.walletGivePriceLucky(
                dreamTotal,
                cashTotal,
                num,
                description
            )
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_wallet_common
    }

    /**
     * Runs on every return to the fragment: it refreshes the balance and empties all three inputs,
     * which fires their listeners and sets both totals back to 0.00.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.walletBalance()
        etPrice1.text = Editable.Factory.getInstance().newEditable("")
        etPrice.text = Editable.Factory.getInstance().newEditable("")
        redPriceNum.text = Editable.Factory.getInstance().newEditable("")
    }

    /**
     * Called after a send succeeds. It opens the share flow for the returned URL using a bundled
     * image, marks the host activity's result OK, then refreshes the balance and clears the form
     * the same way `onResume` does.
     */
    fun giveLuckySuccess(url: String) {

        val bitmap =
            BitmapFactory.decodeResource(resources, R.drawable.wallet_sendprice)
        // Casts `context` to Activity, so this needs the fragment to be attached when the
        // presenter calls back.
        MobUtils.share(
            context as Activity,
            0,
            url,
            "一笔钱花三次",
            "",
            bitmap,
            "发送红包"
        )
        requireActivity().setResult(Activity.RESULT_OK)

        mPresenter?.walletBalance()

        etPrice1.text = Editable.Factory.getInstance().newEditable("")
        etPrice.text = Editable.Factory.getInstance().newEditable("")
        redPriceNum.text = Editable.Factory.getInstance().newEditable("")
    }


    @SuppressLint("SetTextI18n")
    fun getSuccess(data: WalletBalanceBean.DataBean) {
        dreamAmount = data.dreamAmount
        val tvPrice = requireView().findViewById<TextView>(R.id.tvPrices)

        tvPrice?.text = "兑换金余额：${showPrice(dreamAmount)}"

        forCash = data.forCash
        val tvPrice1 = requireView().findViewById<TextView>(R.id.tvPrices1)

        tvPrice1?.text = "抵现金余额：${showPrice(forCash)}"


    }

    /**
     * Stores the three limit strings used by the send checks and shows them as labels. A response
     * with an empty field leaves the send path re-requesting limits on every tap.
     */
    fun getLimitSuccess(data: LimitNumberBean.DataBean) {
        limitationDreamAmount = data.limitationDreamAmount
        limitationForCash = data.limitationForCash
        limitationRedPacketNum = data.limitationRedPacketNum
        requireView().findViewById<TextView>(R.id.tv_num_limit).text =
            "单次最多发放${limitationRedPacketNum}个"
        requireView().findViewById<TextView>(R.id.tv_limit_dream).text =
            "单次最高送${limitationDreamAmount}"
        requireView().findViewById<TextView>(R.id.tv_limit_cash).text =
            "单次最高送${limitationForCash}"
    }


}
