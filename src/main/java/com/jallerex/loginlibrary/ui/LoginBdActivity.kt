/*
 * Links a third-party account, whose type, openid, nickname and avatar arrive as intent extras, to
 * a mobile number confirmed by an SMS code. Listeners on the two input fields keep mobile and
 * authCode current and enable the buttons. The area code comes back from LoginAreaCodeActivity
 * through activityResult. The presenter sends the code and performs the binding; time starts the
 * resend countdown on the code button, and loginSuccess saves the user and returns RESULT_OK.
 */
package com.jallerex.loginlibrary.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginBdPresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit

@ClassPath(path = "login_bd")
class LoginBdActivity: BaseActivity<LoginBdActivity, LoginBdPresenter>() {

    private var timer: CountDownTimer? = null

    private val type by lazy { intent.getIntExtra("type", 0) }
    /**
     * If the extra is missing, toString turns null into the text "null" rather than an empty
     * string.
     */
    private val openid by lazy { intent.getStringExtra("openid").toString() }
    private val nickname by lazy { intent.getStringExtra("nickname").toString() }
    private val headPic by lazy { intent.getStringExtra("headPic").toString() }

    /**
     * Default country code, kept without a plus sign; replaced by the picker result.
     */
    private var areaCode = "86"
    private var mobile = ""
    private var authCode = ""

    override fun getLayout() = R.layout.activity_login_bd

    override fun initPresenter() = LoginBdPresenter()

    override fun initView() {
        super.initView()
        show()
        findViewById<TextView>(R.id.tvAreaCode)?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, null)
        }
        findViewById<EditText>(R.id.etMobile)?.setEdit {
            mobile = it.toString().trim()
            // Seven characters is the minimum length. For example, a 6-digit entry keeps the clear
            // icon hidden and the code button disabled.
            findViewById<ImageView>(R.id.ivClean)?.visibility = if(mobile.length >= 7) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.tvCode)?.isEnabled = mobile.length >= 7
            // Submit needs a number of at least 7 characters and a code of at least 6. It is
            // checked in both listeners because either field may change last.
            findViewById<TextView>(R.id.tvSubmit)?.isEnabled = mobile.length >= 7 && authCode.length >= 6
        }
        findViewById<ImageView>(R.id.ivClean)?.setOnClickListener {
            findViewById<EditText>(R.id.etMobile)?.setText(null)
        }
        findViewById<EditText>(R.id.etCode)?.setEdit {
            authCode = it.toString().trim()
            findViewById<TextView>(R.id.tvSubmit)?.isEnabled = mobile.length >= 7 && authCode.length >= 6
        }
        findViewById<TextView>(R.id.tvCode)?.setOnClickListener {
            mPresenter?.sendCode(3, areaCode, mobile)
        }
        findViewById<TextView>(R.id.tvSubmit)?.setOnClickListener {
            mPresenter?.bdMoblie(type, openid, nickname, headPic, areaCode, mobile, authCode)
        }
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)

        // Only result code 888 is handled. Its code extra replaces areaCode, so for example 852 is
        // shown as +852.
        if(result.resultCode == 888){
            areaCode = result.data!!.getStringExtra("code").toString()
            findViewById<TextView>(R.id.tvAreaCode)?.text = "+${areaCode}"
        }
    }

    fun time() {
        // The timer is kept so onDestroy can cancel it.
        timer = ToolUtils.setTimer(findViewById(R.id.tvCode))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so it does not keep running after the activity is destroyed.
        timer?.cancel()
    }

    fun loginSuccess(data: UserBean.DataBean) {
        LoginToolUtils.loginSuccessSave(data)
        // RESULT_OK lets the screen that opened this one with toActivityResult see that the
        // binding succeeded.
        setResult(RESULT_OK)
        finish()
    }
}
