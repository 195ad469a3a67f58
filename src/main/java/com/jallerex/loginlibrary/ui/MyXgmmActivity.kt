/*
 * Reuses the parent's forgot-password flow to change the password. After the parent builds the
 * page, it fills in the saved area code and phone number and locks both fields, so the code can
 * only go to the current account's number. On success it posts 1 to MySettingActivity.isPass and
 * closes.
 */
package com.jallerex.loginlibrary.ui

import android.widget.EditText
import android.widget.TextView
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.loginlibrary.R

/**
 * 修改密码：当前账号的手机号收验证码，设置新密码
 */
class MyXgmmActivity : LoginWjmmActivity() {

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("修改密码")
        // Assigned after super.initView(), so it replaces whatever area code the parent set;
        // defaults to 86.
        areaCode = SpUtils.getInstance().getString(Constants.AREACODE, "86").toString()
        findViewById<TextView>(R.id.tvAreaCode)?.text = "+$areaCode"
        findViewById<TextView>(R.id.tvAreaCode)?.isEnabled = false
        findViewById<EditText>(R.id.etMobile)?.setText(SpUtils.getInstance().getString(Constants.MOBILE, ""))
        findViewById<EditText>(R.id.etMobile)?.isEnabled = false
    }

    override fun wjPassSuccess() {
        MySettingActivity.isPass.postValue(1)
        finish()
    }
}
