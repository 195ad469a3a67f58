/*
 * Screen for changing the account's phone number to a new one. The user picks an area code from
 * LoginAreaCodeActivity, enters a mobile number and an SMS code, and the presenter sends the code
 * and submits the change. Button enabling follows the lengths of both inputs. time() starts the
 * resend countdown, and onDestroy cancels it.
 */
package com.jallerex.loginlibrary.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.MyXgMobileNewPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.tools.setEdit

class MyXgMoblieNewActivity : BaseActivity<MyXgMoblieNewActivity, MyXgMobileNewPresenter>() {


    /**
     * Defaults to "86" until a result from the area-code picker replaces it.
     */
    private var areaCode = "86"
    private var timer: CountDownTimer? = null
    private var mobile = ""
    private var authCode = ""

    override fun getLayout(): Int {
        return R.layout.activity_xg_mobile_new
    }

    override fun initPresenter(): MyXgMobileNewPresenter? {
        return MyXgMobileNewPresenter()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().setTitle("更改手机号")
        findViewById<TextView>(R.id.tvAreaCode)?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, null)
        }
        // Mobile of 7+ characters enables the code button and clear icon; bind also needs a code
        // of 6+. For example, "1381234" with "12345" enables the code button but not bind.
        findViewById<EditText>(R.id.etMobile).setEdit {
            mobile = it.toString().trim()
            findViewById<ImageView>(R.id.ivClean)?.visibility =
                if (mobile.length >= 7) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.tvCode)?.isEnabled =
                mobile.length >= 7
            findViewById<TextView>(R.id.tvBind)?.isEnabled =
                mobile.length >= 7 && authCode.length >= 6
        }
        findViewById<ImageView>(R.id.ivClean)?.setOnClickListener {
            findViewById<EditText>(R.id.etMobile)?.setText(null)
        }
        findViewById<TextView>(R.id.tvCode)?.setOnClickListener {
            // Skipped while isRequest is set, so repeat taps don't send duplicate requests.
            if (!isRequest) mPresenter?.sendCode(2, areaCode, mobile)
        }
        findViewById<EditText>(R.id.etCode)?.setEdit {
            authCode = it.toString().trim()
            findViewById<TextView>(R.id.tvBind)?.isEnabled =
                mobile.length >= 7 && authCode.length >= 6
        }
        findViewById<TextView>(R.id.tvBind)?.setOnClickListener {
            if (!isRequest) mPresenter?.newMoblie(areaCode, mobile, authCode)
        }
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // Only resultCode 888 carries a picked code in the "code" extra; other results leave
        // areaCode unchanged.
        if (result.resultCode == 888) {
            areaCode = result.data!!.getStringExtra("code").toString()
            findViewById<TextView>(R.id.tvAreaCode)?.text = "+$areaCode"
        }
    }

    /**
     * Keeps the timer so onDestroy can cancel it and stop it touching tvCode after the screen is
     * gone.
     */
    fun time() {
        timer = ToolUtils.setTimer(findViewById(R.id.tvCode))
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
}
