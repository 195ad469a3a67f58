/*
 * Gets one location fix, first from AMap and, if that fails, from the system location service. A
 * single attempt is tracked by client and pending. Every new call and every outcome first runs
 * stop(), and late callbacks compare their client with the current one by identity and are dropped
 * when they differ. Results are delivered on the main thread as an AMapLocation; if no fix is
 * found, the callback is never called.
 */
package com.jallerex.loginlibrary.tools

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.jallerex.yunlibrary.tools.CityUtils
import com.jallerex.yunlibrary.tools.LocationUtils

/**
 * 单次定位：先用高德定位，高德不可用（未同意隐私、定位失败、超时无结果）时改用系统定位 + 反查地址，
 * 结果都以 AMapLocation 在主线程交给回调；定位不到时不回调
 */
class AMLocation private constructor() {

    companion object {
        /**
         * Lazily created singleton; all callers share one in-flight attempt.
         */
        private val sInstance by lazy { AMLocation() }

        @JvmStatic
        fun getInstance(): AMLocation = sInstance

        /** 等待高德定位结果的时间 */
        const val AMAP_TIMEOUT = 6000L
    }

    /**
     * Timeouts and AMap results both run on the main looper, so client and pending are changed
     * from one thread only.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The AMap client of the live attempt; null when no attempt is running or when the system
     * fallback is being used.
     */
    private var client: AMapLocationClient? = null
    /**
     * The scheduled timeout, kept so stop() can cancel it.
     */
    private var pending: Runnable? = null

    fun setLocation(activity: Activity, callBack: (AMapLocation) -> Unit) {
        val context = activity.applicationContext
        // Cancels any earlier attempt so it cannot deliver a result after this call.
        stop()
        // Creating the client can throw; in that case the system path is used at once.
        val amap = try {
            AMapLocationClient(context)
        } catch (e: Throwable) {
            null
        }
        if (amap == null) {
            systemLocation(context, callBack)
            return
        }
        client = amap
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        option.isNeedAddress = true
        // The 8000 ms HTTP timeout is longer than the 6000 ms AMAP_TIMEOUT, so on a stalled
        // network the fallback starts first.
        option.httpTimeOut = 8000
        amap.setLocationOption(option)
        // 高德在限定时间内没有结果（无网络时可能一直不回调）时改用系统定位
        val timeout = Runnable {
            // If a result already arrived or a newer call replaced the client, this timeout does
            // nothing.
            if (client === amap) {
                stop()
                systemLocation(context, callBack)
            }
        }
        pending = timeout
        amap.setLocationListener { location ->
            handler.post {
                // A result from a client that is no longer current is ignored.
                if (client !== amap) return@post
                // Cancels the timeout and destroys the client before handing on, so each attempt
                // ends only once.
                stop()
                if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    callBack(location)
                } else {
                    systemLocation(context, callBack)
                }
            }
        }
        amap.startLocation()
        // The timeout is scheduled after startLocation so the full 6000 ms wait covers the
        // request.
        handler.postDelayed(timeout, AMAP_TIMEOUT)
    }

    private fun stop() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
        client?.onDestroy()
        client = null
    }

    /**
     * 系统定位，再由经纬度反查城市；cityCode（城市区号）按城市名从 city.json 查出
     */
    private fun systemLocation(context: Context, callBack: (AMapLocation) -> Unit) {
        // With no LocationUtils instance, no fix is attempted and the callback is never called.
        val utils = LocationUtils.getInstance(context) ?: return
        utils.getLocation(object : LocationUtils.LocationCallBack {
            // Holds the fix until its address arrives, because the callback needs both.
            private var found: Location? = null

            override fun setLocation(location: Location?) {
                found = location
                // A null fix stores null and asks for no address, so nothing is delivered.
                location?.let { utils.getAddress(it.latitude, it.longitude) }
            }

            override fun setAddress(address: Address?) {
                val location = found ?: return
                // Cleared before the callback so a second address delivery cannot report the same
                // fix twice.
                found = null
                callBack(toAMapLocation(location, address))
            }
        })
    }

    private fun toAMapLocation(location: Location, address: Address?): AMapLocation {
        // errorCode is set to success so callers treat this result like a successful AMap result.
        val aMapLocation = AMapLocation(location)
        aMapLocation.latitude = location.latitude
        aMapLocation.longitude = location.longitude
        aMapLocation.errorCode = AMapLocation.LOCATION_SUCCESS
        if (address != null) {
            // City falls back from locality to subAdminArea to adminArea, then to an empty string.
            val city = address.locality ?: address.subAdminArea ?: address.adminArea ?: ""
            aMapLocation.country = address.countryName ?: ""
            aMapLocation.province = address.adminArea ?: ""
            aMapLocation.city = city
            aMapLocation.district = address.subLocality ?: ""
            aMapLocation.address = address.getAddressLine(0) ?: ""
            aMapLocation.aoiName = address.featureName ?: ""
            aMapLocation.cityCode = cityCodeOf(city)
        }
        return aMapLocation
    }

    private fun cityCodeOf(city: String): String {
        if (city.isEmpty()) return ""
        // The suffix is removed on both sides; for example, "杭州市" becomes "杭州" and matches a list
        // entry named "杭州" or "杭州市". With no match the result is an empty string.
        val name = city.removeSuffix("市")
        return CityUtils.listCityAll.firstOrNull {
            it.name?.removeSuffix("市") == name
        }?.cityCode ?: ""
    }
}
