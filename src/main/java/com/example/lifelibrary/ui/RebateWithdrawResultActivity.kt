/*
 * Shows the outcome of one rebate withdrawal request, looked up by the withdrawNo, type and userId
 * this screen sends to its presenter. Data is requested once in initData and again on every
 * pull-to-refresh. The presenter answers through getUserUserReturnMoneySuccess or onError, and
 * both close the refresh indicator. Only the first record of the reply is rendered: its status
 * picks the icon, text and colour, and type picks which amount rows are filled or hidden.
 */
package com.example.lifelibrary.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.UserDistributionWithdrawBean
import com.example.lifelibrary.presenter.RebateWithdrawResultPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.utils.Constants

//返利提现申请结果
class RebateWithdrawResultActivity : BaseActivity<RebateWithdrawResultActivity, RebateWithdrawResultPresenter>() {
    override fun getLayout() = R.layout.activity_rebate_withdraw_result
    override fun initPresenter(): RebateWithdrawResultPresenter {
        isDefault = false
        return RebateWithdrawResultPresenter()
    }

    /**
     * Lazy, so the intent is read only once the activity has it. A missing extra gives 0, which
     * matches neither type branch below, so only the status and the time get shown.
     */
    private val type by lazy { intent.getIntExtra("type", 0) }
    private val withdrawNo by lazy { intent.getStringExtra("withdrawNo") ?: "" }
    /**
     * Read once when the activity object is constructed, with an empty string if no user id is
     * stored. A later change to the stored id is not seen by this screen.
     */
    private val userId = SpUtils.getInstance().getString(Constants.USERID, "").toString()

    override fun initView() {
        super.initView()

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { requestData() }
    }

    override fun initData() {
        super.initData()

        requestData()
    }

    /**
     * Builds the query from the same three fields each time, so a refresh repeats exactly the
     * first request.
     */
    private fun requestData() {
        val map = HashMap<String, Any>()
        map["userId"] = userId
        map["withdrawNo"] = withdrawNo
        map["type"] = type
        mPresenter!!.getUserUserReturnMoney(map)
    }

    override fun onError() {
        super.onError()
        // Ends a pull-to-refresh as failed so the indicator stops; the views keep whatever the
        // last success showed.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
    }

    fun getUserUserReturnMoneySuccess(data: UserDistributionWithdrawBean.DataBean?) {
        if (data != null) {
            // A null bean or an empty record list leaves every view unchanged, but control still
            // reaches finishRefresh(true) below.
            if (data.records != null && data.records!!.isNotEmpty()) {
                val withdrawBean = data.records!![0]
                // Status 1 shows the pending text and the apply tip, while 2 and 3 show success or
                // failure and hide the tip. Any other status leaves the previous icon and text in
                // place. Each text has one wording for type 1 and another for every other type.
                when (withdrawBean.status) {
                    1 -> {
                        findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.cashout_apply)
                        findViewById<TextView>(R.id.tvWithdrawStatus).text = if(type == 1)"打款申请中" else "提取中"
                        findViewById<TextView>(R.id.tvWithdrawStatus).setTextColor(ContextCompat.getColor(this@RebateWithdrawResultActivity, R.color.font14))
                        findViewById<TextView>(R.id.tvApplyTip).visibility = View.VISIBLE
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.cashout_success)
                        findViewById<TextView>(R.id.tvWithdrawStatus).text = if(type == 1)"打款成功" else "提取成功"
                        findViewById<TextView>(R.id.tvWithdrawStatus).setTextColor(ContextCompat.getColor(this@RebateWithdrawResultActivity, R.color.font15))
                        findViewById<TextView>(R.id.tvApplyTip).visibility = View.GONE
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.cashout_fail)
                        findViewById<TextView>(R.id.tvWithdrawStatus).text = if(type == 1)"打款失败" else "提取失败"
                        findViewById<TextView>(R.id.tvWithdrawStatus).setTextColor(ContextCompat.getColor(this@RebateWithdrawResultActivity, R.color.font16))
                        findViewById<TextView>(R.id.tvApplyTip).visibility = View.GONE
                    }
                }

                // Type 1 fills the payout label and the amount rows. For example, serviceCharge 2
                // and taxesDues 1 show as "-2元" and "-1元", and only moneyAmount goes through
                // showPrice. Type 2 hides those five rows and shows the single amount row.
                when (type) {
                    1 -> {
                        findViewById<TextView>(R.id.tvCashType).text = "微信提现"
                        findViewById<TextView>(R.id.tvWithdrawPrice).text = "${withdrawBean.moneyAmount.showPrice()}元"
                        findViewById<TextView>(R.id.tvServiceAmount).text = "-${withdrawBean.serviceCharge}元"
                        findViewById<TextView>(R.id.tvTaxesDues).text = "-${withdrawBean.taxesDues}元"
                        findViewById<TextView>(R.id.tvReceivePrice).text = "${withdrawBean.practicalMoneyAmount}元"
                    }
                    2 -> {
                        findViewById<RelativeLayout>(R.id.rlPayType).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlWithdrawAmount).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlServiceAmount).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlTaxesDues).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlPayAmount).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlGetAmount).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvGetAmount).text = "${withdrawBean.moneyAmount.showPrice()}"
                    }
                }
                // Set for every type, including a type that neither branch above matches.
                findViewById<TextView>(R.id.tvApplyTime).text = withdrawBean.createTime
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }
}
