/*
 * Checks two library services under Robolectric. RouteManager turns a route string into the
 * Activity annotated with that ClassPath and starts it from the host page.
 * PermissionActivity.checkPermission hands its callback 0, 1 or 2 depending on the user's answer
 * and the rationale flag. The routed Activity is registered with the shadow package manager and
 * RouteManager is initialised before the host page is built. Each permission case builds a fresh
 * host, so one request's result never reaches another.
 */
package com.jallerex.yunlibrary

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.route.RouteManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Navigation by route and the permission callback of PermissionActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RouteAndPermissionTest {

    /**
     * RouteManager finds pages by this annotation's path, so setRoute("routed") below resolves to
     * this class.
     */
    @ClassPath(path = "routed")
    class RoutedActivity : Activity()

    /**
     * A concrete subclass, so Robolectric can build a PermissionActivity; the routed starts and
     * the permission requests both go through it.
     */
    class HostActivity : PermissionActivity()

    @Test
    fun routeOpensItsClassPathActivityFromTheCurrentPage() {
        val app = RuntimeEnvironment.getApplication()
        /**
         * Registers RoutedActivity with the shadow package manager so an Intent naming it
         * resolves; only the class and package names are needed.
         */
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = RoutedActivity::class.java.name
            packageName = app.packageName
        })
        /**
         * RouteManager is given the application before the host page exists; the starts below are
         * then read back from the host's shadow.
         */
        RouteManager.getInstance().init(app)
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        /**
         * The Bundle passed to setParms ends up as Intent extras: orderId 7 put here is read back
         * as an int extra.
         */
        RouteManager.getInstance().builder().setRoute("routed")
            .setParms(Bundle().apply { putInt("orderId", 7) }).start()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(RoutedActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("orderId", 0))

        // a route no page carries opens nothing
        RouteManager.getInstance().builder().setRoute("no-such-page").start()
        /**
         * nextStartedActivity also removes the Intent it returns, so null here means the unknown
         * route started nothing, not that the earlier start was read again.
         */
        assertNull(shadowOf(host).nextStartedActivity)

        /**
         * With a request code the start goes through startActivityForResult, which is why the next
         * line reads nextStartedActivityForResult.
         */
        RouteManager.getInstance().builder().setRoute("routed").setRequestCode(666).start()
        assertEquals(666, shadowOf(host).nextStartedActivityForResult.requestCode)
    }

    /** Asks for the location permission on a new page; the user's answer is [grant], the system's "ask again" is [rationale]. */
    private fun askLocation(grant: Int?, rationale: Boolean): List<Int> {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val perm = Manifest.permission.ACCESS_FINE_LOCATION
        // The rationale flag separates a plain refusal (true, result 0) from a refusal with "don't
        // ask again" (false, result 2) in the test below.
        shadowOf(host.packageManager).setShouldShowRequestPermissionRationale(perm, rationale)
        val results = ArrayList<Int>()
        host.checkPermission({ results.add(it) }, R.string.permission_location, perm)
        // null means no system dialog is expected, as when the permission is already granted, so
        // no request result is delivered.
        if (grant != null) {
            val request = shadowOf(host).lastRequestedPermission
            assertEquals(listOf(perm), request.requestedPermissions.toList())
            // Robolectric does not answer permission requests itself; the answer is fed back with
            // the request's own code so the host matches it to this call.
            host.onRequestPermissionsResult(request.requestCode, arrayOf(perm), intArrayOf(grant))
        }
        return results
    }

    @Test
    fun permissionResultReachesTheCallback() {
        // refused: 0
        assertEquals(listOf(0), askLocation(PackageManager.PERMISSION_DENIED, rationale = true))
        // refused for good ("don't ask again"): 2
        assertEquals(listOf(2), askLocation(PackageManager.PERMISSION_DENIED, rationale = false))
        // allowed in the system dialog: 1
        assertEquals(listOf(1), askLocation(PackageManager.PERMISSION_GRANTED, rationale = true))
        // already granted: 1 without asking
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Each case yields a one-element list, so the callback fires exactly once per
        // checkPermission call.
        assertEquals(listOf(1), askLocation(null, rationale = false))
    }
}
