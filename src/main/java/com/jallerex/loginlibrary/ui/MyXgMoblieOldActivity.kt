/*
 * Verifies the account's current phone number before it is changed. The saved area code and number
 * are shown, the user requests a code and types it, and the number and code go to the presenter.
 * The isRequest flag from the base class ignores taps while a request is running. When
 * oldMoblieSuccess is called, the page opens the new-number page for a result, and it closes
 * itself if that page returns 888.
 */
package com.jallerex.loginlibrary.ui

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.MyXgMobileOldPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit
import com.jallerex.yunlibrary.utils.Constants

/**
 * 更改手机号 第一步：验证原手机号，通过后绑定新手机号
 */
class MyXgMoblieOldActivity : BaseActivity<MyXgMoblieOldActivity, MyXgMobileOldPresenter>() {

    /**
     * Falls back to 86 when no area code is saved; lazy, so the preference is read once, on first
     * use in initView.
     */
    private val areaCode by lazy { SpUtils.getInstance().getString(Constants.AREACODE, "86").toString() }
    private val mobile by lazy { SpUtils.getInstance().getString(Constants.MOBILE, "").toString() }
    private var authCode = ""
    private var timer: CountDownTimer? = null

    override fun getLayout() = R.layout.activity_xg_mobile_old

    override fun initPresenter() = MyXgMobileOldPresenter()

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("更改手机号")
        findViewById<TextView>(R.id.tvMobile)?.text = "+$areaCode ${StringUtils.showPhone(mobile)}"
        // The trimmed text is kept in authCode, so the next tap sends exactly what the field
        // shows, without surrounding spaces.
        findViewById<EditText>(R.id.etCode)?.setEdit {
            authCode = it.toString().trim()
            // The next button stays disabled until at least six characters remain after trimming;
            // e.g. five digits leave it off and six turn it on.
            findViewById<TextView>(R.id.tvNext)?.isEnabled = authCode.length >= 6
        }
        findViewById<TextView>(R.id.tvCode)?.setOnClickListener {
            if (!isRequest) mPresenter?.sendCode(4, areaCode, mobile)
        }
        findViewById<TextView>(R.id.tvNext)?.setOnClickListener {
            if (!isRequest) mPresenter?.oldMoblie(areaCode, mobile, authCode)
        }
    }

    fun time() {
        // Kept in a field so that onDestroy can cancel the countdown and it stops ticking against
        // a closed page.
        timer = ToolUtils.setTimer(findViewById(R.id.tvCode))
    }

    /**
     * 原手机号验证通过
     */
    fun oldMoblieSuccess() {
        // Started for a result so that activityResult below can see how the new-number page ended.
        toActivityResult(MyXgMoblieNewActivity::class.java, null)
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // 新手机号已绑定
        if (result.resultCode == 888) {
            // Only result code 888 closes this page; any other result, including backing out,
            // leaves the user here to try again.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
}
