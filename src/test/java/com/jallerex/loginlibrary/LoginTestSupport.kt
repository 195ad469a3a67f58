package com.jallerex.loginlibrary

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.view.SuccinctProgress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/**
 * Shared set-up of the login-area tests: the backend stand-in, clean preferences and page stack, the events the
 * pages post, and waiting for answers that come back through the io thread.
 */
abstract class LoginTestSupport {
    protected lateinit var backend: BackendStub
    protected val events = ArrayList<String>()
    private val collector = object {
        @Subscribe
        fun onEvent(e: MessageEvent) {
            events.add(e.message)
        }
    }

    @Before
    fun startBackend() {
        backend = BackendStub.start()
        ActivityController.finishIgnoreTag("")
        SpUtils.getInstance().clear()
        EventBus.getDefault().register(collector)
    }

    @After
    fun stopBackend() {
        EventBus.getDefault().unregister(collector)
        backend.stop()
    }

    protected val app get() = RuntimeEnvironment.getApplication()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (answers arrive from the io thread). */
    protected fun waitUntil(what: String, done: () -> Boolean) = testsupport.waitUntil(what, done)

    /** Waits for the stand-in to have received a request whose path contains [path], and for a shown loading to end. */
    protected fun waitRequest(path: String): BackendStub.Request {
        waitUntil("request $path") { backend.last(path) != null }
        waitUntil("answer to $path") { !SuccinctProgress.isShowing() }
        return backend.last(path)!!
    }

    /** The fields of a form-encoded request body. */
    protected fun form(request: BackendStub.Request): Map<String, String> = BackendStub.parseQuery(request.body)

    protected fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val i = intent ?: Intent(app, cls)
        return Robolectric.buildActivity(cls, i).setup().get()
    }

    /** The next page the code opened. */
    protected fun nextStarted(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /** Waits for [from] to have opened a [cls] page for a result; returns the intent it started. */
    protected fun startedForResult(from: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil("${cls.simpleName} opened") {
            while (found == null) {
                val next = shadowOf(from).nextStartedActivityForResult ?: break
                if (next.intent.component?.className == cls.name) found = next.intent
            }
            found != null
        }
        return found!!
    }

    /** Opens the page [started] names, as the system would. */
    protected fun <T : Activity> follow(cls: Class<T>, started: Intent): T {
        assertTrue("expected ${cls.simpleName}, got ${started.component}", started.component?.className == cls.name)
        return start(cls, started)
    }

    /** Hands [resultCode]/[data] back to the page that started [started] for a result. */
    protected fun returnResult(to: ComponentActivity, started: Intent, resultCode: Int, data: Intent? = null) {
        shadowOf(to).receiveResult(started, resultCode, data)
        idle()
    }

    /** Taps the confirm (1) or cancel (0) button of the last hint/privacy dialog. */
    protected fun answerDialog(sure: Boolean) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.window!!.findViewById<View>(if (sure) R.id.dialogSure else R.id.dialogCancel).performClick()
        idle()
    }
}
