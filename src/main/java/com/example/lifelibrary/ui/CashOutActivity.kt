/*
 * Lets the user withdraw part of a balance to the WeChat account bound to them, with the amounts
 * and nickname passed in through the launching intent. Typed amounts are checked live against min,
 * max and balance, and the confirm button stays enabled only for a valid figure. Pressing it
 * starts a chain: a binding lookup, a WeChat login whose openid must match the bound one, a fee
 * quote and confirm dialog, and then a transfer request. The public ...Success methods take the
 * results of those steps, and outBillNo is the shared state they hand along, so it must be set
 * before the transfer result or the revocation needs it.
 */
package com.example.lifelibrary.ui

import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.WXTransferAccountsBean
import com.example.lifelibrary.presenter.CashOutPresenter
import com.example.lifelibrary.view.DialogViews
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.loginlibrary.pay.PayUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.loginlibrary.ui.MyThridActivity
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.tools.DotTwoFilter
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants

import kotlinx.android.synthetic.main.activity_cash_out.*

import java.net.URLEncoder

class CashOutActivity : BaseActivity<CashOutActivity, CashOutPresenter>() {

    /**
     * Intent extras are read lazily on first use; missing numbers default to 0.0, so with no min
     * or max passed every positive amount exceeds max and the button stays off.
     */
    private val nickName: String by lazy { intent.getStringExtra("nickname") ?: "" }
    private val balance: Double by lazy { intent.getDoubleExtra("balance", 0.0) }
    private val min: Double by lazy { intent.getDoubleExtra("min", 0.0) }
    private val max: Double by lazy { intent.getDoubleExtra("max", 0.0) }
    /**
     * Read once when the activity is built, so a later change to the stored id is not seen by this
     * screen.
     */
    private val userId: String = SpUtils.getInstance().getString(Constants.USERID, "").toString()
    /**
     * Filled in by wechatTransferAccountsSuccess and read by the transfer callback and by
     * revocationTransferAccountsSuccess as the bill or order number.
     */
    private var outBillNo = ""


    override fun getLayout() = R.layout.activity_cash_out

    override fun initPresenter() = CashOutPresenter()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("提现")
        getheadLayout().setRightImg(R.drawable.cash_wenhao)
        getheadLayout().setOnRightImgClickListener {
            showRule("提现说明", getString(R.string.cashout_tip))
        }
        tvNickname.text = nickName
        etCashPrice.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
        etCashPrice.filters = arrayOf(DotTwoFilter())
        // Re-validates on every edit. Example with min 1, max 200, balance 50: "0.5" shows the
        // minimum error, "100" shows the over-balance error, and "20" enables the button.
        etCashPrice.setEdit {
            try {
                if (etCashPrice.text.isNotEmpty()) {
                    when {
                        // The min check comes first, so a value that is both below min and above
                        // max reports only the minimum.
                        etCashPrice.text.toString().toDouble() < min -> {
                            tvErrorPrice.text = "输入金额不能小于${min.showPrice()}"
                            tvErrorPrice.visibility = View.VISIBLE
                            tvCurrentPrice.visibility = View.GONE
                            btnSure.isEnabled = false
                        }
                        etCashPrice.text.toString().toDouble() > max ||
                                etCashPrice.text.toString().toDouble() > balance -> {
                            // The message names whichever limit is tighter. With max 20, balance
                            // 50 and input 30, max is not above balance, so the per-transaction
                            // limit is shown.
                            tvErrorPrice.text = if (max > balance) "输入金额超过可提现余额" else "单笔最多可提现${max.showPrice()}元"
                            tvErrorPrice.visibility = View.VISIBLE
                            tvCurrentPrice.visibility = View.GONE
                            btnSure.isEnabled = false
                        }
                        else -> {
                            tvErrorPrice.visibility = View.GONE
                            tvCurrentPrice.visibility = View.VISIBLE
                            btnSure.isEnabled = true
                        }
                    }
                } else {
                    tvErrorPrice.visibility = View.GONE
                    tvCurrentPrice.visibility = View.VISIBLE
                    btnSure.isEnabled = false
                }
            } catch (e: NumberFormatException) {
                btnSure.isEnabled = false
            }
        }
        KeyboardUtils.showSoftInput(this, etCashPrice)

        val cashTip = "收款账户与当前登录的微信账号必须一致，才能正常提现；如您无法正常提现，请换绑微信后重试。前往换绑"
        val string = SpannableString(cashTip)
        // The span covers the four characters of the rebind phrase at the end of the tip, which is
        // why end + 4 is used in both setSpan calls.
        val end = cashTip.indexOf("前往换绑", 0, false)
        string.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toMyThirdActivity()
                }
            },
            end,
            end + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
            end,
            end + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvCashTip.text = string
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        tvCashTip.movementMethod = LinkMovementMethod.getInstance()

        tvCurrentPrice.text = "当前可提现余额${balance.showPrice()}元，" +
                "单笔可提${min.showPrice()}元至${max.showPrice()}元"
        // The amount is not sent here; this only asks for the current WeChat binding, and the
        // amount is read later in getBindingWxSuccess.
        btnSure.setOnClickListener {
            showLoading()
            val param = hashMapOf<String, Any>()
            param["userId"] = userId
            // unbindType 1 matches the transferType 1 and MobUtils.login(1) used for the same
            // WeChat channel further on.
            param["unbindType"] = 1
            mPresenter?.getBindingWx(param)
        }
    }

    private fun toMyThirdActivity() {
        val bundle = Bundle()
        bundle.putBoolean("fromCashOut", true)
        // Opened for a result so activityResult can update the nickname or close this screen;
        // fromCashOut tells the opened screen where it came from.
        toActivityResult(MyThridActivity::class.java, bundle)
    }

    private fun showRule(title: String, info: String) {
        // The layout must contain dialog_title, content and dialog_cancel, or the !! lookups below
        // throw.
        val dialog = DialogViews.showDialog(this, Gravity.CENTER, R.style.styleCenter, R.layout.dialog_bottom_rule)
        dialog.findViewById<TextView>(R.id.dialog_title)!!.text = title
        dialog.findViewById<TextView>(R.id.content)!!.text = info
        dialog.findViewById<TextView>(R.id.dialog_cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun wechatTransferAccountsSuccess(data: WXTransferAccountsBean.DataBean) {
        // Stored before the packageInfo check, so the bill number is kept even when WeChat is not
        // opened.
        outBillNo = data.outBillNo ?: ""
        if (!data.packageInfo.isNullOrEmpty()) {
            val api = WXAPIFactory.createWXAPI(this, AccountInfo.getWX_AppId())
            // Below this SDK support level the merchant-transfer view is not requested and only a
            // toast is shown.
            if (api.wxAppSupportAPI >= 620889344) {
                val req = WXOpenBusinessView.Req()
                req.businessType = "requestMerchantTransfer"

                // 商家号
                req.query = "mchId=YOUR_MCH_ID" +
                        "&appId=" + AccountInfo.getWX_AppId() +
                        "&package=" + URLEncoder.encode(data.packageInfo, "UTF-8")
                api.sendReq(req)
            } else {
                ToastUtil.showToast("当前微信版本过低无法提现，请升级到最新版本")
            }
        }
        // Runs on every path, whether or not WeChat was opened.
        onCompleted()
    }

    /**
     * Leads to the same result screen as a successful transfer, using the bill number that was
     * just stored.
     */
    fun revocationTransferAccountsSuccess() {
        val bundle = Bundle()
        bundle.putString("withdrawNo", outBillNo)
        toActivity(WithdrawResultActivity::class.java, bundle)
        finish()
    }

    /**
     * A null result shows nothing; an empty appOpenId means no WeChat binding, so the user is
     * asked to bind first.
     */
    fun getBindingWxSuccess(data: WXBindingInfo.DataBean?) {
        if (data != null) {
            if (data.appOpenId.isNullOrEmpty()) {
                ToastUtil.showToast("请先绑定微信")
            } else {
                // The user logs in to WeChat again here, so the withdrawal goes ahead only if the
                // logged-in openid equals the bound appOpenId.
                MobUtils.login(1) { wx ->
                    runOnUiThread {
                        if (data.appOpenId == wx.openid.toString()) {
                            val map = HashMap<String, Any>()
                            // This map goes only to the fee quote; the amount is read from the
                            // field as it stands at this moment.
                            map["transferAmount"] = etCashPrice.text.toString().toDouble()
                            map["transferRemark"] = "奖励提现"
                            map["openId"] = data.appOpenId!!
                            map["transferType"] = 1
                            map["userId"] = userId

                            mPresenter?.userDefaultPayRate(map) {
                                DialogViews.showDialogRebateConfirmPrice(
                                    this,
                                    "￥${etCashPrice.text}",
                                    "-￥${it.serviceCharge.showPrice()}",
                                    "-￥${it.taxesDues.showPrice()}",
                                    "￥${it.practicalMoneyAmount.showPrice()}"
                                ) { select ->
                                    if (select == 1) {
                                        showLoading()
                                        // The callback is set before the transfer is requested and
                                        // reads outBillNo when it runs. Status "0" shows the
                                        // result screen; any other status, or a null result, asks
                                        // for the order to be revoked.
                                        PayUtils.transfer { result, _ ->
                                            if (result?.resultStatus == "0") {
                                                val bundle = Bundle()
                                                bundle.putString("withdrawNo", outBillNo)
                                                toActivity(
                                                    WithdrawResultActivity::class.java,
                                                    bundle
                                                )
                                                finish()
                                            } else {
                                                val param = HashMap<String, Any>()
                                                param["orderNo"] = outBillNo
                                                mPresenter?.revocationTransferAccounts(param)
                                            }
                                        }
                                        // The request is rebuilt with the logged-in openid rather
                                        // than the stored appOpenId; the two are equal because of
                                        // the check above.
                                        val param = hashMapOf<String, Any>()
                                        param["transferAmount"] =
                                            etCashPrice.text.toString().toDouble()
                                        param["transferRemark"] = "奖励提现"
                                        param["openid"] = wx.openid.toString()
                                        param["transferType"] = 1
                                        param["userId"] = userId
                                        mPresenter?.wechatTransferAccounts(param)
                                    }

                                }
                            }
                        } else {
                            // A different logged-in account blocks the withdrawal, and both
                            // nicknames are shown so the user can see the mismatch.
                            com.jallerex.yunlibrary.view.DialogViews.showDialogHint(
                                this,
                                "提示",
                                "当前登录微信“${wx.nickname}”与收款账户“${data.nickname}”不一致，不能提现。",
                                "取消操作",
                                "前往换绑"
                            ) {
                                if (it == 1) {
                                    toMyThirdActivity()
                                }
                            }
                        }
                    }
                }

            }
        }
        // Called right after the login is started, so it does not wait for the login callback; it
        // also runs when data is null.
        onCompleted()
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        val newNickName = result.data?.getStringExtra("nickname")
        // A missing result or missing extra counts as not bound.
        val binding = result.data?.getBooleanExtra("binding", false) ?: false
        if (binding) {
            tvNickname.text = newNickName
        } else {
            // Any result without binding true, including a cancelled rebind, closes the withdrawal
            // screen.
            finish()
        }
    }
}
