/*
 * Runs a phone-number login screen that collects an area code and a number, and hands code
 * requests and third-party sign-in to LoginMobilePresenter. Both actions need the privacy checkbox
 * ivSelect to be selected; if it is not, LoginToolUtils.agreePrivacy is shown first, and on
 * agreement the box is ticked and the action goes ahead. Child screens are opened with
 * toActivityResult, and their results come back through activityResult. The public methods
 * intoYzm, loginSuccess and loginFail open the code screen, save the user and go to the main
 * route, or open the binding screen with the stored third-party profile.
 */
package com.jallerex.loginlibrary.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginMobilePresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setEdit

/**
 * 登录主界面
 */
@ClassPath(path = "login_mobile_activity")
class LoginMobileActivity :
    BaseActivity<LoginMobileActivity, LoginMobilePresenter>() {

    /**
     * Starts as "86". A result with code 888 replaces it, and it is then sent to sendCode and
     * intoYzm and shown on tvAreaCode with a "+" in front.
     */
    var areaCode = "86"

    /**
     * These stay empty until a MobUtils.login callback fills them. loginFail forwards whatever
     * they hold at that moment.
     */
    var openid = ""
    var nickname = ""
    var headPic = ""

    override fun getLayout(): Int {
        return R.layout.activity_login_mobile
    }

    override fun initPresenter(): LoginMobilePresenter {
        return LoginMobilePresenter()
    }

    override fun initView() {
        super.initView()
        show()

        getheadLayout().setLeftImg(ContextCompat.getDrawable(this, R.drawable.cancel1))

        findViewById<TextView>(R.id.tvAreaCode)?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, null)
        }

        findViewById<EditText>(R.id.etMobile).setEdit {
            // The button is enabled once the raw, untrimmed text has at least 7 characters, so
            // "1380013" enables it and "138001" does not. The clear icon checks trimmed text
            // instead, so three spaces leave it hidden.
            findViewById<TextView>(R.id.tvGetCode).isEnabled = it.toString().length >= 7
            findViewById<ImageView>(R.id.ivClean)?.visibility =
                if (it.toString().trim().isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        findViewById<ImageView>(R.id.ivClean)?.setOnClickListener {
            findViewById<EditText>(R.id.etMobile)?.setText(null)
        }
        findViewById<TextView>(R.id.tvGetCode)?.setOnClickListener {
            // Both branches make the same request, and both skip it while isRequest is true, which
            // stops a second sendCode while one is pending.
            if (!findViewById<ImageView>(R.id.ivSelect)?.isSelected!!) {
                LoginToolUtils.agreePrivacy(this@LoginMobileActivity, 0, object :
                    LoginToolUtils.OnAgreePrivacyCallBack {
                    override fun onAgreePrivacy() {
                        findViewById<ImageView>(R.id.ivSelect)?.isSelected = true
                        if (!isRequest) {
                            mPresenter?.sendCode(
                                3,
                                areaCode,
                                findViewById<EditText>(R.id.etMobile).absValue()
                            )
                        }
                    }
                })
            } else {
                if (!isRequest) {
                    mPresenter?.sendCode(
                        3,
                        areaCode,
                        findViewById<EditText>(R.id.etMobile).absValue()
                    )
                }
            }
        }


        findViewById<TextView>(R.id.tvPassLogin)?.setOnClickListener {
            toActivityResult(LoginPassActivity::class.java, null)
        }


        findViewById<ImageView>(R.id.ivSelect)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivSelect)?.isSelected =
                !findViewById<ImageView>(R.id.ivSelect)?.isSelected!!
        }
        IntoUtils.intoRule(
            context,
            findViewById<TextView>(R.id.tvRule)!!,
            null,
            null
        )

        findViewById<ImageView>(R.id.ivWechat)?.setOnClickListener {
            // The type 1, 2 or 3 chosen here goes to MobUtils.login and then unchanged to
            // loginThrid and loginFail.
            login_thrid(1)
        }
        findViewById<ImageView>(R.id.ivQQ)?.setOnClickListener {
            login_thrid(2)
        }
        findViewById<ImageView>(R.id.ivSina)?.setOnClickListener {
            login_thrid(3)
        }
    }

    /**
     * When the box is unchecked, the same privacy gate as the get-code button runs first. The
     * profile fields are then stored before the presenter call, so a later loginFail can forward
     * them.
     */
    private fun login_thrid(type: Int) {
        if (!findViewById<ImageView>(R.id.ivSelect)?.isSelected!!) {
            LoginToolUtils.agreePrivacy(this@LoginMobileActivity, 0, object :
                LoginToolUtils.OnAgreePrivacyCallBack {
                override fun onAgreePrivacy() {
                    findViewById<ImageView>(R.id.ivSelect)?.isSelected = true
                    MobUtils.login(type) { thridData ->
                        openid = thridData.openid!!
                        nickname = thridData.nickname!!
                        headPic = thridData.headPic!!
                        // The presenter call is posted with runOnUiThread, so it runs on the main
                        // thread whichever thread delivers the login callback.
                        runOnUiThread {
                            mPresenter?.loginThrid(type, openid)
                        }
                    }
                }
            })
        } else {
            MobUtils.login(type) { thridData ->
                openid = thridData.openid!!
                nickname = thridData.nickname!!
                headPic = thridData.headPic!!
                runOnUiThread {
                    mPresenter?.loginThrid(type, openid)
                }
            }
        }
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        when (result.resultCode) {
            // Any child screen opened through toActivityResult that returns OK also closes this
            // screen with OK, passing the success up to whoever started it.
            Activity.RESULT_OK -> {
                //跳转登录成功
                setResult(Activity.RESULT_OK)
                finish()
            }
            888 -> {
                //选择区号回调
                areaCode = result.data!!.getStringExtra("code").toString()
                findViewById<TextView>(R.id.tvAreaCode)?.text = "+$areaCode"
            }
        }
    }


    /**
     * 跳转验证码界面
     */
    fun intoYzm(mobile: String) {
        val bundle = Bundle()
        // These keys are the ones the code screen receives; the area code is the value current at
        // the time of the call.
        bundle.putString("areaCode", areaCode)
        bundle.putString("mobile", mobile)
        toActivityResult(LoginYzmActivity::class.java, bundle)
    }

    /**
     * 登录成功
     */
    fun loginSuccess(data: UserBean.DataBean) {
        // Unlike the RESULT_OK path, this path starts the "main" route and finishes without
        // calling setResult.
        LoginToolUtils.loginSuccessSave(data)
        //跳主页
        RouteManager.getInstance().builder().setRoute("main").start()
        finish()
    }

    /**
     * 第三方登录失败
     */
    fun loginFail(type: Int) {
        val bundle = Bundle()
        // The type identifies the third-party platform, and openid, nickname and headPic are the
        // values stored by the most recent login callback.
        bundle.putInt("type", type)
        bundle.putString("openid", openid)
        bundle.putString("nickname", nickname)
        bundle.putString("headPic", headPic)
        toActivityResult(LoginBdActivity::class.java, bundle)
    }

}
