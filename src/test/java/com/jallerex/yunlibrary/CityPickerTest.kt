/*
 * Drives the city picker dialog under Robolectric: CityUtils.setCity opens a dialog on a started
 * PermissionActivity, and the test collects that dialog's three NumberPicker wheels from its decor
 * view. It turns the wheels in order and taps the confirm text, then reads the names passed to the
 * callback. The order matters because the city and district entries searched for belong to the
 * province and city picked on the wheel before them.
 */
package com.jallerex.yunlibrary

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.CityUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The province / city / district picker (CityUtils.setCity, e.g. the settle-in form's address). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CityPickerTest {

    /**
     * Depth-first walk of the view tree that appends every descendant of the given type to one
     * shared list, so the wheels come back in layout order: province, city, district.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            if (type.isInstance(v)) out.add(type.cast(v)!!)
            if (v is ViewGroup) v.find(type, out)
        }
        return out
    }

    /** Turns the wheel to the entry as a user's swipe does (setValue alone does not notify). */
    private fun spin(wheel: NumberPicker, entry: String) {
        // indexOf gives -1 when the wheel does not show the entry; the assertion turns that into a
        // failure instead of an out-of-range value.
        val index = wheel.displayedValues.indexOf(entry)
        assertEquals(true, index >= 0)
        val old = wheel.value
        wheel.value = index
        // notifyChange is private in NumberPicker, so reflection calls it with the old and new
        // index to fire the value-change listener as a swipe would.
        NumberPicker::class.java.getDeclaredMethod("notifyChange", Int::class.java, Int::class.java)
            .apply { isAccessible = true }.invoke(wheel, old, index)
    }

    @Test
    fun pickedWheelsGiveProvinceCityAndDistrict() {
        val page = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        var picked = ""
        CityUtils.setCity(page) { province, city, district ->
            picked = "${province.name}-${city.name}-${district.name}"
        }
        val root = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        val wheels = root.find(NumberPicker::class.java)
        assertEquals(3, wheels.size)

        // 广东省 -> its cities -> 深圳市 -> its districts -> 南山区
        spin(wheels[0], "广东省")
        spin(wheels[1], "深圳市")
        spin(wheels[2], "南山区")

        // The confirm button is found by its text, not an id; picked is only set inside the
        // callback, so the assertion fails if the click never reaches it.
        root.find(TextView::class.java).first { it.text == "确定" }.performClick()
        assertEquals("广东省-深圳市-南山区", picked)
    }
}
