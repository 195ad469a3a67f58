/*
 * Password-based sign-in screen: watchers on the mobile and password fields keep the `mobile` and
 * `password` fields trimmed and in sync. They enable the login button once the mobile has at least
 * 7 characters and the password at least 6. Tapping login sends the area code, mobile and password
 * to `LoginPassPresenter.loginpass`, but only after the `ivSelect` agreement box is ticked, either
 * directly or through the `LoginToolUtils.agreePrivacy` prompt. The area code starts as "86" and
 * is replaced by the result returned from `LoginAreaCodeActivity`. The presenter reports success
 * through `loginSuccess`, which saves the user and closes the screen with RESULT_OK.
 */
package com.jallerex.loginlibrary.ui

import android.app.Activity
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.activity.result.ActivityResult

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginPassPresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.setEdit
import kotlinx.android.synthetic.main.activity_login_pass.*

/**
 * 登录页面
 */
@ClassPath(path = "login_pass")
class LoginPassActivity : BaseActivity<LoginPassActivity, LoginPassPresenter>() {
    // Both the login-button rule and the presenter call read these fields, never the views
    // directly.
    var mobile = ""
    var password = ""
    // Stored without a plus sign; the "+" is added only when the label is updated in
    // activityResult.
    var areaCode = "86"

    override fun getLayout() = R.layout.activity_login_pass

    override fun initPresenter() = LoginPassPresenter()

    override fun initView() {
        super.initView()
        show()

        tvAreaCode?.setOnClickListener { toActivityResult(LoginAreaCodeActivity::class.java, null) }

        etMobile?.setEdit { s ->
            mobile = s.toString().trim()
            // The same rule runs in both watchers, so whichever field changes last decides; e.g.
            // mobile "1380013" (7) with password "12345" (5) stays disabled until a sixth password
            // character.
            tvLogin?.isEnabled = password.length >= 6 && mobile.length >= 7
            ivClean?.visibility = if (mobile.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        ivClean?.setOnClickListener { etMobile?.setText(null) }

        etPass?.setEdit { s ->
            password = s.toString().trim()
            tvLogin?.isEnabled = password.length >= 6 && mobile.length >= 7
            ivClean1?.visibility = if (password.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        // Local toggle captured by the click listener; it starts false, so the password starts
        // masked.
        var isShow = false
        ivShow?.setOnClickListener {
            isShow = !isShow
            ivShow?.isSelected = isShow
            etPass?.transformationMethod = if (isShow) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            etPass?.setSelection(password.length)
        }
        ivClean1?.setOnClickListener { etPass?.setText(null) }

        tvLogin?.setOnClickListener {
            // With the box unticked, the agreePrivacy callback ticks it and then logs in, so
            // agreeing continues the same tap. In both branches the request is skipped while
            // isRequest is true.
            if (!ivSelect?.isSelected!!) {
                LoginToolUtils.agreePrivacy(this, 0, object : LoginToolUtils.OnAgreePrivacyCallBack {
                    override fun onAgreePrivacy() {
                        ivSelect?.isSelected = true
                        if (!isRequest) {
                            mPresenter?.loginpass(areaCode, mobile, password)
                        }
                    }
                })
            } else {
                if (!isRequest) {
                    mPresenter?.loginpass(areaCode, mobile, password)
                }
            }
        }
        // The callback's index 1 closes this screen; any other index opens LoginWjmmActivity.
        IntoUtils.intoSpan(this, tvWjmm!!, "手机验证码登录", "忘记密码") { index ->
            if (index == 1) {
                finish()
            } else {
                toActivity(LoginWjmmActivity::class.java, null)
            }
        }
        ivSelect?.setOnClickListener { ivSelect?.isSelected = !ivSelect?.isSelected!! }


        // Opens LoginActivity with "fromLogin" set, then closes this screen with RESULT_OK.
        tvOneClick?.setOnClickListener {
            toActivity(LoginActivity::class.java, Bundle().apply {
                putBoolean("fromLogin", true)
            })
            setResult(Activity.RESULT_OK)
            finish()
        }

        IntoUtils.intoRule(getContext(), tvRule!!, null, null)
    }

    //region 登录区号修改 回调
    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // Only result code 888 is handled; its "code" extra becomes the new area code and label.
        if (result.resultCode == 888) {
            areaCode = result.data!!.getStringExtra("code").toString()
            tvAreaCode?.text = "+$areaCode"
        }
    }
    //endregion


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
