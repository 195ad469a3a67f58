/*
 * Displays the rule text from the rule intent extra under a fixed title, using a plain
 * BasePresenter and making no requests.
 */
package com.example.lifelibrary.ui

import android.widget.TextView
import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

//活动规则
class RuleActivity : BaseActivity<RuleActivity, BasePresenter<RuleActivity>>() {

    /**
     * Lazy, so the intent is read in initView. A missing extra leaves the text empty.
     */
    private val rule by lazy { intent.getStringExtra("rule") }

    override fun getLayout() = R.layout.activity_rule
    override fun initPresenter() = BasePresenter<RuleActivity>()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("活动规则")

        findViewById<TextView>(R.id.tvRule).text = rule
    }

}
