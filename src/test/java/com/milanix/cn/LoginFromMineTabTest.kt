/*
 * Follows a logged-out user from the mine tab through the login gate and the SMS code pages, and
 * back to MainActivity. Each page is built with follow() from the Intent the previous page
 * started. Entering the six-digit code alone sends the login request. Resuming MainActivity then
 * loads the profile with the token from the login answer.
 */
package com.milanix.cn

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jallerex.loginlibrary.ui.LoginActivity
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.loginlibrary.ui.LoginYzmActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.jallerex.yunlibrary.R as YR

/** Logged out, the mine tab's profile tap leads through the SMS login back to a mine tab that shows the user. */
@RunWith(RobolectricTestRunner::class)
class LoginFromMineTabTest : AppTestSupport() {

    @Test
    fun gatedTapLogsInAndTheMineTabShowsTheUser() {
        val main = main()
        // llFive is the fifth bar item; idle lets the tab switch run before its name text is read.
        main.findViewById<View>(R.id.llFive).performClick()
        idle()
        assertEquals("登录/注册 >", main.findViewById<TextView>(R.id.tvName).text.toString())
        main.findViewById<View>(R.id.tvName).performClick()

        // the gate: one-click sign-in is unavailable here, so the SMS login opens
        val gate = follow(main, LoginActivity::class.java)
        val mobile = follow(gate, LoginMobileActivity::class.java)
        mobile.findViewById<EditText>(R.id.etMobile).setText("13800000001")
        mobile.findViewById<View>(R.id.tvGetCode).performClick()
        // The code request goes out only after the confirm button in the dialog is tapped.
        tapInDialog(YR.id.dialogSure)
        waitRequest("login/getAuthCode")
        val code = follow(mobile, LoginYzmActivity::class.java)
        // Setting the full code is enough: no button is tapped before the login request is
        // awaited.
        code.findViewById<EditText>(R.id.yzmEt).setText("123456")
        waitRequest("login/authCodeLogin")

        // Resuming MainActivity is what makes the mine tab load the logged-in user.
        back(main)
        waitUntil("the user on the mine tab") { main.findViewById<TextView>(R.id.tvName).text.toString() == "小林" }
        assertEquals("stub-token-88", backend.last("personalCenter")!!.token)
    }
}
