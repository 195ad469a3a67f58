/*
 * Keeps a list of open activities in opening order, with each one added at most once, and finishes
 * chosen ones by class name. Every finishing call first removes the matches from the list and then
 * finishes those that are not already finishing. As a result, the list stops holding them before
 * their onDestroy runs.
 */
package com.jallerex.yunlibrary.manager

import android.app.Activity
import com.jallerex.yunlibrary.tools.LogUtil

/**
 * 已打开页面的管理（PermissionActivity 在 onCreate / onDestroy 时登记和移除）
 */
object ActivityController {
    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        // The contains check keeps an activity that registers again from appearing twice.
        if (!activities.contains(activity)) activities.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 关闭类名为 classNames 的页面
     */
    @JvmStatic
    fun removeActivity(vararg classNames: String) {
        // Matches on the full class name as Class.name gives it, not on the simple name.
        finishWhere { it.javaClass.name in classNames }
    }

    /**
     * JvmName keeps this apart from the vararg overload, which would otherwise have the same
     * String[] signature on the JVM.
     */
    @JvmStatic
    @JvmName("removeActivities")
    fun removeActivity(classNames: Array<String>) {
        finishWhere { it.javaClass.name in classNames }
    }

    /**
     * 关闭除 className 以外的所有页面
     */
    @JvmStatic
    fun finishIgnoreTag(className: String) {
        finishWhere { it.javaClass.name != className }
    }

    @JvmStatic
    fun finishIgnoreTag(classNames: Array<String>) {
        finishWhere { it.javaClass.name !in classNames }
    }

    /**
     * 当前（最后打开的）页面
     */
    @JvmStatic
    fun getCurrActivity(): Activity? = activities.lastOrNull { !it.isFinishing }

    /**
     * 打印当前页面栈
     */
    @JvmStatic
    fun logActivityStack() {
        LogUtil.e("ActivityController", activities.joinToString { it.javaClass.simpleName })
    }

    private fun finishWhere(match: (Activity) -> Boolean) {
        // The matches are collected before removal, so the list is not changed while it is being
        // filtered.
        val list = activities.filter(match)
        activities.removeAll(list.toSet())
        // finish is skipped for an activity that is already finishing.
        list.forEach { if (!it.isFinishing) it.finish() }
    }
}
