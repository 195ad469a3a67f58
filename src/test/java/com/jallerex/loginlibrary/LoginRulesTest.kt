/*
 * Pins the checks the login paths rely on: which numbers and passwords pass, the verification-code
 * length, the privacy dialog that holds each action until agreed, the area-code picker's result,
 * and what loginSuccessSave writes. Validation failures show as toasts, read after idling the main
 * looper, and as the absence of a matching request in backend.last, so the checks assert both the
 * message and that nothing was sent.
 */
package com.jallerex.loginlibrary

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.ui.LoginAreaCodeActivity
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.loginlibrary.ui.LoginPassActivity
import com.jallerex.loginlibrary.ui.LoginYzmActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The rules the login paths rest on: number and password checks, code length, privacy gate, area code, what login stores. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LoginRulesTest : LoginTestSupport() {

    /**
     * Returns the latest toast text, or null if no toast has been shown.
     */
    private fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // ToastUtil shows after 500 ms
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun mainlandNumberCheckAndAreaCodeResult() {
        val mobile = start(LoginMobileActivity::class.java)
        // Privacy is agreed up front, so the clicks below reach the number check instead of the
        // consent dialog.
        mobile.findViewById<ImageView>(R.id.ivSelect).performClick()
        val et = mobile.findViewById<EditText>(R.id.etMobile)
        val getCode = mobile.findViewById<TextView>(R.id.tvGetCode)
        et.setText("123456")
        assertFalse(getCode.isEnabled) // fewer than 7 characters
        // 5123456 has 7 characters, which enables the button, but it fails the mainland check
        // under +86.
        et.setText("5123456")
        getCode.performClick()
        assertEquals("请输入正确的手机号码", toast()) // +86 needs a mainland number
        assertNull(backend.last("getAuthCode"))

        // the area-code page returns 888 with the code, without "+"
        mobile.findViewById<TextView>(R.id.tvAreaCode).performClick()
        val started = startedForResult(mobile, LoginAreaCodeActivity::class.java)
        val picker = follow(LoginAreaCodeActivity::class.java, started)
        val list = picker.findViewById<RecyclerView>(R.id.recycler)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 中国香港
        // The picker ends with result code 888 rather than RESULT_OK, and puts the code in the
        // code extra.
        assertEquals(888, shadowOf(picker).resultCode)
        val data: Intent = shadowOf(picker).resultIntent
        assertEquals("852", data.getStringExtra("code"))
        // Once the result is passed back, the mobile page shows the code with a plus sign.
        returnResult(mobile, started, 888, data)
        assertEquals("+852", mobile.findViewById<TextView>(R.id.tvAreaCode).text.toString())

        // The same 7-digit number is now sent with area code 852, so the mainland check applies
        // only under 86.
        getCode.performClick()
        assertEquals("852", waitRequest("getAuthCode").query["areaCode"])
    }

    @Test
    fun passwordAndCodeLengths() {
        val pass = start(LoginPassActivity::class.java)
        pass.findViewById<ImageView>(R.id.ivSelect).performClick()
        pass.findViewById<EditText>(R.id.etMobile).setText("13800000001")
        pass.findViewById<EditText>(R.id.etPass).setText("12345")
        // Five characters keep login disabled; the presenter is called directly to reach its own
        // checks behind the button.
        assertFalse(pass.findViewById<TextView>(R.id.tvLogin).isEnabled)
        pass.mPresenter!!.loginpass("86", "13800000001", "12345")
        assertEquals("请输入正确的密码", toast())
        // A 10-digit number fails the number check even with a valid 6-character password.
        pass.mPresenter!!.loginpass("86", "1380000000", "123456")
        assertEquals("请输入正确的手机号码", toast())
        pass.findViewById<EditText>(R.id.etPass).setText("123456")
        assertTrue(pass.findViewById<TextView>(R.id.tvLogin).isEnabled)

        val yzm = start(LoginYzmActivity::class.java, Intent(app, LoginYzmActivity::class.java)
            .putExtra("areaCode", "86").putExtra("mobile", "13800000001"))
        // A 5-digit code fails the code check.
        yzm.mPresenter!!.loginYzm("86", "13800000001", "12345")
        assertEquals("请输入正确的验证码", toast())
        // idle flushes queued work, so a request sent late would still show up in the checks
        // below.
        idle()
        assertNull(backend.last("authPasswordLogin"))
        assertNull(backend.last("authCodeLogin"))
    }

    @Test
    fun privacyGateHoldsEveryActionUntilAgreed() {
        val pass = start(LoginPassActivity::class.java)
        pass.findViewById<EditText>(R.id.etMobile).setText("13800000001")
        pass.findViewById<EditText>(R.id.etPass).setText("abc123")
        val login = pass.findViewById<TextView>(R.id.tvLogin)
        login.performClick()
        // Declining leaves the box unticked and sends no request.
        answerDialog(sure = false)
        assertFalse(pass.findViewById<ImageView>(R.id.ivSelect).isSelected)
        assertNull(backend.last("authPasswordLogin"))

        val mobile = start(LoginMobileActivity::class.java)
        // The QQ login is held by the same dialog.
        mobile.findViewById<View>(R.id.ivQQ).performClick()
        answerDialog(sure = false)
        assertNull(backend.last("thirdPartyLogin"))

        // The same button on the first page: agreeing ticks the box and lets the held login go
        // out.
        login.performClick()
        answerDialog(sure = true)
        assertTrue(pass.findViewById<ImageView>(R.id.ivSelect).isSelected)
        waitRequest("authPasswordLogin")
    }

    @Test
    fun loginStoresTheAccountAndAnnouncesIt() {
        val user = UserBean.DataBean().apply {
            userId = "7"; mobile = "13900000000"; nickname = "n"; headPic = "h"; token = "t-7"; areaCode = "86"
        }
        // Each field is saved under its Constants key, ISLOGIN is set to 1, and one login event is
        // recorded.
        LoginToolUtils.loginSuccessSave(user)
        val sp = SpUtils.getInstance()
        assertEquals(1, sp.getInt(Constants.ISLOGIN, 0))
        assertEquals(listOf("7", "13900000000", "n", "h", "t-7", "86"),
            listOf(Constants.USERID, Constants.MOBILE, Constants.NICKNAME, Constants.HEADPIC, Constants.Token, Constants.AREACODE)
                .map { sp.getString(it, null) })
        assertEquals(listOf("login"), events)
    }
}
