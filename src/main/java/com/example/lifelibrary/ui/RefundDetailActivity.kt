/*
 * Shows the refund amount passed in the refundPrice extra under a fixed title, using a plain
 * BasePresenter with no requests of its own.
 */
package com.example.lifelibrary.ui

import android.widget.TextView
import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

//退款详情
class RefundDetailActivity : BaseActivity<RefundDetailActivity, BasePresenter<RefundDetailActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_refund_detail
    }

    override fun initPresenter(): BasePresenter<RefundDetailActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().tvTitle!!.text = "退款详情"
        // The string arrives already formatted by the sender. A missing extra gives null, which
        // the TextView shows as empty text.
        val stringExtra = intent.getStringExtra("refundPrice")
        findViewById<TextView>(R.id.refundPrice).text = stringExtra

    }

}
