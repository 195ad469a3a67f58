/*
 * Walks a first and then a second launch through the splash screen within one test. MobSDK's
 * policy grant is set to false before the splash starts, so the guide and its privacy dialog
 * appear. Refusing must leave the RULE preference other than "1" and MobSDK not ready. Accepting
 * must store "1", make MobSDK ready, log no init failure under UMConfigure and start the main
 * screen. The second launch, with consent already stored, goes to the boot page instead.
 */
package com.milanix.cn

import android.view.View
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.milanix.cn.ui.BootActivity
import com.milanix.cn.ui.GuideActivity
import com.milanix.cn.ui.MainActivity
import com.milanix.cn.ui.SplashActivity
import com.mob.MobSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.jallerex.yunlibrary.R as YR

/** Splash → guide and privacy consent on a first launch, boot page with its countdown later, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest : AppTestSupport() {

    @Test
    fun firstLaunchGuideAndConsentThenBootPage() {
        MobSDK.submitPolicyGrantResult(false)
        val splash = start(SplashActivity::class.java)
        later(100)
        val guide = follow(splash, GuideActivity::class.java)
        waitRequest("login/getHuawei")

        // refusing keeps the SDKs off and shows the refusal notice, whose button brings the policy back
        guide.findViewById<View>(R.id.tvSkip).performClick()
        tapInDialog(YR.id.dialogCancel)
        assertNotEquals("1", SpUtils.getInstance().getString(Constants.RULE, ""))
        assertFalse(MobSDK.isReady())
        tapInDialog(YR.id.dialogSure)
        // The dialog still showing after that tap is the policy again, so the next tap on the same
        // dialogSure id is the acceptance, not a second refusal.
        assertTrue(dialog().isShowing)

        // accepting stores the consent, starts the SDKs and opens the main screen
        tapInDialog(YR.id.dialogSure)
        assertEquals("1", SpUtils.getInstance().getString(Constants.RULE, ""))
        assertTrue(MobSDK.isReady())
        // Umeng's init finds its companion (asms) and reports no failure
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").none { it.msg.contains("SDK 初始化失败") })
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component?.className)

        // a later launch shows the boot page (ad) and counts down to the main screen
        val again = start(SplashActivity::class.java)
        idle()
        val boot = follow(again, BootActivity::class.java)
        waitRequest("login/appRunAdvertising")
        // The two waits add up to 3.5 s: after the first the countdown must still be running, and
        // after the second it must have started the main screen.
        later(1000)
        assertNull(shadowOf(boot).nextStartedActivity)
        later(2500)
        assertEquals(MainActivity::class.java.name, shadowOf(boot).nextStartedActivity.component?.className)
    }
}
