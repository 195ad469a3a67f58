/*
 * Drives MainActivity's bottom bar and the EventBus messages it listens for. The first test checks
 * that each bar item selects its own pager page and label, and that the "dream", "home" and
 * "logout" events move the pager. It also checks that logout clears only the login keys. The
 * second test answers the version check with a newer version and waits for the update dialog. It
 * then stores a city and posts "location", and checks that home data is requested for that city's
 * code.
 */
package com.milanix.cn

import android.view.View
import android.widget.TextView
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.jallerex.yunlibrary.R as YR

/** The main screen: five tabs from the bottom bar and from events, logout, the update check, a new city. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {

    @Test
    fun tabsEventsAndLogout() {
        val main = main()
        val bars = listOf(R.id.llOne, R.id.llTwo, R.id.llThree, R.id.llFour, R.id.llFive)
        val labels = listOf(R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive)
        // The shuffled order makes each tap move the pager from a different page, not only one
        // step on.
        for (i in listOf(2, 4, 1, 3, 0)) {
            main.findViewById<View>(bars[i]).performClick()
            idle()
            assertEquals(i, pager(main).currentItem)
            // Exactly one label is selected, the one at index i.
            assertEquals(listOf(i), labels.indices.filter { main.findViewById<TextView>(labels[it]).isSelected })
        }
        // The idle after each post lets the pager change made by the handler run before the pager
        // is read.
        EventBus.getDefault().post(MessageEvent("dream"))
        idle()
        assertEquals(3, pager(main).currentItem)
        EventBus.getDefault().post(MessageEvent("home"))
        idle()
        assertEquals(0, pager(main).currentItem)

        // logout drops the stored login but keeps the consent and the ignored update version
        login()
        SpUtils.getInstance().save(Constants.IGNORE_VERSION_CODE, 7)
        // The mine tab is opened first, so the pager's return to 0 shows that logout moved it.
        main.findViewById<View>(R.id.llFive).performClick()
        EventBus.getDefault().post(MessageEvent("logout"))
        idle()
        assertEquals(0, pager(main).currentItem)
        assertEquals(0, SpUtils.getInstance().getInt(Constants.ISLOGIN, 0))
        assertEquals("", SpUtils.getInstance().getString(Constants.Token, ""))
        assertEquals("1", SpUtils.getInstance().getString(Constants.RULE, ""))
        assertEquals(7, SpUtils.getInstance().getInt(Constants.IGNORE_VERSION_CODE, 0))
    }

    @Test
    fun newVersionIsOfferedAndChosenCityReloadsHome() {
        // Answers the version check with versionNum 9.9.9, which the dialog title then shows.
        backend.answer("GET", "/cloud-account/api/login/app-version/${BaseApplication.VerCode}/2",
            """{"status":200,"message":"ok","data":{"versionNum":"9.9.9","versionCode":999,"content":"修复问题","isForce":0}}""")
        main()
        waitRequest("login/app-version")
        // the loading dialog comes after it, so the update dialog is looked up among those shown
        waitUntil("update dialog") {
            ShadowDialog.getShownDialogs().any {
                it.isShowing && it.findViewById<TextView>(YR.id.dialogTitle)?.text?.toString() == "发现新版本 9.9.9"
            }
        }

        // a city picked elsewhere (stored, then the "location" event) reloads the home data for that city
        SpUtils.getInstance().save("city", "杭州市")
        SpUtils.getInstance().save("cityCode", "0571")
        EventBus.getDefault().post(MessageEvent("location"))
        // No idle runs before this check, so cityCode is already set during post itself; the two
        // requests that follow arrive later.
        assertEquals("0571", ShopUtils.cityCode)
        waitRequest("xiang-mai/load/0571")
        waitRequest("login/location/0571")
    }
}
