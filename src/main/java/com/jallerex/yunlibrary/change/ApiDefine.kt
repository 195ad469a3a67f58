package com.jallerex.yunlibrary.change

/**
 * 接口地址
 * The backend address is a setting: the system property "api.base.url" (scheme + host[:port], no trailing "/").
 */
object ApiDefine {
    const val BASE_URL_KEY = "api.base.url"

    @JvmStatic
    fun getBaseUrl(): String = (System.getProperty(BASE_URL_KEY) ?: "http://localhost:8080").trimEnd('/')
}
