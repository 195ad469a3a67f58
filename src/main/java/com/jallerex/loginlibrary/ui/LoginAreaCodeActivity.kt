/*
 * Lists the area codes from CityUtils. When a row is tapped, it returns that row's code to the
 * calling screen and closes.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.adapter.AreaCodeAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.CityUtils

/**
 * 选择国际区号：返回 888，code 为不带“+”的区号
 */
class LoginAreaCodeActivity : BaseActivity<LoginAreaCodeActivity, BasePresenter<LoginAreaCodeActivity>>() {

    override fun getLayout() = R.layout.activity_login_area_code

    override fun initPresenter() = BasePresenter<LoginAreaCodeActivity>()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("选择国家和地区")
        // The same list backs the adapter and the click lookup, so each position maps straight to
        // its entry.
        val list = CityUtils.getAreaCode(this)
        val adapter = AreaCodeAdapter(this, list)
        findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
        adapter.setOnItemClickListener { _, position ->
            setResult(888, Intent().putExtra("code", list[position].code))
            finish()
        }
    }
}
