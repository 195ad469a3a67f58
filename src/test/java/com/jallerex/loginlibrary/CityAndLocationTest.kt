/*
 * Checks two ways of choosing a city. One taps the first row of the pinyin list; the other
 * relocates, where AMap finds nothing offline and the system's last GPS position is
 * reverse-geocoded by the shadowed Geocoder. Both paths store their result in SpUtils and close
 * the page, and each records one location event, so the events list grows by one per choice.
 */
package com.jallerex.loginlibrary

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.jallerex.loginlibrary.tools.AMLocation
import com.jallerex.loginlibrary.ui.CityActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Locale

/** Choosing a city: from the pinyin list, or by locating (AMLocation) and storing what was found. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [CityAndLocationTest.PlaceGeocoder::class])
class CityAndLocationTest : LoginTestSupport() {

    /** The device's geocoder knows one place: the test's address. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        /**
         * Robolectric calls this in place of Geocoder.getFromLocation; it returns the same single
         * address whatever coordinates or maxResults are passed.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.CHINA).apply {
                adminArea = "浙江省"; locality = "杭州市"; subLocality = "西湖区"; featureName = "西湖"
                setAddressLine(0, "浙江省杭州市西湖区")
            })
    }

    @Test
    fun pickFromListOrLocate() {
        val sp = SpUtils.getInstance()
        val page = start(CityActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recycler)
        // Manual measure and layout create the view holders that findViewHolderForAdapterPosition
        // needs.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Only the presence of a stored city is checked, not which city row 0 holds.
        assertTrue(sp.getString("city", "")!!.isNotEmpty())
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(listOf("location"), events)

        // relocate: AMap (privacy agreed, as after consent) finds nothing offline; the system's position is used
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
        // Granted location permissions and an enabled GPS provider whose last-known position is
        // current give the system path a position to use.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.25; longitude = 120.16; time = System.currentTimeMillis()
        })
        val again = start(CityActivity::class.java)
        again.findViewById<View>(R.id.tv_relocation).performClick()
        // Advancing the main looper by AMAP_TIMEOUT lets the AMap attempt run out, after which the
        // system position is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AMLocation.AMAP_TIMEOUT))
        waitUntil("located") { again.isFinishing }
        // city and local match the geocoder's locality and featureName, and latitude is stored as
        // a string of the position's 30.25.
        assertEquals(listOf("杭州市", "0571", "西湖", "30.25"),
            listOf("city", "cityCode", "local", "latitude").map { sp.getString(it, "") })
        // The relocation adds a second location event.
        assertEquals(listOf("location", "location"), events)
    }
}
