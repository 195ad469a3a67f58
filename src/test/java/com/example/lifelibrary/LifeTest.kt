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
import org.junit.Assert.assertTrue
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
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    fun start(login: Boolean = true): BackendStub {
        val backend = BackendStub.start()
        val sp = SpUtils.getInstance()
        sp.save("cityCode", "010"); sp.save("loginCityCode", "010"); sp.save("nearCityCode", "010")
        sp.save("city", "北京市"); sp.save("latitude", "39.98"); sp.save("longitude", "116.33")
        sp.save(Constants.USERID, "88")
        sp.save(Constants.ISLOGIN, if (login) 1 else 0)
        val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return backend
    }

    /** Runs the main looper until [done] holds (requests answer on other threads). */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", done())
    }

    /** The text of the toast shown last (ToastUtil shows it half a second later). */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }

    /** The dialog shown last. */
    fun dialog(): android.app.Dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()

    fun <F : Fragment> host(fragment: F, args: Bundle? = null): F {
        fragment.arguments = args
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    fun <A : Activity> open(cls: Class<A>, extras: Bundle? = null): A {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras?.let { intent.putExtras(it) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The page the [from] activity started last (null when none). */
    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** Waits until [from] starts a page and opens it when it is a [cls]. */
    fun <A : Activity> next(from: Activity, cls: Class<A>): A {
        waitUntil("a page started by ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Taps row [position] of a list (or the view [viewId] in it) the way a user does. */
    fun tapRow(list: RecyclerView, position: Int, viewId: Int = 0) {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
        }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (viewId == 0) row else row.findViewById(viewId)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
