/*
 * Gives every local-life test the same starting state and the moves a user makes between pages.
 * start clears the kept controllers, starts the backend stub, stores user 88 in Beijing with
 * coordinates, logged in or out, and turns GPS on; it must run before any page opens. open and
 * next build activities through to resumed and keep their controllers, so comeBack can later pause
 * and resume that same page; next also checks the class of the started page. waitUntil, toast,
 * dialog, row and tapRow run the main looper, so answers, toasts, dialogs and rows are in place
 * before the assertions.
 */
package com.example.lifelibrary

import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.jallerex.yunlibrary.permission.PermissionActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** Shared steps of the local-life tests: the backend stand-in, a logged-in user with a location, waiting for answers. */
object LifeTest {
    /** Hosts one fragment the way a tab page holds it. */
    class Host : PermissionActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The container id is android.R.id.content + 1, so it does not clash with the window's
            // own content id. host adds its fragments to this id.
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    fun start(login: Boolean = true): BackendStub {
        // Clears controllers left from an earlier test, so comeBack can only reach pages of this
        // test.
        controllers.clear()
        val backend = BackendStub.start()
        val sp = SpUtils.getInstance()
        // City code 010 is saved under all three keys, so every page reads the same city.
        sp.save("cityCode", "010"); sp.save("loginCityCode", "010"); sp.save("nearCityCode", "010")
        sp.save("city", "北京市"); sp.save("latitude", "39.98"); sp.save("longitude", "116.33")
        sp.save(Constants.USERID, "88")
        // login = false stores 0, a logged-out user.
        sp.save(Constants.ISLOGIN, if (login) 1 else 0)
        val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // The location manager reports GPS as enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return backend
    }

    /** Runs the main looper until [done] holds (requests answer on other threads). */
    fun waitUntil(what: String = "condition", done: () -> Boolean) = testsupport.waitUntil(what, done)

    /** The text of the toast shown last (ToastUtil shows it half a second later). */
    fun toast(): String? {
        // Idling a full second of looper time runs the toast's delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }

    /** The dialog shown last that is still open (a loading spinner may have come and gone since). */
    fun dialog(): android.app.Dialog {
        // Counts only an AlertDialog that is still showing, so a spinner dismissed since then is
        // skipped; lastOrNull takes the newest.
        val open = { org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it is androidx.appcompat.app.AlertDialog } }
        waitUntil("a dialog") { open() != null }
        return open()!!
    }

    fun <F : Fragment> host(fragment: F, args: Bundle? = null): F {
        fragment.arguments = args
        // setup runs create, start and resume, so the host is ready before the fragment is added.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow attaches the fragment at once, and the idle then runs what it posted.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    fun <A : Activity> open(cls: Class<A>, extras: Bundle? = null): A {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras?.let { intent.putExtras(it) }
        return keep(Robolectric.buildActivity(cls, intent).setup())
    }

    private val controllers = HashMap<Activity, org.robolectric.android.controller.ActivityController<*>>()
    /**
     * Keeps the controller, keyed by its activity, for comeBack, and returns the activity.
     */
    private fun <A : Activity> keep(c: org.robolectric.android.controller.ActivityController<A>): A = c.get().also { controllers[it] = c }

    /** The user comes back to [page] from the page it opened. */
    fun comeBack(page: Activity) {
        // The !! fails for a page that was not opened through open or next.
        controllers[page]!!.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page the [from] activity started last (null when none). */
    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** Waits until [from] starts a page and opens it when it is a [cls]. */
    fun <A : Activity> next(from: Activity, cls: Class<A>): A {
        // peek leaves the intent in place. Only once one has appeared is it taken with
        // nextStartedActivity.
        waitUntil("a page started by ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The new page is built from that very intent, so its extras are exactly what the caller
        // sent.
        return keep(Robolectric.buildActivity(cls, intent).setup())
    }

    /** The view of row [position] of a list, laid out the way the screen shows it. */
    fun row(list: RecyclerView, position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        // A list that has not been laid out has no view holders. It is laid out at 1080 by 20000
        // px, so rows far down the list exist too.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
        }
        // The error message lists the list's state, to show why the row is missing.
        return list.findViewHolderForAdapterPosition(position)?.itemView ?: error("row $position: children=${list.childCount} count=${list.adapter?.itemCount} lm=${list.layoutManager} h=${list.height} attached=${list.isAttachedToWindow} lf=${list.isLayoutFrozen}")
    }

    /** Taps row [position] of a list (or the view [viewId] in it) the way a user does. */
    fun tapRow(list: RecyclerView, position: Int, viewId: Int = 0) {
        val row = row(list, position)
        (if (viewId == 0) row else row.findViewById(viewId)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
