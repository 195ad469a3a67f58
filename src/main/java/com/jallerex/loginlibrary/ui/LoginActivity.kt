/*
 * Decides on start whether to open the one-click login page at once or to prefetch the mobile
 * number first. The prefetch races a three-second timer, and whichever finishes first wins while
 * the other is ignored. Every failure path (timeout, failed prefetch, empty token, failed server
 * login) opens LoginMobileActivity. A token pair goes to the presenter, which answers through
 * oneClickLoginComplete. The WeChat button goes through MobUtils and the presenter, whose answer
 * arrives in loginSuccess or loginFail.
 */
package com.jallerex.loginlibrary.ui

import android.os.Bundle
import android.os.CountDownTimer

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginPresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.loginlibrary.tools.QuickLoginUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil

@ClassPath(path = "login_mobile")
class LoginActivity: BaseActivity<LoginActivity, LoginPresenter>() {

    var timer: CountDownTimer? = null
    /**
     * Set once the timer fires, so a prefetch result that arrives after the timeout does nothing.
     */
    var timerEnd = false
    private val fromLogin by lazy { intent.getBooleanExtra("fromLogin", false) }

    override fun getLayout() = R.layout.activity_login

    override fun initPresenter(): LoginPresenter {
        isDefault = false
        return LoginPresenter()
    }

    override fun initView() {
        super.initView()
        // Falls back to 0 when nothing is stored, which always takes the prefetch branch.
        val time = SpUtils.getInstance().getLong("quick_login", 0)

        // A timestamp under 100000 ms old skips both the prefetch and the timer. For example, one
        // saved 60 s ago opens auth at once, while one saved 2 min ago prefetches.
        if(System.currentTimeMillis() - time < 100000) {
            openAuth()
        } else {
            showLoading()
            startTimer()
            QuickLoginUtils.preLogin(object : QuickLoginUtils.PrefetchMobileNumberCallBack {
                override fun prefetchMobileNumberResult(resultSuc: Boolean, result: String) {
                    if(timerEnd) return
                    // Stops the timeout so its onFinish cannot also navigate away after this
                    // result.
                    timer?.cancel()
                    onCompleted()
                    if (resultSuc) {
                        openAuth()
                    } else {
                        if (fromLogin) {
                            ToastUtil.showLongToast(result + "，不支持一键登录")
                        }
                        toActivity(LoginMobileActivity::class.java, null)
                        finish()
                    }
                }
            })
        }
    }

    private fun openAuth() {
        QuickLoginUtils.toQuickLogin(
            this, object : QuickLoginUtils.GetTokenCallBack {
                override fun getTokenResult(
                    token: String,
                    accessCode: String,
                    code: Int,
                    msg: String?
                ) {
                    // The saved timestamp is cleared on every token result, so the next start
                    // prefetches again.
                    SpUtils.getInstance().remove("quick_login")
                    if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                        // The server result comes back later through oneClickLoginComplete.
                        mPresenter!!.oneClickLogin(token, accessCode)
                    } else {
                        ToastUtil.showLongToast(msg + "，一键登录失败，请输入手机号登录")
                        toActivity(LoginMobileActivity::class.java, null)
                        finish()
                    }
                }
            },
            object : QuickLoginUtils.ClickEventCallBack {
                override fun toOtherPhone() {
                    toActivity(LoginMobileActivity::class.java, null)
                    // Closes the one-click page explicitly as well as this activity.
                    QuickLoginUtils.finishQuickLogin()
                    finish()
                }

                override fun wechatLogin() {
                    this@LoginActivity.wechatLogin(1)
                }
            })
    }

    // 一键登录完成
    fun oneClickLoginComplete(success: Boolean, data: UserBean.DataBean?) {
        if(success && data != null) {
            LoginToolUtils.loginSuccessSave(data)
        } else {
            ToastUtil.showToast("一键登录失败，请输入手机号登录")
            toActivity(LoginMobileActivity::class.java, null)
        }
        // Runs on both outcomes, so the auth page and this screen close after success or fallback
        // alike.
        QuickLoginUtils.finishQuickLogin()
        finish()
    }

    private fun startTimer() {
        // Three seconds with one-second ticks. The ticks do nothing, and only onFinish matters.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // The flag is set first so a prefetch callback arriving afterwards returns early.
                timerEnd = true
                onCompleted()
                if (fromLogin) {
                    ToastUtil.showLongToast("一键登录失败，请输入手机号登录")
                }
                toActivity(LoginMobileActivity::class.java, null)
                finish()
                timer?.cancel()
            }
        }.start()
    }

    private var openid = ""
    private var nickname = ""
    private var headPic = ""

    private fun wechatLogin(type: Int) {
        MobUtils.login(type) {
            // Kept in fields so loginFail can pass the profile on if the account is not yet
            // registered.
            openid = it.openid!!
            nickname = it.nickname!!
            headPic = it.headPic!!
            // The presenter call is posted to the UI thread, whatever thread the MobUtils callback
            // runs on.
            runOnUiThread {
                mPresenter?.loginThrid(type, openid)
            }
        }
    }

    // 微信登录 已注册
    fun loginSuccess(data: UserBean.DataBean) {
        LoginToolUtils.loginSuccessSave(data)
        QuickLoginUtils.finishQuickLogin()
        finish()
    }

    // 微信登录 未注册
    fun loginFail(type: Int) {
        // Hands the saved WeChat profile and login type to LoginBdActivity, which links them to a
        // mobile number.
        val bundle = Bundle()
        bundle.putInt("type", type)
        bundle.putString("openid", openid)
        bundle.putString("nickname", nickname)
        bundle.putString("headPic", headPic)
        toActivityResult(LoginBdActivity::class.java, bundle)
    }
}
