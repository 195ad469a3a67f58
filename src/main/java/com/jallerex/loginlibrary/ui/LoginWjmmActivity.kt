/*
 * Reset-password screen. Text listeners keep mobile, authCode and password current, and the code
 * and submit buttons stay enabled only while lengths meet their minimums. Taps go to
 * LoginWjmmPresenter, which checks the input again, and its callbacks start the countdown or
 * finish the screen. The area code comes back from LoginAreaCodeActivity through activityResult.
 */
package com.jallerex.loginlibrary.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.LoginWjmmPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit

/**
 * 忘记密码：手机号 + 验证码 设置新密码
 */
open class LoginWjmmActivity : BaseActivity<LoginWjmmActivity, LoginWjmmPresenter>() {

    /**
     * Defaults to 86, the only code the presenter checks against the mobile pattern. It is
     * protected so subclasses can read the current number.
     */
    protected var areaCode = "86"
    protected var mobile = ""
    private var authCode = ""
    private var password = ""
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private var timer: CountDownTimer? = null

    override fun getLayout() = R.layout.activity_login_wjmm

    override fun initPresenter() = LoginWjmmPresenter()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("忘记密码")
        findViewById<TextView>(R.id.tvAreaCode)?.setOnClickListener {
            // The chosen code comes back through activityResult with result code 888.
            toActivityResult(LoginAreaCodeActivity::class.java, null)
        }
        findViewById<EditText>(R.id.etMobile)?.setEdit {
            mobile = it.toString().trim()
            findViewById<ImageView>(R.id.ivClean)?.visibility = if (mobile.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            // The send-code button is enabled from seven characters, so "1380013" is enough.
            findViewById<TextView>(R.id.tvCode)?.isEnabled = mobile.length >= 7
            checkSubmit()
        }
        findViewById<ImageView>(R.id.ivClean)?.setOnClickListener {
            findViewById<EditText>(R.id.etMobile)?.setText(null)
        }
        findViewById<EditText>(R.id.etCode)?.setEdit {
            authCode = it.toString().trim()
            checkSubmit()
        }
        findViewById<EditText>(R.id.etPass)?.setEdit {
            password = it.toString().trim()
            checkSubmit()
        }
        findViewById<TextView>(R.id.tvCode)?.setOnClickListener {
            // The flag blocks repeat taps while a request is in flight; the presenter sets it
            // before sending.
            if (!isRequest) mPresenter?.sendCode(1, areaCode, mobile)
        }
        findViewById<TextView>(R.id.tvSubmit)?.setOnClickListener {
            if (!isRequest) mPresenter?.wjPass(areaCode, mobile, authCode, password)
        }
    }

    private fun checkSubmit() {
        // For example, "1380013", "123456" and "abc123" enable submit, while a five-character
        // password keeps it disabled.
        findViewById<TextView>(R.id.tvSubmit)?.isEnabled =
            mobile.length >= 7 && authCode.length >= 6 && password.length >= 6
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        if (result.resultCode == 888) {
            // A result with code 888 must carry an Intent, or the !! throws.
            areaCode = result.data!!.getStringExtra("code").toString()
            findViewById<TextView>(R.id.tvAreaCode)?.text = "+$areaCode"
        }
    }

    fun time() {
        timer = ToolUtils.setTimer(findViewById(R.id.tvCode))
    }

    /**
     * 密码已重置
     */
    open fun wjPassSuccess() {
        // Open so subclasses can act differently after a successful reset.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep updating the button after the screen is
        // destroyed.
        timer?.cancel()
    }
}
