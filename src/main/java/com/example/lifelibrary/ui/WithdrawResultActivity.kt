/*
 * Shows one withdrawal's details, fetched by the withdrawNo extra and the stored user id, and a
 * pull-to-refresh repeats the same request. requestData is the one path for both the first load
 * from initData and each refresh. The presenter answers through getUserDistributionWithdrawSuccess
 * or onError, and both close the refresh indicator. Only the first returned record is shown,
 * filling in the amounts and the time, and its status picks an icon, a label, a colour and whether
 * the tip is visible.
 */
package com.example.lifelibrary.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.presenter.WithdrawResultPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants

class WithdrawResultActivity : BaseActivity<WithdrawResultActivity, WithdrawResultPresenter>() {

    private val withdrawNo by lazy {
        // An absent extra becomes an empty string, which is still sent as withdrawNo.
        intent.getStringExtra("withdrawNo") ?: ""
    }

    override fun getLayout(): Int {
        return R.layout.activity_withdraw_result
    }

    override fun initPresenter(): WithdrawResultPresenter {
        isDefault = false
        return WithdrawResultPresenter()
    }


    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Each pull repeats the full request, and the spinner stops in onError or in the success
        // callback.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestData()
        }
    }

    private fun requestData() {
        val map = HashMap<String, Any>()
        // Read on each request, so a changed stored id is picked up on refresh.
        map["userId"] =
            SpUtils.getInstance().getString(Constants.USERID, "").toString()
        map["withdrawNo"] = withdrawNo
        mPresenter!!.getUserDistributionWithdraw(map)
    }

    override fun initData() {
        super.initData()
        requestData()
    }

    override fun onError() {
        super.onError()
        // Reports a failed refresh to SmartRefreshLayout and leaves the previously shown values in
        // place.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
    }

    fun getUserDistributionWithdrawSuccess(data: UserDistributionWithdrawBean.DataBean?) {
        // Null data, null records or an empty list leave every field as it was, but the refresh
        // still finishes as successful below.
        data?.records?.let {
            if (it.isNotEmpty()) {
                val bean = it[0]
                findViewById<TextView>(R.id.tvCashAccount).text = bean.nickname
                findViewById<TextView>(R.id.tvCashType).text = "微信提现"
                // Only moneyAmount goes through showPrice. The service charge, taxes and received
                // amount are printed as they arrive, with a minus sign on the two deductions.
                findViewById<TextView>(R.id.tvWithdrawPrice).text =
                    "${showPrice(bean.moneyAmount)}元"
                findViewById<TextView>(R.id.tvServiceAmount).text = "-${bean.serviceCharge}元"
                findViewById<TextView>(R.id.tvTaxesDues).text = "-${bean.taxesDues}元"
                findViewById<TextView>(R.id.tvReceivePrice).text = "${bean.practicalMoneyAmount}元"
                findViewById<TextView>(R.id.tvApplyTime).text = bean.createTime
                // Status 1 shows the tip, while 2 and 3 hide it. Any other value leaves the icon,
                // label, colour and tip as the layout or the previous response set them.
                when (bean.status) {//提现状态:1-申请中,2-已转出,3-提现失败
                    1 -> {
                        findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.cashout_apply)
                        findViewById<TextView>(R.id.tvWithdrawStatus).text = "打款申请中"
                        findViewById<TextView>(R.id.tvWithdrawStatus).setTextColor(
                            ContextCompat.getColor(this, R.color.font14)
                        )
                        findViewById<TextView>(R.id.tvApplyTip).visibility = View.VISIBLE
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.cashout_success)
                        findViewById<TextView>(R.id.tvWithdrawStatus).text = "打款成功"
                        findViewById<TextView>(R.id.tvWithdrawStatus).setTextColor(
                            ContextCompat.getColor(this, R.color.font15)
                        )
                        findViewById<TextView>(R.id.tvApplyTip).visibility = View.GONE
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.cashout_fail)
                        findViewById<TextView>(R.id.tvWithdrawStatus).text = "打款失败"
                        findViewById<TextView>(R.id.tvWithdrawStatus).setTextColor(
                            ContextCompat.getColor(this, R.color.font16)
                        )
                        findViewById<TextView>(R.id.tvApplyTip).visibility = View.GONE
                    }
                }
            }
        }
        // Runs even when no record was shown, so an empty reply also ends the refresh as a
        // success.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }
}
