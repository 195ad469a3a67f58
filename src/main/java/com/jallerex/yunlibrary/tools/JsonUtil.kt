/*
 * Turns JSON text into objects of a given class and objects back into JSON through one shared Gson
 * instance.
 */
package com.jallerex.yunlibrary.tools

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Json 解析
 */
object JsonUtil {
    private val gson = Gson()

    /**
     * 解析失败或为空时返回 null
     */
    @JvmStatic
    fun <T> parseJsonToBean(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonSyntaxException) {
            LogUtil.e("JsonUtil", e.toString())
            null
        }
    }

    @JvmStatic
    fun parseObjToJson(obj: Any?): String = gson.toJson(obj)
}
