/*
 * Base class for the app-package Robolectric tests. Before each test it starts a fresh BackendStub
 * and clears preferences and the page stack; after it, every Activity built through start() is
 * driven to destroy. Backend answers come back off the main thread, so the helpers alternate
 * between idling the main looper and sleeping in real time until a request is seen or a page
 * opens. Controllers are kept in a map so back() can pause and resume the same page, and follow()
 * builds the Intent a page started as the next page.
 */
package com.milanix.cn

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.SuccinctProgress
import com.milanix.cn.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub
import java.time.Duration

/**
 * What the app-package tests share: the backend stand-in, clean preferences and page stack, the app's own
 * MainActivity with consent given, and waiting for answers that come back through the io thread.
 */
abstract class AppTestSupport {
    protected lateinit var backend: BackendStub
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // crash reporting exits the JVM on an uncaught exception unless a handler exists first
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        backend = BackendStub.start()
        // Finishes pages left in the library's ActivityController stack before this test builds
        // its own.
        ActivityController.finishIgnoreTag("")
        // Clearing drops the login token, the consent flag and the search history, so each test
        // sets what it needs through login() and main().
        SpUtils.getInstance().clear()
    }

    @After
    fun stopBackend() {
        // pages left open would still take EventBus events in the next tests
        controllers.values.forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    /**
     * Runs only the tasks already due on the main looper; it does not move the clock.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the paused main looper's clock on by ms and runs the delayed posts that fall due in
     * that span.
     */
    protected fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds. */
    protected fun waitUntil(what: String, done: () -> Boolean) = testsupport.waitUntil(what, done)

    /** Waits for a request whose path contains [path] and for its answer to be handled. */
    protected fun waitRequest(path: String): BackendStub.Request {
        // backend.last returns null until a matching request has been recorded.
        waitUntil("request $path") { backend.last(path) != null }
        // A recorded request does not mean its answer has been handled on the main thread yet,
        // hence settle before returning.
        settle()
        return backend.last(path)!!
    }

    /** Lets pending answers reach the main thread. */
    protected fun settle(ms: Long = 400) {
        val end = System.currentTimeMillis() + ms
        // Loops for at least ms real milliseconds, then for as long as the progress dialog shows.
        // For example, with the default of 400 it idles about every 10 ms for 400 ms, and longer
        // if a loading dialog is still up.
        while (System.currentTimeMillis() < end || SuccinctProgress.isShowing()) {
            idle()
            Thread.sleep(10)
            // Stops 10 seconds past the deadline so a progress dialog that never closes cannot
            // hang the test; the checks that follow then fail instead.
            if (System.currentTimeMillis() > end + 10_000) break
        }
        idle()
    }

    protected fun login() {
        SpUtils.getInstance().save(Constants.Token, "tok-app")
        SpUtils.getInstance().save(Constants.ISLOGIN, 1)
    }

    /**
     * Keyed by the Activity, so back() and stopBackend can reach the controller of a page that the
     * test holds only as an Activity.
     */
    private val controllers = HashMap<Activity, org.robolectric.android.controller.ActivityController<*>>()

    protected fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /** The user comes back to [page] (it resumes, and may open a page again). */
    protected fun back(page: Activity) {
        // Pause then resume runs onResume again, where a page may reload or open another page; the
        // scan and login tests rely on this.
        controllers[page]!!.pause().resume()
        idle()
    }

    /** The page the app opened, built as the system would; checks it is a [cls]. */
    protected fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next = nextStarted(from)
        assertEquals(cls.name, next.component?.className)
        return start(cls, next)
    }

    protected fun nextStarted(from: Activity): Intent {
        var next: Intent? = null
        // Polls because a page may open only after a backend answer arrives; nextStartedActivity
        // removes the Intent it returns, so each one is seen once.
        waitUntil("a page opened from ${from.javaClass.simpleName}") {
            next = shadowOf(from).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** MainActivity as the app opens it after consent, with its first tab's data loaded. */
    protected fun main(): MainActivity {
        // With consent stored beforehand, MainActivity takes its normal start.
        SpUtils.getInstance().save(Constants.RULE, "1")
        val main = start(MainActivity::class.java)
        // The first tab's list request marks the page as loaded; tests that check later requests
        // start from here.
        waitRequest("xiang-mai/selectExplosive")
        return main
    }

    protected fun pager(main: MainActivity): ViewPager = main.findViewById(R.id.viewpager)

    protected fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    protected fun tapInDialog(id: Int) {
        dialog().findViewById<View>(id).performClick()
        idle()
    }
}
