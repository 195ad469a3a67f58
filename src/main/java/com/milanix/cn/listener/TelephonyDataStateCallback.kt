/*
 * On Android 12 and later, deletes the stored "quick_login" entry each time mobile data becomes
 * connected. Call registerTelephonyCallback before unregisterTelephonyCallback. The lateinit
 * manager is only set during registration, so unregistering first throws.
 */
package com.milanix.cn.listener

import android.content.Context
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import com.jallerex.yunlibrary.tools.SpUtils

@RequiresApi(Build.VERSION_CODES.S)
class TelephonyDataStateCallback : TelephonyCallback(),
    TelephonyCallback.DataConnectionStateListener {

    private lateinit var telephonyManager: TelephonyManager
    override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
        if (state == TelephonyManager.DATA_CONNECTED) {
            SpUtils.getInstance().remove("quick_login")
        }
    }

    fun registerTelephonyCallback(context: Context) {
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // State changes are delivered on the context's main executor, so the SpUtils removal runs
        // on the main thread.
        telephonyManager.registerTelephonyCallback(context.mainExecutor, this)
    }

    fun unregisterTelephonyCallback() {
        telephonyManager.unregisterTelephonyCallback(this)
    }
}
