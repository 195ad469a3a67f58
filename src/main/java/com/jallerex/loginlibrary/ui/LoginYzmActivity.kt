/*
 * SMS-code sign-in screen: the area code and mobile come lazily from the launching intent and are
 * shown with the phone masked. Once SeparatedEditText reports a complete code, it is sent to
 * `LoginYzmPresenter.loginYzm`. A 60-second countdown starts in initView and keeps the resend
 * label disabled until it finishes; tapping the label calls sendCode. The timer is cancelled in
 * onDestroy, and `loginSuccess` saves the user and finishes with RESULT_OK.
 */
package com.jallerex.loginlibrary.ui

import android.app.Activity
import android.os.CountDownTimer

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginYzmPresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.view.SeparatedEditText
import kotlinx.android.synthetic.main.activity_login_yzm.*

/**
 * 短信验证码登录
 */
class LoginYzmActivity : BaseActivity<LoginYzmActivity, LoginYzmPresenter>() {
    // Read on first access; a missing extra becomes the text "null" through toString.
    private val areaCode: String by lazy { intent.getStringExtra("areaCode").toString() }
    private val mobile: String by lazy { intent.getStringExtra("mobile").toString() }
    private var timer: CountDownTimer? = null

    override fun getLayout() = R.layout.activity_login_yzm

    override fun initPresenter() = LoginYzmPresenter()
    override fun initData() {
    }

    override fun initView() {
        super.initView()
        show()
        tvMobile.text=getString(R.string.loginStr22,"+"+areaCode+"  "+StringUtils.showPhone(mobile))
        yzmEt.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
            override fun textCompleted(text: CharSequence?) {
                // Fires only once the code is complete, not on each keystroke.
                mPresenter?.loginYzm(areaCode, mobile, text.toString())
            }

            override fun textChanged(changeText: CharSequence?) {
            }
        })

        //重新发送
        tvTime.setOnClickListener { mPresenter?.sendCode(3, areaCode, mobile) }
        time()
    }

    /**
     * 重新发送倒计时
     */
    fun time() {
        // Runs for 60000 ms with a tick every 1000 ms; each tick shows whole remaining seconds,
        // e.g. 59500 ms gives "59".
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvTime.text = getString(R.string.loginStr23,(millisUntilFinished / 1000).toString())
                // The label stays disabled for the whole countdown and is re-enabled only in
                // onFinish.
                tvTime.isEnabled = false
            }

            override fun onFinish() {
                tvTime.text = "点击重新发送"
                tvTime.isEnabled = true
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from updating tvTime after the activity is destroyed.
        timer?.cancel()
    }



    /**
     * 登录成功
     */
    fun loginSuccess(data: UserBean.DataBean) {
        // Saves the user data first, then reports RESULT_OK to the caller before closing.
        LoginToolUtils.loginSuccessSave(data)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
