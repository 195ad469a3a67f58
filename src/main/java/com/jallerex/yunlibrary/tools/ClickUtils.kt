/*
 * A global debounce shared by all callers: a click is allowed only when at least 500 ms have
 * passed since the last allowed click.
 */
package com.jallerex.yunlibrary.tools

import android.os.SystemClock

/**
 * 防止连续点击
 */
object ClickUtils {
    private const val MIN_DELAY_TIME = 500L
    private var lastClickTime = 0L

    /**
     * 距上次有效点击已超过 500ms 时返回 true（本次点击有效）
     */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Rejected clicks do not reset the timer; taps 300 ms and then 600 ms after an allowed one
        // give a rejection followed by an allowed click.
        if (lastClickTime != 0L && now - lastClickTime < MIN_DELAY_TIME) return false
        lastClickTime = now
        return true
    }
}
