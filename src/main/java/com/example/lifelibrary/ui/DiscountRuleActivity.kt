/*
 * Static discount-rules screen: it inflates activity_discount_rule, uses a plain BasePresenter
 * that it never calls, and only sets the header title.
 */
package com.example.lifelibrary.ui

import com.example.lifelibrary.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class DiscountRuleActivity :BaseActivity<DiscountRuleActivity, BasePresenter<DiscountRuleActivity>>() {


    override fun getLayout(): Int = R.layout.activity_discount_rule

    override fun initPresenter(): BasePresenter<DiscountRuleActivity> = BasePresenter()

    override fun initView() {
        super.initView()
        getheadLayout().tvTitle!!.text = "优惠说明"
    }



}
