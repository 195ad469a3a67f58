/*
 * Shows the account's masked phone and deletes the account after the user confirms. On success it
 * clears the login state and closes the screen.
 */
package com.jallerex.loginlibrary.ui

import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.LogOffPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

/**
 * 注销账号：确认后注销并退出登录
 */
class LogOffMobileActivity : BaseActivity<LogOffMobileActivity, LogOffPresenter>() {

    override fun getLayout() = R.layout.activity_log_off

    override fun initPresenter() = LogOffPresenter()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("注销账号")
        // The phone is read from stored preferences and masked by showPhone before it is shown.
        findViewById<TextView>(R.id.tvMobile)?.text =
            StringUtils.showPhone(SpUtils.getInstance().getString(Constants.MOBILE, ""))
        findViewById<TextView>(R.id.tvLogoff)?.setOnClickListener {
            DialogViews.showDialogHint(this, "确定注销账号？", "注销后账号信息将无法恢复", "取消", "确定注销") {
                // Only the dialog result 1 sends the request, and only if no request is already in
                // flight.
                if (it == 1 && !isRequest) mPresenter?.logoff()
            }
        }
    }

    fun logoffSuccess() {
        // The logout runs before finish, so the login state is cleared before the screen closes.
        IntoUtils.logout()
        finish()
    }
}
