/*
 * Exercises the account settings and profile screens while logged in as user 88. The settings
 * page's rows and logout come first, followed by nickname and avatar edits, the push and ad
 * switches, WeChat unbind and rebind, changing the mobile and the password, closing the account,
 * and the rules and about pages. JUnit runs LoginTestSupport's @Before first, which clears
 * preferences; logIn then writes the login state, so every page starts logged in. Each test acts
 * through taps and checks the request it causes with waitRequest. Where a test needs an answer the
 * defaults do not give, it replaces it with backend.answer before the page asks.
 */
package com.jallerex.loginlibrary

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.loginlibrary.ui.GxhActivity
import com.jallerex.loginlibrary.ui.LogOffMobileActivity
import com.jallerex.loginlibrary.ui.MyGywmActivity
import com.jallerex.loginlibrary.ui.MyInfoActivity
import com.jallerex.loginlibrary.ui.MyInfoEditActivity
import com.jallerex.loginlibrary.ui.MyRuleActivity
import com.jallerex.loginlibrary.ui.MySettingActivity
import com.jallerex.loginlibrary.ui.MyThridActivity
import com.jallerex.loginlibrary.ui.MyXgMoblieNewActivity
import com.jallerex.loginlibrary.ui.MyXgMoblieOldActivity
import com.jallerex.loginlibrary.ui.MyXgmmActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The settings and profile screens of issue 7, logged in as the stand-in's user 88. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingsJobsTest : LoginTestSupport() {

    @Before
    fun logIn() {
        val sp = SpUtils.getInstance()
        // These five values are the whole login state the pages read. The token is what later
        // requests carry, as the settings test checks.
        sp.save(Constants.ISLOGIN, 1)
        sp.save(Constants.USERID, "88")
        sp.save(Constants.MOBILE, "13800000001")
        sp.save(Constants.AREACODE, "86")
        sp.save(Constants.Token, "stub-token-88")
    }

    /**
     * Takes any root view, so it works on a window's decor view as well as on a page.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun settingsShowsTheAccountAndLogsOut() {
        // The version answer is set before the page starts, so the page's update check sees
        // versionCode 2 and version 3.9.0.
        backend.answer("GET", "cloud-account/api/login/app-version/1/2",
            """{"status":200,"data":{"versionNum":"3.9.0","versionCode":2,"content":"新功能","downloadUrl":"","isForce":0}}""")
        val page = start(MySettingActivity::class.java)
        waitUntil("profile") { text(page.window.decorView, R.id.tvNickname) == "小林" }
        val root = page.window.decorView
        // The saved mobile is shown masked: the first three and last four digits stay, so
        // 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(root, R.id.tvMobile))
        assertEquals("修改密码", text(root, R.id.tvPass))
        // The profile request carries the token saved in logIn.
        assertEquals("stub-token-88", backend.last("center/personalData")!!.token)
        waitUntil("update check") { root.findViewById<View>(R.id.tvNewVersion).visibility == View.VISIBLE }
        assertEquals("发现新版本 3.9.0", text(root, R.id.tvNewVersion))
        root.findViewById<View>(R.id.llNewVersion).performClick()
        // Tapping the new-version row raises a dialog whose title repeats the version text; cancel
        // closes it without updating.
        assertEquals("发现新版本 3.9.0", ShadowDialog.getLatestDialog().findViewById<TextView>(com.jallerex.yunlibrary.R.id.dialogTitle).text.toString())
        answerDialog(sure = false)

        root.findViewById<View>(R.id.llCache).performClick()
        // Clearing the cache leaves the size text at 0KB.
        assertEquals("0KB", text(root, R.id.tvCache))

        // each row opens its screen
        mapOf(R.id.llInfo to MyInfoActivity::class.java, R.id.llMobile to MyXgMoblieOldActivity::class.java,
            R.id.llPass to MyXgmmActivity::class.java, R.id.tvThrid to MyThridActivity::class.java,
            R.id.tv_gxh to GxhActivity::class.java, R.id.tvRule to MyRuleActivity::class.java,
            R.id.tvLogoff to LogOffMobileActivity::class.java).forEach { (id, cls) ->
            page.isStartActivity = false
            // isStartActivity is set false before every tap so each row's click starts its page.
            // nextStarted then reads the one intent that tap started.
            root.findViewById<View>(id).performClick()
            assertEquals(cls.name, nextStarted(page).component!!.className)
        }

        root.findViewById<View>(R.id.tvLogout).performClick()
        answerDialog(sure = true)
        // Confirming logout posts a single event, logout, and no other event was collected during
        // the test.
        assertEquals(listOf("logout"), events)
    }

    @Test
    fun profileNicknameAndAvatar() {
        val info = start(MyInfoActivity::class.java)
        waitUntil("profile") { text(info.window.decorView, R.id.tvNickname) == "小林" }
        info.findViewById<View>(R.id.tvNickname).performClick()
        val edit = follow(MyInfoEditActivity::class.java, nextStarted(info))
        // The edit page is prefilled with the current nickname.
        assertEquals("小林", edit.findViewById<EditText>(R.id.etInfo).text.toString())
        // Replaced so the save answers with nickname 阿林, which the profile page then shows.
        backend.answer("POST", "cloud-account/api/center/changePersonalData",
            """{"status":200,"message":"修改成功","data":{"nickname":"阿林"}}""")
        edit.findViewById<EditText>(R.id.etInfo).setText("阿林")
        // The counter shows the typed length over a limit of 20: two characters give 2/20.
        assertEquals("2/20", text(edit.window.decorView, R.id.tvNum))
        edit.findViewById<View>(com.jallerex.yunlibrary.R.id.tvHeadRight).performClick()
        assertEquals("阿林", waitRequest("changePersonalData").query["nickname"])
        waitUntil("edit closes") { edit.isFinishing }
        // The profile page shows the new name once the edit page has closed.
        assertEquals("阿林", text(info.window.decorView, R.id.tvNickname))

        // the cropped picture goes up as the multipart part "file"
        val pic = java.io.File(app.cacheDir, "face.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Called before the upload so that the changePersonalData request found next is the
        // upload, not the earlier nickname save to the same path.
        backend.reset()
        // Calls the presenter directly with a small file, skipping picking and cropping.
        info.mPresenter!!.myInfoXg(pic)
        assertTrue(waitRequest("changePersonalData").parts.contains("file"))
    }

    @Test
    fun personalisationSwitches() {
        val page = start(GxhActivity::class.java)
        page.findViewById<Switch>(R.id.switch_content).performClick()
        // Turning the push switch on sends appSwitch 1 and stores isShow as on.
        assertEquals("1", waitRequest("center/appSetPush").query["appSwitch"])
        assertEquals("on", SpUtils.getInstance().getString("isShow", ""))
        page.findViewById<Switch>(R.id.switch_ad).performClick()
        // Both ad toggles use the same path, so each wait checks the latest query value: 1, then
        // -1. After that, isAdShow is stored as off.
        waitUntil("ad switch on") { backend.last("center/appSettings")?.query?.get("appSwitch") == "1" }
        page.findViewById<Switch>(R.id.switch_ad).performClick()
        waitUntil("ad switch off") { backend.last("center/appSettings")?.query?.get("appSwitch") == "-1" }
        assertEquals("off", SpUtils.getInstance().getString("isAdShow", ""))
    }

    @Test
    fun wechatUnbindThenBindAnother() {
        MobUtils.granted(app)
        ShareSDK.signIn(Wechat.NAME, "wx-openid-new", "新微信", "")
        try {
            val page = start(MyThridActivity::class.java)
            // The binding lookup is keyed by the saved user id, 88.
            assertEquals("88", waitRequest("binding/getBindingWx").query["userId"])
            waitUntil("binding shown") { text(page.window.decorView, R.id.tvWechatState) == "小林的微信" }
            page.findViewById<View>(R.id.llBindWx).performClick()
            answerDialog(sure = true)
            assertEquals("88", waitRequest("binding/unbindWechat").query["userId"])
            // After unbind is confirmed, the row offers 去绑定 again.
            assertEquals("去绑定", text(page.window.decorView, R.id.tvWechatState))

            page.findViewById<View>(R.id.llBindWx).performClick() // WeChat sign-in, then the lookup finds no holder
            val bind = waitRequest("binding/bindingWx")
            // The bind sends the new openid and nickname with unbindType 1.
            assertEquals(mapOf("userId" to "88", "openId" to "wx-openid-new", "nickname" to "新微信", "unbindType" to "1"), bind.query)
            assertEquals("新微信", text(page.window.decorView, R.id.tvWechatState))
        } finally {
            // Signing out in finally clears the WeChat account even when an assertion fails.
            ShareSDK.signIn(Wechat.NAME, null, null, null)
        }
    }

    @Test
    fun changeMobileVerifiesTheOldNumberFirst() {
        val old = start(MyXgMoblieOldActivity::class.java)
        // The old number is shown with its +86 area code and the same mask as on the settings
        // page.
        assertEquals("+86 138****0001", text(old.window.decorView, R.id.tvMobile))
        old.findViewById<View>(R.id.tvCode).performClick()
        // The code goes to the saved mobile; the user types no number here.
        assertEquals("13800000001", waitRequest("login/getAuthCode").query["mobile"])
        // The code field is filled only after the code request has finished.
        waitUntil("code sent") { !old.isRequest }
        old.findViewById<EditText>(R.id.etCode).setText("111111")
        old.findViewById<View>(R.id.tvNext).performClick()
        waitRequest("center/verifyTheOriginalMobile")
        // Verifying the old number opens the new-number page for a result, and that intent is kept
        // for returnResult.
        val started = startedForResult(old, MyXgMoblieNewActivity::class.java)

        val new = follow(MyXgMoblieNewActivity::class.java, started)
        new.findViewById<EditText>(R.id.etMobile).setText("13900000009")
        new.findViewById<View>(R.id.tvCode).performClick()
        // The code for the new number is requested with type 2, where the SMS login used type 3.
        assertEquals("2", waitRequest("login/getAuthCode").query["type"])
        waitUntil("code sent") { !new.isRequest }
        new.findViewById<EditText>(R.id.etCode).setText("222222")
        new.findViewById<View>(R.id.tvBind).performClick()
        assertEquals("13900000009", waitRequest("center/bindANewMobile").query["mobile"])
        // The saved mobile changes only after the bind answer, so the test polls for it.
        waitUntil("new number saved") { SpUtils.getInstance().getString(Constants.MOBILE, "") == "13900000009" }
        // The new-number page ends with result code 888. Handing 888 back to the old-number page
        // makes it finish too.
        assertEquals(888, shadowOf(new).resultCode)
        returnResult(old, started, 888)
        assertTrue(old.isFinishing)
    }

    @Test
    fun changePasswordWithCodeToOwnNumber() {
        val page = start(MyXgmmActivity::class.java)
        // The page is prefilled with the account's own mobile, so only the code and the new
        // password are typed.
        assertEquals("13800000001", page.findViewById<EditText>(R.id.etMobile).text.toString())
        page.findViewById<EditText>(R.id.etCode).setText("333333")
        page.findViewById<EditText>(R.id.etPass).setText("secret99")
        page.findViewById<View>(R.id.tvSubmit).performClick()
        val req = waitRequest("login/retrievePassword")
        // The mobile and the new password travel in the form body.
        assertEquals(listOf("13800000001", "secret99"), listOf(form(req)["mobile"], form(req)["password"]))
        waitUntil("closes") { page.isFinishing }
        // MySettingActivity.isPass is shared state, and it is 1 after the change.
        assertEquals(1, MySettingActivity.isPass.value)
    }

    @Test
    fun logOffClosesTheAccountAndLogsOut() {
        val page = start(LogOffMobileActivity::class.java)
        page.findViewById<View>(R.id.tvLogoff).performClick()
        answerDialog(sure = true)
        // Account closing is sent as a POST.
        assertEquals("POST", waitRequest("center/cancellationOfAccount").method)
        // The page posts logout and finishes after the cancellation answer.
        waitUntil("logout") { events.contains("logout") }
        assertTrue(page.isFinishing)
    }

    @Test
    fun rulesAndAboutUs() {
        val rules = start(MyRuleActivity::class.java)
        val list = rules.findViewById<RecyclerView>(R.id.recycler)
        // The list is measured and laid out by hand at 1080×1920 so that its item views exist and
        // can be clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        // The second row opens WebviewActivity on the platform agreement url.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = nextStarted(rules)
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        assertEquals(Constants.PLATFORM_AGREEMENT, web.getStringExtra("url"))

        // Started through the route manager rather than from a page; the intent it starts is read
        // from rules's started activities.
        RouteManager.getInstance().builder().setRoute("login_myGywm").start() // 关于我们 in the mine tab's menu
        val about = follow(MyGywmActivity::class.java, nextStarted(rules))
        waitRequest("login/aboutUs")
        // The about page fills its content only from the aboutUs answer, so the test waits for the
        // text.
        waitUntil("content") { text(about.window.decorView, R.id.tvContent).isNotEmpty() }
    }
}
