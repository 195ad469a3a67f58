/*
 * Maps route paths to activities by reading the @ClassPath annotation on each activity declared in
 * the manifest, and opens them through a Builder. init must run before start, because routes stays
 * empty until then. start opens the page from the current activity in ActivityController when
 * there is one, and otherwise from the stored application context in a new task.
 */
package com.jallerex.yunlibrary.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.LogUtil

/**
 * 页面路由：模块之间按 @ClassPath 的 path 打开页面
 *
 * RouteManager.getInstance().builder().setRoute("chat").setParms(bundle).setRequestCode(1).start()
 */
class RouteManager private constructor() {
    /**
     * The application context from init; it is used only when no activity is current.
     */
    private var context: Context? = null
    private val routes = HashMap<String, Class<out Activity>>()

    companion object {
        @JvmField
        val instance = RouteManager()

        @JvmStatic
        fun getInstance(): RouteManager = instance
    }

    /**
     * 读取清单里所有 Activity 的 @ClassPath，建立 path 到页面的表
     */
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
        // Cleared first, so calling init again rebuilds the table instead of keeping old entries.
        routes.clear()
        val activities = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package info cannot be found, routes stays empty.
            null
        } ?: return
        for (info in activities) {
            try {
                // Passing false loads the class without running its static initialisers.
                val clazz = Class.forName(info.name, false, javaClass.classLoader)
                // Classes without the annotation are skipped; a later class with the same path
                // replaces an earlier one.
                val path = clazz.getAnnotation(ClassPath::class.java)?.path ?: continue
                if (Activity::class.java.isAssignableFrom(clazz)) {
                    @Suppress("UNCHECKED_CAST")
                    routes[path] = clazz as Class<out Activity>
                }
            } catch (e: Throwable) {
                // A failure to load or inspect one class is logged, and the scan goes on.
                LogUtil.e("RouteManager", "${info.name}: $e")
            }
        }
    }

    fun builder(): Builder = Builder()

    inner class Builder {
        private var route: String? = null
        private var bundle: Bundle? = null
        // -1 means no result is wanted; any value of 0 or more uses startActivityForResult.
        private var requestCode = -1

        fun setRoute(path: String?): Builder {
            route = path
            return this
        }

        fun setParms(bundle: Bundle?): Builder {
            this.bundle = bundle
            return this
        }

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        /**
         * 从当前页面打开；未知的路由不做任何事
         */
        fun start() {
            // A null route returns at once, while an unknown route is logged before returning.
            val clazz = routes[route ?: return]
            if (clazz == null) {
                LogUtil.e("RouteManager", "no page for route $route")
                return
            }
            val current = ActivityController.getCurrActivity()
            // With neither a current activity nor an earlier init, nothing is started.
            val from: Context = current ?: context ?: return
            val intent = Intent(from, clazz)
            bundle?.let { intent.putExtras(it) }
            if (current == null) {
                // A context that is not an activity needs NEW_TASK; requestCode is ignored in this
                // case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                from.startActivity(intent)
            } else if (requestCode >= 0) {
                current.startActivityForResult(intent, requestCode)
            } else {
                current.startActivity(intent)
            }
        }
    }
}
