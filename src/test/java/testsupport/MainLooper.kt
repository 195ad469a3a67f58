/*
 * Both helpers idle the main looper in 10 ms rounds of real time: waitUntil stops once done()
 * holds and, after 10 s, fails naming what it waited for; settle always runs its full span and
 * then idles once more.
 */
package testsupport

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (the backend stand-in answers on other threads). */
fun waitUntil(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    assertTrue("timed out waiting for $what", done())
}

/** Runs the main looper for [ms] of real time, so that pending answers reach the main thread. */
fun settle(ms: Long = 400) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
