/*
 * Shows toasts from any thread by posting to the main looper and reusing one Toast instance for
 * every message. showToast and showLongToast differ only in duration. Both hand off to show, which
 * updates the shared toast and displays it after a 500 ms delay.
 */
package com.jallerex.yunlibrary.tools

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

import com.jallerex.yunlibrary.base.BaseApplication

/**
 * @className ToastUtil
 * @package com.jallerex.yunlibrary.tools
 */
object ToastUtil {

    /**
     * Created on the first non-empty message and reused afterwards, with its text and duration
     * overwritten each time.
     */
    private var toast: Toast? = null

    private val mHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showToast(msg: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A null message becomes empty, which show then ignores.
            show(msg ?: "", Toast.LENGTH_SHORT)
        } else {
            mHandler.post { show(msg ?: "", Toast.LENGTH_SHORT) }
        }
    }

    @JvmStatic
    fun showLongToast(msg: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) show(msg ?: "", Toast.LENGTH_LONG)
        else mHandler.post { show(msg ?: "", Toast.LENGTH_LONG) }
    }

    private fun show(msg: String, type: Int) {
        if (msg.isEmpty()) return
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.context, msg, type)
        } else {
            // Cancels the toast that is already showing before reusing it with new text.
            toast?.cancel()
            toast?.duration = type
            toast?.setText(msg)
        }
        toast?.setGravity(Gravity.CENTER, 0, 0)
        // The delayed task also clears every pending callback on mHandler. Two calls within 500 ms
        // therefore show once, with the later text, because both use the shared toast.
        mHandler.postDelayed({
            toast?.show()
            mHandler.removeCallbacksAndMessages(null)
        }, 500)
    }
}
