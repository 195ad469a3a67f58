/*
 * Shared setup and helpers for the mine-tab, wallet, withdrawal and dream Robolectric tests.
 * Before each test it starts a BackendStub, clears the ToastUtil toast, finishes leftover
 * activities, and resets preferences to a fixed city. It then logs in user 88 through
 * LoginToolUtils. Pages are opened with open, tab or next. Asynchronous answers are awaited with
 * waitUntil and request, which run the main looper. Views are driven through text, dialog,
 * tapInDialog and tapRow. The order in startBackend matters, because clearing preferences after
 * the login would log the user out again.
 */
package com.example.lifelibrary.mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.view.CustomViewpager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub

/**
 * Shared steps of the mine-tab, wallet, withdrawal and dream tests: the backend stand-in, the stand-in's user 88
 * logged in through LoginToolUtils, a tab host like MainActivity's, and waiting for answers from the io thread.
 */
abstract class MineTestSupport {
    /**
     * Set in startBackend before every test and stopped in stopBackend after it.
     */
    protected lateinit var backend: BackendStub

    /** Holds one tab page in a pager with the framework's ViewpagerAdapter, as MainActivity holds its tabs. */
    class TabHost : PermissionActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val pager = CustomViewpager(this).apply { id = View.generateViewId() }
            setContentView(pager)
            // The page class name comes from the "page" extra and is built through its no-argument
            // constructor; a missing extra fails on the non-null assertion.
            val page = Class.forName(intent.getStringExtra("page")!!).newInstance() as Fragment
            pager.adapter = ViewpagerAdapter(supportFragmentManager, listOf(page))
        }
    }

    @Before
    fun startBackend() {
        // Setting the app.debug system property to true sends Robolectric's log output to standard
        // out.
        if (System.getProperty("app.debug") == "true") org.robolectric.shadows.ShadowLog.stream = System.out
        backend = BackendStub.start()
        // ToastUtil keeps one Toast between tests; a fresh one is made for this test's application
        com.jallerex.yunlibrary.tools.ToastUtil::class.java.getDeclaredField("toast").apply { isAccessible = true }
            .set(com.jallerex.yunlibrary.tools.ToastUtil, null)
        // Finishes activities still held from earlier tests, passing an empty tag.
        ActivityController.finishIgnoreTag("")
        // Preferences are cleared first, then the city and area codes are saved, and the login
        // comes last so it survives the clear.
        SpUtils.getInstance().clear()
        SpUtils.getInstance().save("city", "北京市")
        SpUtils.getInstance().save("cityCode", "010")
        SpUtils.getInstance().save("loginCityCode", "010")
        LoginToolUtils.loginSuccessSave(UserBean.DataBean().apply {
            userId = "88"; mobile = "13800000001"; nickname = "小林"; token = "stub-token-88"; areaCode = "86"
        })
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Runs the tasks queued on the main looper without moving the clock.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds. */
    protected fun waitUntil(what: String, done: () -> Boolean) = testsupport.waitUntil(what, done)

    /** Waits for a request whose path contains [path], lets its answer reach the page, and returns its query. */
    protected fun request(path: String): Map<String, String> {
        // backend.last returns the latest matching request, so an earlier request to the same path
        // satisfies this wait at once.
        waitUntil("request $path") { backend.last(path) != null }
        testsupport.settle()
        return backend.last(path)!!.query
    }

    /**
     * setup runs the page through create, start and resume, so the page has made its first
     * requests when it returns.
     */
    protected fun <A : Activity> open(cls: Class<A>, extras: Bundle? = null): A =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply { extras?.let { putExtras(it) } })
            .setup().get()

    protected fun <F : Fragment> tab(cls: Class<F>): F {
        val host = open(TabHost::class.java, Bundle().apply { putString("page", cls.name) })
        // Idling lets the pager attach its fragment before the fragment manager is searched.
        idle()
        @Suppress("UNCHECKED_CAST")
        return host.supportFragmentManager.fragments.first { cls.isInstance(it) } as F
    }

    /** Waits for [from] to start a page, checks it is a [cls] and opens it. */
    protected fun <A : Activity> next(from: Activity, cls: Class<A>): A {
        // peek leaves the start queued; nextStartedActivity then takes it, and the page is built
        // from that same intent so its extras reach it.
        waitUntil("a page started by ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * findViewById returns null for a missing id, so a wrong id fails here with a null error.
     */
    protected fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    protected fun text(page: Activity, id: Int) = text(page.window.decorView, id)

    /** The last toast (ToastUtil shows it shortly after the call). */
    protected fun toast(): String? {
        // Moves the clock on one second so a delayed toast gets shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /** The last open dialog that holds the view [id] (a loading dialog may have opened after it). */
    protected fun dialog(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window?.findViewById<View>(id) != null }

    /** Waits for a dialog holding [id] and taps that view. */
    protected fun tapInDialog(id: Int) {
        // The resource entry name is used only in the wait's description.
        waitUntil("dialog with ${RuntimeEnvironment.getApplication().resources.getResourceEntryName(id)}") { dialog(id) != null }
        dialog(id)!!.window!!.findViewById<View>(id).performClick()
        idle()
    }

    /** Lays a list out and taps row [position] (or the view [viewId] in it). */
    protected fun tapRow(list: RecyclerView, position: Int, viewId: Int = 0) {
        // The list is measured and laid out at a fixed 1080 by 4000 so that view holders exist; a
        // row beyond that height has no holder and fails the non-null assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (viewId == 0) row else row.findViewById<View>(viewId)).performClick()
        idle()
    }
}
