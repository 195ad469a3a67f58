/*
 * Gives each model a Retrofit service for its interface. All models share one OkHttp client and
 * one Retrofit instance, both created lazily in the companion. Every request passes through the
 * header interceptor, which rewrites scheme, host and port to the current base URL and adds the
 * saved token, so a changed base URL takes effect without rebuilding Retrofit. Bodies are parsed
 * with Gson, and calls can return RxJava types.
 */
package com.jallerex.yunlibrary.base

import com.google.gson.GsonBuilder
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.change.ApiDefine
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * M类：子类给出接口类 getServiceClass()，通过 mService 调用接口。
 */
abstract class BaseModel<T> {

    protected abstract fun getServiceClass(): Class<T>

    /** Created on first use, after the subclass is fully constructed. */
    protected val mService: T by lazy { retrofit.create(getServiceClass()) }

    companion object {
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                .build()
        }

        /**
         * Sends the login token saved at login, and sends each request to the current
         * ApiDefine.getBaseUrl() (a setting that may change while the app runs).
         */
        private val headerInterceptor = Interceptor { chain ->
            val request = chain.request()
            // Only scheme, host and port are taken from the base URL. The request path, built by
            // Retrofit from its first base URL, is kept as it was.
            val base = (ApiDefine.getBaseUrl() + "/").toHttpUrl()
            val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            val builder = request.newBuilder().url(url)
            // The token is read only once the application context exists; a null or empty token
            // sends no header.
            val token = BaseApplication.context?.let { SpUtils.getInstance().getString(Constants.Token, "") }
            if (!token.isNullOrEmpty()) {
                builder.header("token", token)
            }
            val newRequest = builder.build()
            // The method and final URL are logged only when AccountInfo.isDebug is set.
            if (AccountInfo.isDebug) LogUtil.e("http", "${newRequest.method} ${newRequest.url}")
            chain.proceed(newRequest)
        }

        private val retrofit: Retrofit by lazy {
            // This base URL is read once; later changes reach requests only through the
            // interceptor.
            Retrofit.Builder()
                .baseUrl(ApiDefine.getBaseUrl() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
        }
    }
}
