/*
 * Runs a two-mode withdrawal screen chosen by the intent extra "type": mode 0 sends a reward
 * amount to the user's WeChat wallet, and mode 1 moves a cash-voucher amount into the account's
 * assets. A validation block on the amount field enables the confirm button only for amounts
 * within that mode's limits. In mode 0 the flow is a login for the openid, then a fee quote, then
 * a fee confirmation dialog, then a transfer request, and finally the WeChat confirmation page.
 * That page ends on the result screen either directly or after a revocation request. Mode 1 needs
 * only one confirmation dialog and one request. The fields openId and withdrawNo carry data
 * between these steps, so the steps must run in that order.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.AwardWithdrawalCashBean
import com.example.lifelibrary.bean.UserDefaultPayRateBean
import com.example.lifelibrary.bean.WXTransferAccountsBean
import com.example.lifelibrary.presenter.RebateWithdrawPresenter
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.loginlibrary.pay.PayUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_rebate_withdraw.*
import java.net.URLEncoder

class RebateWithdrawActivity : BaseActivity<RebateWithdrawActivity, RebateWithdrawPresenter>() {
    /**
     * Read lazily from the intent, defaulting to 0; record and result screens receive it shifted
     * by one.
     */
    private val type: Int by lazy {
        intent.getIntExtra("type", 0)
    }
    /**
     * Defaults to 0.0 when absent, in which case every positive amount fails the balance check.
     */
    private val balance: Double by lazy {
        intent.getDoubleExtra("balance", 0.0)
    }
    /**
     * Read when the activity object is constructed, so it holds whatever value was stored at that
     * moment.
     */
    val userId = SpUtils.getInstance().getString(Constants.USERID, "").toString()
    /**
     * The minimum and maximum per-withdrawal limits apply only in mode 0; mode 1 checks only for a
     * positive amount within the balance.
     */
    private val min = 1.00
    private val max = 200.00
    /**
     * Filled by the login callback and reused by the transfer request in
     * userDefaultPayRateSuccess, so that request depends on the login having run first.
     */
    var openId:String=""
    /**
     * Bill number from the transfer response, read later by the transfer result callback and by
     * revocationTransferAccountsSuccess.
     */
    private var withdrawNo = ""
    override fun getLayout(): Int {
        return R.layout.activity_rebate_withdraw
    }

    override fun initPresenter(): RebateWithdrawPresenter {
        return RebateWithdrawPresenter()
    }

    override fun initView() {
        super.initView()
        show()
        // A type other than 0 or 1 keeps the layout defaults, but the validation and button
        // branches treat it like mode 1.
        when (type) {
            0 -> {
                headLayout.setTitle("提现")
                headLayout.setRightImg(R.drawable.cash_wenhao)
                headLayout.setOnRightImgClickListener {
                    val info = getString(R.string.cashout_tip)
                    showRule("提现说明", info)
                }
                ivCashIcon.visibility = View.GONE
                tvRmb.visibility = View.VISIBLE
                tvDrawAll.visibility = View.GONE
                tvCashTip.text = "温馨提示：提现金额将存入当前登录的微信零钱。"
                tvWithdrawTitle.text = "提现金额"
                tvCurrentPrice.text = "当前可提现余额" + showPrice(balance) + "元，单笔可提" + showPrice(min) + "元至" + showPrice(
                    max
                ) + "元"
                tvDrawRecord.text = "提现记录"
            }
            1 -> {
                headLayout.setTitle("提取抵现金")
                ivCashIcon.visibility = View.VISIBLE
                tvRmb.visibility = View.GONE
                tvCashTip.text = "温馨提示：提取的抵现金将存入当前登录的示例账号资产。"
                tvWithdrawTitle.text = "提取金额"
                tvCurrentPrice.text = "当前可提取余额" + showPrice(balance)
                tvDrawRecord.text = "提取记录"
                tvDrawAll.visibility = View.VISIBLE
            }
        }
        etCashPrice.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        etCashPrice.filters = arrayOf(DotTwoFilter())
        // Re-checks the amount and sets the error text, the tip and the button state together so
        // they never disagree.
        setEdit(etCashPrice) {
            try {
                if (etCashPrice.text.isNotEmpty()) {
                    val textPrice = etCashPrice.text.toString().toDouble()
                    if (type == 0) {
                        //提现
                        when {
                            // Example with balance 150: 0.5 fails here, 180 falls to the next
                            // branch, and 120 is accepted.
                            textPrice < min -> {
                                //输入金额小于最小值
                                tvErrorPrice.text = "输入金额不能小于${showPrice(min)}"
                                tvErrorPrice.visibility = View.VISIBLE
                                llCashTip.visibility = View.GONE
                                btnSure.isEnabled = false
                            }
                            // A single branch covers both upper limits, so 250 with balance 500
                            // and 180 with balance 150 both land here.
                            textPrice > max || textPrice > balance -> {
                                // 输入金额大于最大值或大于当前可提现余额
                                tvErrorPrice.text = when {
                                    // The message depends on how max compares to balance, not on
                                    // which limit the input broke. With balance 150, every
                                    // rejected amount reports the balance; with balance 500, it
                                    // reports the 200 limit.
                                    max > balance -> {
                                        "输入金额超过可提现余额"
                                    }
                                    else -> {
                                        "单笔最多可提现" + showPrice(max) + "元"
                                    }
                                }
                                tvErrorPrice.visibility = View.VISIBLE
                                llCashTip.visibility = View.GONE
                                btnSure.isEnabled = false
                            }
                            else -> {
                                //金额在有效范围内
                                tvErrorPrice.visibility = View.GONE
                                llCashTip.visibility = View.VISIBLE
                                btnSure.isEnabled = true
                            }
                        }
                    } else {
                        //抵现金
                        when {
                            // Example with balance 30: 0 is rejected, 30 is accepted, and 30.01
                            // fails the next branch.
                            textPrice <= 0 -> {
                                //抵现金小于或等于0
                                llCashTip.visibility = View.GONE
                                tvErrorPrice.visibility = View.VISIBLE
                                tvErrorPrice.text = "提取金额必须大于0"
                                btnSure.isEnabled = false
                            }
                            textPrice > balance -> {
                                //输入金额大于当前拥有值
                                llCashTip.visibility = View.GONE
                                tvErrorPrice.visibility = View.VISIBLE
                                tvErrorPrice.text = "输入金额超过可提现余额"
                                btnSure.isEnabled = false
                            }
                            else -> {
                                //抵现金在有效范围内
                                llCashTip.visibility = View.VISIBLE
                                tvErrorPrice.visibility = View.GONE
                                btnSure.isEnabled = true
                            }
                        }
                    }
                } else {
                    // An empty field shows no error but still keeps the button disabled.
                    tvErrorPrice.visibility = View.GONE
                    llCashTip.visibility = View.VISIBLE
                    btnSure.isEnabled = false
                }
            } catch (e: NumberFormatException) {
                btnSure.isEnabled = false
            }
        }
        KeyboardUtils.showSoftInput(this, etCashPrice)
        btnSure.setOnClickListener {
            if (type == 0) {
                //提现
                MobUtils.login(1) {
                    // Posts the work to the main thread because it reads the input view. A null
                    // openid becomes an empty string.
                    runOnUiThread {
                        openId= it.openid?:""
                        val hash = HashMap<String, Any>()
                        hash["transferAmount"] = etCashPrice.text.toString().toDouble()
                        hash["transferRemark"] = "奖励提现"
                        hash["openId"] = openId
                        hash["transferType"] = 1
                        hash["userId"] = userId
                        // This only asks for the fee quote; the transfer itself starts in
                        // userDefaultPayRateSuccess after the user confirms.
                        mPresenter?.userDefaultPayRate(hash)
                    }
                }
            } else {
                //提取抵现金
                val price = etCashPrice.text.toString()
                DialogViews.showDialogConfirmMyPrize(
                    this,
                    price
                ) {
                    when (it) {
                        // Only the result 1 sends the request; any other dialog result does
                        // nothing.
                        1 -> {
                            val hash = HashMap<String, Any>()
                            hash["userId"] = userId
                            hash["amountCash"] = price.toDouble()
                            mPresenter?.awardWithdrawalCash(hash)
                        }
                    }
                }
            }
        }
        tvDrawAll.setOnClickListener {
            // Fills in the full balance, formatted by showPrice, and moves the cursor to the end.
            etCashPrice.text = Editable.Factory.getInstance().newEditable(showPrice(balance))
            etCashPrice.setSelection(etCashPrice.text.length)
        }
        tvDrawRecord.setOnClickListener {
            val bundle = Bundle()
            // Mode 0 opens the record list with 1 and mode 1 with 2, the same values the result
            // screen gets for cash (1) and voucher (2) outcomes.
            bundle.putInt("type", type + 1)
            toActivity(RebateWithdrawListActivity::class.java, bundle)
        }
    }

    /**
     * Ends the voucher flow by opening the result screen with type 2 and the returned withdrawal
     * number, then closes this screen.
     */
    fun awardWithdrawalCashSuccess(data: AwardWithdrawalCashBean.DataBean) {
        val bundle = Bundle()
        bundle.putInt("type", 2)
        bundle.putString("withdrawNo", data.withdrawNo)
        toActivity(RebateWithdrawResultActivity::class.java, bundle)
        finish()
    }

    fun userDefaultPayRateSuccess(data: UserDefaultPayRateBean.DataBean) {
        // Shows the current field text as the gross amount, followed by the service charge, the
        // tax and the net amount from the quote.
        val price = etCashPrice.text
        com.example.lifelibrary.view.DialogViews.showDialogRebateConfirmPrice(
            this,
            "￥$price",
            "-￥" + showPrice(data.serviceCharge),
            "-￥" + showPrice(data.taxesDues),
            "￥" + showPrice(data.practicalMoneyAmount)
        ) {
            when (it) {
                1 -> {
                    val hash = HashMap<String, Any>()
                    // On confirmation the same fields as the quote request are sent again, with
                    // the openId saved from the login.
                    hash["transferAmount"] = etCashPrice.text.toString().toDouble()
                    hash["transferRemark"] = "奖励提现"
                    hash["openId"] = openId
                    hash["transferType"] = 1
                    hash["userId"] = userId
                    mPresenter?.wechatTransferUserReturnMoney(hash)
                }
            }
        }
    }
    fun wechatTransferUserReturnMoneySuccess(data: WXTransferAccountsBean.DataBean) {
        // Stored before the callback is registered so both callback branches and the revocation
        // path use this bill number.
        withdrawNo=data.outBillNo?:""
        PayUtils.transfer { result, resultStatus ->
            if (result?.resultStatus=="0"){
                val bundle = Bundle()
                bundle.putInt("type", 1)
                bundle.putString("withdrawNo", withdrawNo)
                toActivity(RebateWithdrawResultActivity::class.java, bundle)
                finish()
            }else{
                //撤销提现
                val hash = HashMap<String, Any>()
                hash["orderNo"] = withdrawNo
                mPresenter?.revocationTransferAccounts(hash)
            }
        }
        // Without packageInfo no WeChat page is opened.
        if (!TextUtils.isEmpty(data.packageInfo)){
            val api: IWXAPI = WXAPIFactory.createWXAPI(this, AccountInfo.getWX_AppId())
            // Older WeChat versions get a toast instead of the confirmation page.
            if (api.wxAppSupportAPI >= 620889344) {
                //请求开启收款确认
                val req = WXOpenBusinessView.Req()
                req.businessType = "requestMerchantTransfer"
                req.query =
                    "mchId=YOUR_MCH_ID&appId=" + AccountInfo.getWX_AppId() + "&package=" + URLEncoder.encode(data.packageInfo, "UTF-8")
                api.sendReq(req)
            } else {
                ToastUtil.showToast("当前微信版本过低无法提现，请升级到最新版本")
            }
        }
    }
    //撤销提现
    fun revocationTransferAccountsSuccess() {
        // Passes the same type 1 and bill number as the success branch of the transfer callback,
        // then closes this screen.
        val bundle = Bundle()
        bundle.putInt("type", 1)
        bundle.putString("withdrawNo", withdrawNo)
        toActivity(RebateWithdrawResultActivity::class.java, bundle)
        finish()
    }


    private fun showRule(title: String, info: String) {
        val dialog = com.example.lifelibrary.view.DialogViews.showDialog(
            this,
            Gravity.CENTER,
            R.style.styleCenter,
            R.layout.dialog_bottom_rule
        )
        // The !! assertions throw if the dialog or any of these views is missing from the layout.
        dialog!!.findViewById<TextView>(R.id.dialog_title)!!.text = title
        dialog!!.findViewById<TextView>(R.id.content)!!.text = info
        dialog!!.findViewById<View>(R.id.dialog_cancel)!!.setOnClickListener {
            dialog!!.dismiss()
        }
    }
}
