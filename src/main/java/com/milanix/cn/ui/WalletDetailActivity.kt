/*
 * Shows one wallet entry that the caller passes in the launching intent, along with a type flag.
 * It writes the entry's note, signed amount, unit label, order number and time into the views,
 * then reveals the page.
 */
package com.milanix.cn.ui

import android.widget.TextView
import com.milanix.cn.R
import com.milanix.cn.bean.WalletDetailBean
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class WalletDetailActivity : BaseActivity<WalletDetailActivity, BasePresenter<WalletDetailActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_wallet_detail
    }

    override fun initPresenter(): BasePresenter<WalletDetailActivity> {
        return BasePresenter()
    }

    private val type by lazy {
        intent.getIntExtra("type", 1)
    }

    private val wallet by lazy {
        // The cast throws if the "wallet" extra is absent or has another type; WalletItemFragment
        // always supplies it.
        intent.getSerializableExtra("wallet") as WalletDetailBean.DataBean
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("明细详情")
        findViewById<TextView>(R.id.tvTitle)?.text = wallet.note
        // A way of 1 gets a "+" prefix and any other value gets "-", so way 2 with amount 5 shows
        // "-5".
        findViewById<TextView>(R.id.tvPrice)?.text = (if (wallet.way == 1) "+" else "-") + wallet.amount
        findViewById<TextView>(R.id.tvUnit)?.text = if (type == 1) "抵现金" else "兑换金"
        findViewById<TextView>(R.id.tvOrderSn)?.text = wallet.orderNo
        findViewById<TextView>(R.id.tvTime)?.text = wallet.createTime
        show()
    }
}
