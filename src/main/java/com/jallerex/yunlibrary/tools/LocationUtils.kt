/*
 * Gets the device position and turns coordinates into an address, reporting both through one
 * LocationCallBack. getLocation stores the callback, then either answers at once from the newest
 * cached fix or starts a one-shot request whose listener removes itself on the first update.
 * getAddress later reports to the same stored callback, so it relies on an earlier getLocation
 * call. The single instance lives in the companion and is tied to the application context.
 */
package com.jallerex.yunlibrary.tools

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.Locale

/**
 * 系统定位：getLocation 得到位置后，getAddress 反查地址，结果交给同一个回调的 setAddress
 */
class LocationUtils private constructor(context: Context) {
    /**
     * Holds the application context when there is one, so the long-lived singleton does not keep
     * an activity reference.
     */
    private val context: Context = context.applicationContext ?: context
    private val locationManager = this.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Replaced on every getLocation call; both the listener and getAddress report to whichever
     * callback was set last.
     */
    private var callBack: LocationCallBack? = null

    interface LocationCallBack {
        fun setLocation(location: Location?)
        fun setAddress(address: Address?)
    }

    companion object {
        private var instance: LocationUtils? = null

        @JvmStatic
        fun getInstance(context: Context?): LocationUtils? {
            // 一个应用一个实例（换了 Application 时重建）
            val app = context?.applicationContext ?: context
            // A new instance is built only when the stored one belongs to a different application
            // context; a null context returns the current instance, which may itself be null.
            if (context != null && instance?.context !== app) instance = LocationUtils(context)
            return instance
        }
    }

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Removing itself first means each request delivers at most one position.
            locationManager?.removeUpdates(this)
            callBack?.setLocation(location)
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {
            // If the provider is switched off while waiting, updates stop and the caller receives
            // a null location.
            locationManager?.removeUpdates(this)
            callBack?.setLocation(null)
        }
    }

    /**
     * 获取位置：有缓存位置时直接返回，否则请求一次定位；没有权限或没有可用的定位方式时返回 null
     */
    @SuppressLint("MissingPermission")
    fun getLocation(callBack: LocationCallBack) {
        this.callBack = callBack
        val manager = locationManager
        if (manager == null) {
            callBack.setLocation(null)
            return
        }
        try {
            val providers = manager.getProviders(true)
            // Picks the most recent cached fix across all enabled providers, e.g. a network fix
            // with time 1000 wins over a GPS fix with time 900.
            val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (last != null) {
                callBack.setLocation(last)
                return
            }
            val provider = when {
                // Network is preferred over GPS when both are enabled.
                providers.contains(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
                providers.contains(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
                else -> null
            }
            if (provider == null) {
                callBack.setLocation(null)
            } else {
                // Updates arrive on the main looper, and the listener stops them after the first
                // fix.
                manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            callBack.setLocation(null)
        }
    }

    /**
     * 经纬度反查地址（在后台线程查询，在主线程回调 setAddress）
     */
    fun getAddress(latitude: Double, longitude: Double) {
        Thread {
            // Only the first match is used; a lookup I/O error or out-of-range coordinates give a
            // null address.
            val address = try {
                @Suppress("DEPRECATION")
                Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)?.firstOrNull()
            } catch (e: IOException) {
                null
            } catch (e: IllegalArgumentException) {
                null
            }
            // Posted to the main thread so setAddress runs on the UI thread even though the lookup
            // ran on a worker thread.
            handler.post { callBack?.setAddress(address) }
        }.start()
    }
}
