package com.jallerex.yunlibrary.route

/**
 * 页面路由地址：RouteManager 按 path 打开标注的 Activity
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClassPath(val path: String)
