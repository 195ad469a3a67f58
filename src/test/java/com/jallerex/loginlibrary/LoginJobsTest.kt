/*
 * Follows three login paths page by page until the saved login flag reads 1. The first is a gated
 * page that falls back to SMS code login, the second is password login followed by the
 * forgotten-password reset, and the third is a WeChat account with no mobile that binds one. It
 * relies on LoginTestSupport: follow, startedForResult and returnResult pass intents and results
 * between Robolectric activities as the system would. waitRequest waits both for the request to
 * reach the backend and for the loading dialog to close. Preferences are cleared before each test,
 * so every test starts logged out.
 */
package com.jallerex.loginlibrary

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.loginlibrary.ui.LoginActivity
import com.jallerex.loginlibrary.ui.LoginBdActivity
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.loginlibrary.ui.LoginPassActivity
import com.jallerex.loginlibrary.ui.LoginWjmmActivity
import com.jallerex.loginlibrary.ui.LoginYzmActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.intoLogin
import com.jallerex.yunlibrary.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The login paths of issue 7, each from its first screen to the logged-in state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LoginJobsTest : LoginTestSupport() {

    /**
     * A bare PermissionActivity subclass that gives the test a current page for the login gate to
     * be started from.
     */
    class GatedPage : PermissionActivity()

    /**
     * Reads the flag with a default of 0, so a cleared preference store counts as logged out and
     * only the value 1 counts as logged in.
     */
    private fun loggedIn() = SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1

    @Test
    fun gateLeadsThroughSmsCodeToLoggedIn() {
        // a gated tap while logged out opens the login gate (route login_mobile) and drops the action
        val page = start(GatedPage::class.java)
        // While logged out, intoLogin returns false and starts the gate from page instead of
        // letting the action go on.
        assertFalse(intoLogin())
        val gate = shadowOf(page).nextStartedActivityForResult
        // The gate is started for a result with request code 666.
        assertEquals(666, gate.requestCode)
        // one-click sign-in is unavailable here: the gate falls back to the SMS login
        val login = follow(LoginActivity::class.java, gate.intent)
        // Idling lets LoginActivity finish itself and start the SMS login page, which nextStarted
        // then reads from its started intents.
        idle()
        assertTrue(login.isFinishing)
        val mobile = follow(LoginMobileActivity::class.java, nextStarted(login))

        mobile.findViewById<EditText>(R.id.etMobile).setText("13800000001")
        val getCode = mobile.findViewById<TextView>(R.id.tvGetCode)
        // Entering the number alone enables the get-code button. The privacy box is still
        // unticked, which is why the tap raises the consent dialog.
        assertTrue(getCode.isEnabled)
        getCode.performClick()
        answerDialog(sure = true) // privacy consent ticks the box and sends the code
        assertTrue(mobile.findViewById<ImageView>(R.id.ivSelect).isSelected)
        val send = waitRequest("login/getAuthCode")
        // All three values, type 3, area code 86 and the mobile, travel as query fields.
        assertEquals(mapOf("type" to "3", "areaCode" to "86", "mobile" to "13800000001"), send.query)

        // startedForResult scans the mobile page's started-for-result intents for the code page
        // and keeps that intent, so returnResult can later answer that same start.
        val codeStarted = startedForResult(mobile, LoginYzmActivity::class.java)
        val code = follow(LoginYzmActivity::class.java, codeStarted)
        code.findViewById<EditText>(R.id.yzmEt).setText("123456") // the sixth digit submits
        // No submit tap happens, so this request comes only from the text change, with the typed
        // code as authCode.
        val login2 = waitRequest("login/authCodeLogin")
        assertEquals("123456", login2.query["authCode"])
        // The flag is polled because the answer arrives off the main thread. Once it is set, the
        // answer's token and user id 88 are saved and a login event has been posted.
        waitUntil("login saved") { loggedIn() }
        assertEquals("stub-token-88", SpUtils.getInstance().getString(Constants.Token, ""))
        assertEquals("88", SpUtils.getInstance().getString(Constants.USERID, ""))
        assertTrue(events.contains("login"))
        // The code page ends with RESULT_OK and finishes itself.
        assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        assertTrue(code.isFinishing)

        // the code page's OK closes the mobile page too; the gate passes now
        returnResult(mobile, codeStarted, Activity.RESULT_OK)
        // The mobile page finishes only after the OK result is delivered to it.
        assertTrue(mobile.isFinishing)
        // With the flag now at 1, the same gate call returns true.
        assertTrue(intoLogin())
    }

    @Test
    fun passwordLoginAndForgotPassword() {
        val pass = start(LoginPassActivity::class.java)
        pass.findViewById<EditText>(R.id.etMobile).setText("13800000001")
        pass.findViewById<EditText>(R.id.etPass).setText("abc123")
        // Ticks the agreement box before the login tap. On the SMS path an unticked box raised a
        // consent dialog.
        pass.findViewById<ImageView>(R.id.ivSelect).performClick()
        pass.findViewById<TextView>(R.id.tvLogin).performClick()
        // the password goes in the form body, never in the address that logs keep
        val login = waitRequest("login/authPasswordLogin")
        assertEquals(mapOf("areaCode" to "86", "mobile" to "13800000001", "password" to "abc123"), form(login))
        // form reads the body, and the empty query map shows that none of the fields travel in the
        // address.
        assertEquals(emptyMap<String, String>(), login.query)
        waitUntil("login saved") { loggedIn() }
        // After a password login the page ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(pass).resultCode)

        // "忘记密码" opens the reset page: code to the number, then the new password
        val again = start(LoginPassActivity::class.java)
        val link = again.findViewById<TextView>(R.id.tvWjmm)
        // The link's text holds clickable spans; the last one is taken as the forgot-password link
        // and fired through its own onClick.
        val spans = (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java)
        spans.last().onClick(link)
        val wjmm = follow(LoginWjmmActivity::class.java, nextStarted(again))
        wjmm.findViewById<EditText>(R.id.etMobile).setText("13800000002")
        wjmm.findViewById<TextView>(R.id.tvCode).performClick()
        waitRequest("login/getAuthCode")
        // The code field is filled only after isRequest turns false, which marks the code request
        // as finished.
        waitUntil("code sent") { !wjmm.isRequest }
        wjmm.findViewById<EditText>(R.id.etCode).setText("654321")
        wjmm.findViewById<EditText>(R.id.etPass).setText("newpass1")
        wjmm.findViewById<TextView>(R.id.tvSubmit).performClick()
        val reset = waitRequest("login/retrievePassword")
        // Like the password login, the reset sends the mobile, the code and the new password in
        // the body and leaves the query empty.
        assertEquals(mapOf("areaCode" to "86", "mobile" to "13800000002", "authCode" to "654321", "password" to "newpass1"), form(reset))
        assertEquals(emptyMap<String, String>(), reset.query)
        // The reset page closes itself once its answer arrives.
        waitUntil("reset page closes") { wjmm.isFinishing }
    }

    @Test
    fun unboundWechatAccountBindsMobileAndLogsIn() {
        // Together, the grant and the signed-in WeChat account let the WeChat button produce
        // openid wx-open-1 and nickname 微信用户.
        MobUtils.granted(app)
        ShareSDK.signIn(Wechat.NAME, "wx-open-1", "微信用户", "http://img/head.png")
        try {
            // The answer is replaced with isBinding 0, so the page goes to binding instead of
            // logging in.
            backend.answer("POST", "cloud-account/api/login/thirdPartyLogin",
                """{"status":200,"message":"请绑定手机号","data":{"isBinding":0}}""")
            val mobile = start(LoginMobileActivity::class.java)
            mobile.findViewById<ImageView>(R.id.ivSelect).performClick()
            mobile.findViewById<View>(R.id.ivWechat).performClick()
            // The third-party login sends type 1 with the openid as query fields.
            assertEquals(mapOf("type" to "1", "openid" to "wx-open-1"), waitRequest("login/thirdPartyLogin").query)
            val bd = follow(LoginBdActivity::class.java, startedForResult(mobile, LoginBdActivity::class.java))
            // Nothing is saved as logged in until binding completes.
            assertFalse(loggedIn())
            bd.findViewById<EditText>(R.id.etMobile).setText("13800000003")
            bd.findViewById<TextView>(R.id.tvCode).performClick()
            waitRequest("login/getAuthCode")
            bd.findViewById<EditText>(R.id.etCode).setText("112233")
            bd.findViewById<TextView>(R.id.tvSubmit).performClick()
            // The bind request combines the openid and nickname from the WeChat sign-in with the
            // newly verified mobile.
            val bind = waitRequest("login/thirdPartyLoginBinding")
            assertEquals("wx-open-1", bind.query["openid"])
            assertEquals("微信用户", bind.query["nickname"])
            assertEquals("13800000003", bind.query["mobile"])
            waitUntil("login saved") { loggedIn() }
            assertEquals(Activity.RESULT_OK, shadowOf(bd).resultCode)
        } finally {
            // Signing out in finally clears the WeChat account even when an assertion fails, so
            // later tests start with no WeChat user.
            ShareSDK.signIn(Wechat.NAME, null, null, null)
        }
    }
}
