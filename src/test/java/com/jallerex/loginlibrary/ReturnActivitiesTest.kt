/*
 * Checks how the app handles intents that come back from outside payment and WeChat flows. Before
 * each test a pay-success page class is added to the package manager and the route manager is set
 * up. Each test then builds the incoming intent and runs the receiving activity through setup. It
 * then inspects the activity the app started next, the events posted and whether the receiving
 * page finished. WeChat intents are produced by the OpenSDK's own MMessageActV2 sender, so they
 * carry the extras the SDK builds.
 */
package com.jallerex.loginlibrary

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import com.jallerex.loginlibrary.pay.PayResult
import com.jallerex.loginlibrary.pay.PayUtils
import com.jallerex.loginlibrary.ui.AlipayMiniProgramCallbackActivity
import com.jallerex.loginlibrary.wxapi.WXEntryActivity
import com.jallerex.loginlibrary.wxapi.WXPayEntryActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What WeChat and the pay mini program send back into the app, and where each answer leads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ReturnActivitiesTest : LoginTestSupport() {

    /** Stands for the pay-success page (route pay_success_new) when that page is not in the build. */
    @ClassPath(path = "pay_success_new")
    class PaySuccessPage : Activity()

    @Before
    fun routes() {
        /**
         * Adds PaySuccessPage to the app package's activities before RouteManager is initialised.
         */
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = PaySuccessPage::class.java.name
            packageName = app.packageName
        })
        RouteManager.getInstance().init(app)
    }

    /** The page the route pay_success_new opened, checked by its @ClassPath. */
    private fun paySuccessOpened(): Intent {
        val started = shadowOf(app).nextStartedActivity
        val cls = Class.forName(started.component!!.className)
        // The page is checked by its @ClassPath route rather than by class name, so the check
        // holds for whichever class carries pay_success_new.
        assertEquals("pay_success_new", cls.getAnnotation(ClassPath::class.java)!!.path)
        return started
    }

    /** The intent WeChat sends back, built by the OpenSDK's own sender, to <package>.wxapi.<entry> (an alias of [target]). */
    private fun fromWechat(resp: BaseResp, target: Class<*>, command: Int = resp.type): Intent {
        val bundle = Bundle()
        // The response writes its own fields into the bundle. The command type defaults to the
        // response type, and wechatMessageOpensTheApp overrides it with a get-message command.
        resp.toBundle(bundle)
        bundle.putInt("_wxapi_command_type", command)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            // The target is <package>.wxapi.<simple name>. The check below requires that component
            // to be an activity alias whose targetActivity is the given class.
            targetClassName = app.packageName + ".wxapi." + target.simpleName
            content = "weixin://sendresp?appid=test"
            this.bundle = bundle
        })
        // The sender starts an activity rather than handing the intent over directly, so the
        // intent is taken from the recorded start.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(target.name, app.packageManager.getActivityInfo(sent.component!!, 0).targetActivity)
        return sent
    }

    @Test
    fun payMiniProgramReturnOpensPaySuccess() {
        // The stored order value is a comma pair. The test expects the number before the comma,
        // 42, as orderId, and with this suffix it expects isCombo to be set.
        SpUtils.getInstance().save(Constants.CURRENT_ORDER_ID, "42,0")
        // The result arrives as a VIEW intent with errCode in its query. With this code the page
        // opens pay-success, posts paySuccess, clears the stored order and finishes.
        val ok = Intent(Intent.ACTION_VIEW, Uri.parse("umspay://result?errCode=0000&errStr=ok"))
        val page = Robolectric.buildActivity(AlipayMiniProgramCallbackActivity::class.java, ok).setup().get()
        val started = paySuccessOpened()
        assertEquals(42, started.getIntExtra("orderId", 0))
        assertTrue(started.getBooleanExtra("isCombo", false))
        assertEquals(listOf("paySuccess"), events)
        assertEquals("", SpUtils.getInstance().getString(Constants.CURRENT_ORDER_ID, ""))
        assertTrue(page.isFinishing)

        // cancelled in the mini program: nothing opens
        SpUtils.getInstance().save(Constants.CURRENT_ORDER_ID, "43")
        // With this errCode nothing starts and the event list stays at the single earlier
        // paySuccess.
        val cancel = Intent(Intent.ACTION_VIEW, Uri.parse("umspay://result?errCode=1000&errStr=cancel"))
        Robolectric.buildActivity(AlipayMiniProgramCallbackActivity::class.java, cancel).setup()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("paySuccess"), events)
    }

    @Test
    fun wechatMiniProgramReturnOpensPaySuccess() {
        // Same order number with a different suffix. Here the started page is expected to get
        // isShop set and type -1 instead of isCombo.
        SpUtils.getInstance().save(Constants.CURRENT_ORDER_ID, "42,3")
        val resp = WXLaunchMiniProgram.Resp().apply { openId = "o-user"; extMsg = "paid" }
        val intent = fromWechat(resp, WXEntryActivity::class.java)
        val page = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        val started = paySuccessOpened()
        assertEquals(42, started.getIntExtra("orderId", 0))
        assertTrue(started.getBooleanExtra("isShop", false))
        assertEquals(-1, started.getIntExtra("type", 0))
        assertEquals(listOf("paySuccess"), events)
        assertTrue(page.isFinishing)
    }

    @Test
    fun wechatTransferResultReachesTheWaitingCaller() {
        var got: PayResult? = null
        // The callback is left waiting until the entry page receives the transfer response.
        // errCode -2 comes back as resultStatus "-2", and no page opens.
        PayUtils.transfer { result, _ -> got = result }
        val resp = WXOpenBusinessView.Resp().apply { businessType = "requestMerchantTransfer"; errCode = -2 }
        val intent = fromWechat(resp, WXEntryActivity::class.java)
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
        assertEquals("-2", got!!.resultStatus)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun wechatMessageOpensTheApp() {
        // A get-message command, not a response type, is sent to the pay entry page. It opens the
        // app's launcher activity and then finishes.
        val intent = fromWechat(WXOpenBusinessView.Resp(), WXPayEntryActivity::class.java, ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX)
        val page = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, started.component)
        assertTrue(page.isFinishing)
    }
}
