/*
 * Shared helpers for the shop tests. login and freshToast reset static state and write the login
 * values. open and host build pages through Robolectric and remember their controllers, which
 * closeAll and comeBack drive later. waitFor and waitForRequest bridge the backend's threads and
 * Robolectric's paused main looper by idling the looper in a polling loop. Tests are expected to
 * call login in setUp before opening pages, and closeAll in tearDown.
 */
package com.jallerex.shoplibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.manager.ActivityController as PageList
import com.jallerex.yunlibrary.tools.ClickUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub

/** What the shop tests share: the backend stand-in, a logged-in user, pages opened the way the app opens them. */
object ShopTestSupport {

    /**
     * Clears the static state first, then writes the token, the login flag 1 and the user id 9
     * that pages and requests read from SpUtils.
     */
    fun login() {
        freshToast()
        SpUtils.getInstance().save(Constants.Token, "tok-shop")
        SpUtils.getInstance().save(Constants.ISLOGIN, 1)
        SpUtils.getInstance().save(Constants.USERID, "9")
    }

    /** Lets the main looper run until [done] holds (requests answer on other threads). */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Uses a wall-clock deadline. Each round runs all due main-thread work, checks done and
        // sleeps 10 ms, so with the defaults a condition not met within 10 seconds fails the test
        // with the given description.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Waits until the backend has received a request whose path contains [pathPart], then lets the answer arrive. */
    fun waitForRequest(backend: BackendStub, pathPart: String, count: Int = 1): BackendStub.Request {
        // Matches on a substring of the path and waits for at least count requests, not exactly
        // count; for example, count 2 waits for the second matching request.
        waitFor(pathPart) { backend.requests().count { it.path.contains(pathPart) } >= count }
        settle()
        // Returns the newest matching request, which is the count-th one only if no later one has
        // arrived.
        return backend.requests().last { it.path.contains(pathPart) }
    }

    /** Gives the pending answers time to reach the main thread. */
    fun settle(ms: Long = 400) = testsupport.settle(ms)

    /**
     * Keyed by the page instance so that closeAll and comeBack can reach the controller of a page
     * the test holds; entries stay until closeAll.
     */
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()

    fun <T : Activity> open(cls: Class<T>, extras: Bundle? = null): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras?.let { intent.putExtras(it) }
        // setup() takes the page through create, start and resume and makes it visible, so its
        // views exist when it is returned.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /** Closes the pages a test opened, so none of them is left listening for events in the next test. */
    fun closeAll() {
        // Each teardown runs inside runCatching, so one page that fails to close does not leave
        // the rest open.
        controllers.values.forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }

    /** The page goes to the background (another page opened over it) and comes back. */
    fun comeBack(page: Activity) {
        // Works only on a page made by open or host; any other page fails on the !!.
        controllers[page]!!.pause().stop().restart().start().resume()
    }

    /** The latest toast (ToastUtil shows it half a second late, through one Toast kept across pages). */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Framework objects keep state in static fields across tests: ToastUtil's Toast, the page list behind
     * routes (ActivityController) and the double-tap guard's last time (ClickUtils). A test starts fresh.
     */
    fun freshToast() {
        // Reaches private fields by reflection, so renaming any of them makes this throw
        // NoSuchFieldException. Setting lastClickTime to 0 keeps the first tap of a test from
        // being taken as a repeat of a tap in the previous test.
        ToastUtil::class.java.getDeclaredField("toast").apply { isAccessible = true }.set(ToastUtil, null)
        (PageList::class.java.getDeclaredField("activities").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
    }

    /** A plain page that holds one of the shop's fragments, as the app's own pages do. */
    class HostActivity : PermissionActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The container gets the fixed id android.R.id.content + 1, which host() uses to add
            // the fragment, so the two must stay the same.
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    /**
     * The extras go on the host page's intent, not into fragment arguments. commitNow attaches the
     * fragment and creates its view before it is returned.
     */
    fun <F : Fragment> host(fragment: F, extras: Bundle? = null): F {
        val intent = Intent(RuntimeEnvironment.getApplication(), HostActivity::class.java)
        extras?.let { intent.putExtras(it) }
        val controller = Robolectric.buildActivity(HostActivity::class.java, intent).setup()
        val host = controller.get()
        controllers[host] = controller
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, fragment).commitNow()
        return fragment
    }
}
