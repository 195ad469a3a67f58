/*
 * Lists the rule documents and opens the tapped one in the in-app web page, using the title and
 * link at the same index.
 */
package com.jallerex.loginlibrary.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.adapter.MyRuleAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.Rule

/**
 * 规则协议
 */
class MyRuleActivity : BaseActivity<MyRuleActivity, BasePresenter<MyRuleActivity>>() {

    /**
     * rules and urls are parallel lists; entry i of one pairs with entry i of the other, so both
     * must keep the same order and length.
     */
    private val rules = mutableListOf(Rule("用户服务协议"), Rule("隐私政策"))
    private val urls = listOf(Constants.USER_AGREEMENT, Constants.PLATFORM_AGREEMENT)

    override fun getLayout() = R.layout.activity_my_rule

    override fun initPresenter() = BasePresenter<MyRuleActivity>()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("规则协议")
        val adapter = MyRuleAdapter(this, rules)
        findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
        adapter.setOnItemClickListener { _, position ->
            IntoUtils.intoWeb(this, rules[position].rule.toString(), urls[position])
        }
    }
}
