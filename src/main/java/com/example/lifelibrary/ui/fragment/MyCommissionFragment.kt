/*
 * Shows the user's commission figures and sends taps on to the withdrawal, record and detail
 * screens. Each resume or pull-to-refresh sends the stored user id to the presenter's
 * findUserByMobile. findUserByMobileSuccess then fills the money, exchange and cash rows, keeps
 * the withdrawal limits and ends the refresh, while onError ends the refresh as failed. Tapping
 * withdrawal asks the presenter for the WeChat binding first. getBindingWxSuccess then either
 * offers binding or opens cash-out with the shown balance and the limits from the last load.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.FindUserByMobileBean
import com.example.lifelibrary.presenter.MyCommissionPresenter
import com.example.lifelibrary.ui.CashOutActivity
import com.example.lifelibrary.ui.CommissionDetailActivity
import com.example.lifelibrary.ui.WithdrawListActivity
import com.jallerex.loginlibrary.bean.WXBindingInfo
import com.jallerex.loginlibrary.ui.MyThridActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.fragment_my_commission.view.*

class MyCommissionFragment :
    BaseFragment<MyCommissionFragment, MyCommissionPresenter>() {
    override fun getLayout(): Int {
        return R.layout.fragment_my_commission
    }

    override fun initPresenter(): MyCommissionPresenter {
        return MyCommissionPresenter()
    }

    override fun initView() {
        super.initView()
        // Pull-to-refresh sends the same request again; only findUserByMobileSuccess or onError
        // ends the refresh animation.
        requireView().refreshLayout.setOnRefreshListener {
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the figures current when the user comes back from
        // cash-out or a detail screen.
        requestData()
    }

    override fun onError() {
        super.onError()
        // Passing false ends the refresh as failed, so the spinner stops even when no data
        // arrives.
        requireView().refreshLayout.finishRefresh(false)
    }

    fun requestData() {
        val map = HashMap<String, Any>()
        // With no stored user id this sends an empty string, and the request still goes to the
        // presenter.
        map["userId"] = SpUtils.getInstance().getString(Constants.USERID, "").toString()
        mPresenter?.findUserByMobile(map)
    }

    //最小提现金额
    private var minMoneyBalance: Double = 0.0

    //最大提现金额
    private var maxMoneyBalance: Double = 0.0
    // Each amount is nullable, and a null amount reaches showPrice as null through the safe call.
    // The three groups (money, exchange, cash) each show a total, an issued and a pending figure.
    fun findUserByMobileSuccess(data: FindUserByMobileBean.DataBean?) {
        if (data != null) {
            requireView().tvMoneyValue.text = showPrice(data.canWithdrawMoney?.toDouble())
            requireView().tvTotalMoneyValue.text =
                showPrice(data.accumulativeCommissionMoney?.toDouble())
            requireView().tvGiveMoneyValue.text =
                showPrice(data.remittanceCommissionMoney?.toDouble())
            requireView().tvTobeGiveMoneyValue.text =
                showPrice(data.stayCommissionMoney?.toDouble())


            requireView().tvTotalExchangeValue.text =
                showPrice(data.accumulativeCommissionDreamAmount?.toDouble())
            requireView().tvGiveExchangeValue.text =
                showPrice(data.remittanceCommissionDreamAmount?.toDouble())
            requireView().tvTobeGiveExchangeValue.text =
                showPrice(data.stayCommissionDreamAmount?.toDouble())

            requireView().tvTotalCashValue.text =
                showPrice(data.accumulativeCommissionMoneyForCash?.toDouble())
            requireView().tvGiveCashValue.text =
                showPrice(data.remittanceCommissionMoneyForCash?.toDouble())
            requireView().tvTobeGiveCashValue.text =
                showPrice(data.stayCommissionMoneyForCash?.toDouble())

            // The limits change only when the server sends them, so a missing value keeps the
            // previous one, or 0.0 before the first load.
            if (data.moneyBalance != null) {
                minMoneyBalance = data.moneyBalance!!.toDouble()
            }
            if (data.moneyBalanceMax != null) {
                maxMoneyBalance = data.moneyBalanceMax!!.toDouble()
            }
        }
        // This runs even when data is null, so the refresh always finishes as successful here.
        requireView().refreshLayout.finishRefresh(true)
    }


    // Nothing happens when data is null, so the user gets no dialog and no navigation.
    fun getBindingWxSuccess(data: WXBindingInfo.DataBean?) {
        if (data != null) {
            // A null or empty appOpenId counts as not bound; the dialog opens MyThridActivity only
            // when its callback reports 1.
            if (data.appOpenId.isNullOrEmpty()) {
                DialogViews.showDialogHint(
                    requireActivity(),
                    "未完成微信绑定",
                    "温馨提示：为确保您能顺利进行提现操作，请先完成微信绑定。您可点击 “前往绑定”，按照指引完成绑定流程。",
                    "知道了",
                    "前往绑定"
                ) { i: Int ->
                    if (i == 1) {
                        toActivity(MyThridActivity::class.java, null)
                    }
                }
            } else {
                val bundle = Bundle()
                bundle.putString("nickname", data.nickname)
                bundle.putDouble("balance", requireView().tvMoneyValue.text.toString().toDouble())
                bundle.putDouble("min", minMoneyBalance)
                bundle.putDouble("max", maxMoneyBalance)
                toActivity(CashOutActivity::class.java, bundle)
            }
        }
    }

    // Builds a centered dialog from dialog_bottom_rule and fills its title and content; the cancel
    // view closes it. The !! calls need all three ids in that layout.
    private fun showRule(title: String, info: String) {

        val dialog = com.example.lifelibrary.view.DialogViews.showDialog(
            requireActivity(),
            Gravity.CENTER,
            R.style.styleCenter,
            R.layout.dialog_bottom_rule
        )
        dialog.findViewById<TextView>(R.id.dialog_title)!!.text = title
        dialog.findViewById<TextView>(R.id.content)!!.text = info
        dialog.findViewById<TextView>(R.id.dialog_cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun onClick() {
        super.onClick()

        // Only the views passed after the lambda get this listener, so a new when branch also
        // needs its view added to that list.
        setViewClick({
            when (it) {
                requireView().ivBack -> {
                    requireActivity().finish()
                }

                requireView().tvGiveExchangeRecord -> {
                    val bundle = Bundle()
                    // The wallet route gets type 2 from the exchange record and type 1 from the
                    // cash record.
                    bundle.putInt("type", 2)
                    RouteManager.getInstance().builder().setRoute("wallet").setParms(bundle)
                        .start()
                }

                requireView().tvGiveCashRecord -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    RouteManager.getInstance().builder().setRoute("wallet").setParms(bundle)
                        .start()
                }

                requireView().tvMoneyCommissionDetail -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 2)
                    // CommissionDetailActivity gets type 2 for money, 3 for exchange and 1 for
                    // cash, which differs from the wallet mapping above.
                    toActivity(CommissionDetailActivity::class.java, bundle)
                }

                requireView().tvExchangeCommissionDetail -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 3)
                    toActivity(CommissionDetailActivity::class.java, bundle)
                }

                requireView().tvCashCommissionDetail -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    toActivity(CommissionDetailActivity::class.java, bundle)
                }

                requireView().tvWithdrawal -> {
                    val map = HashMap<String, Any>()
                    // The binding check sends the same stored user id, plus unbindType 1. The
                    // reply arrives in getBindingWxSuccess.
                    map["userId"] = SpUtils.getInstance().getString(Constants.USERID, "").toString()
                    map["unbindType"] = 1
                    mPresenter?.getBindingWx(map)
                }

                requireView().tvWithdrawalRecord -> {
                    toActivity(WithdrawListActivity::class.java, null)
                }

                // All three total labels show the same rule text, whichever group was tapped.
                requireView().tvTotalCash, requireView().tvTotalMoney, requireView().tvTotalExchange -> {
                    showRule("总收益", "总收益 = 已发放状态佣金+待发放状态佣金，如果订单发生退款则数值可能会发生变化。")
                }

                // All three pending labels share one rule dialog in the same way.
                requireView().tvTobeGiveCash, requireView().tvTobeGiveMoney, requireView().tvTobeGiveExchange -> {
                    showRule("待发放", "统计待发放状态佣金，如果订单发生退款则数值可能会发生变化。")

                }
            }

        }, true,
            requireView().ivBack,
            requireView().tvGiveExchangeRecord,
            requireView().tvGiveCashRecord,
            requireView().tvMoneyCommissionDetail,
            requireView().tvExchangeCommissionDetail,
            requireView().tvCashCommissionDetail,
            requireView().tvTotalCash,
            requireView().tvTotalMoney,
            requireView().tvTotalExchange,
            requireView().tvTobeGiveCash,
            requireView().tvTobeGiveMoney,
            requireView().tvTobeGiveExchange,
            requireView().tvWithdrawal,
            requireView().tvWithdrawalRecord,
        )
    }
}
