/*
 * Tracks whether any activity is started by counting onActivityStarted calls minus
 * onActivityStopped calls. init registers the callbacks once on the application and returns the
 * same instance on later calls, and get throws until init has run. The app counts as foreground
 * while the count is above zero, for example while one activity is started and before it is
 * stopped.
 */
package com.jallerex.yunlibrary.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 应用前后台状态
 */
class Foreground private constructor() : Application.ActivityLifecycleCallbacks {
    private var started = 0

    val isForeground: Boolean
        get() = started > 0

    val isBackground: Boolean
        get() = !isForeground

    companion object {
        private var instance: Foreground? = null

        @JvmStatic
        fun init(application: Application): Foreground {
            // Registration happens only when the instance is first made, so repeated init calls do
            // not add the callbacks twice.
            return instance ?: Foreground().also {
                instance = it
                application.registerActivityLifecycleCallbacks(it)
            }
        }

        @JvmStatic
        fun get(): Foreground = instance ?: throw IllegalStateException("Foreground is not initialised")
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count at zero or above when a stop arrives without a matching start,
        // for example from an activity that started before init registered the callbacks.
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
