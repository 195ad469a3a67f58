/*
 * Downloads a URL to a file through one shared OkHttpClient and reports progress, success or
 * failure to a listener. The call is asynchronous, so the listener methods run on an OkHttp worker
 * thread. The one exception is the failure for an invalid URL, which runs on the caller's thread
 * before any request is made. Callers that touch views must switch to the main thread themselves.
 */
package com.jallerex.yunlibrary.tools

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件下载（回调在下载线程）
 */
class DownloadUtil private constructor() {
    private val okHttpClient = OkHttpClient()

    companion object {
        private val downloadUtil = DownloadUtil()

        @JvmStatic
        fun get(): DownloadUtil = downloadUtil
    }

    /**
     * @param url 下载地址
     * @param destFileDir 保存目录
     * @param destFileName 文件名
     */
    fun download(url: String, destFileDir: String, destFileName: String, listener: OnDownloadListener) {
        // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, and that
        // failure is reported straight away.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener.onDownloadFailed(e)
            return
        }
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        // Responses outside 2xx are reported as failures instead of being saved.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        val body = it.body ?: throw IOException("empty body")
                        val dir = File(destFileDir)
                        if (!dir.exists()) dir.mkdirs()
                        val file = File(dir, destFileName)
                        // contentLength is -1 when the server sends no length, and progress is
                        // then never reported.
                        val total = body.contentLength()
                        var sum = 0L
                        body.byteStream().use { input ->
                            FileOutputStream(file).use { output ->
                                val buf = ByteArray(8192)
                                var len: Int
                                while (input.read(buf).also { n -> len = n } != -1) {
                                    output.write(buf, 0, len)
                                    sum += len
                                    // Reported after every buffer write; for example, 8192 of
                                    // 16384 bytes gives 50. sum * 100 is computed as a Long, so
                                    // large files do not overflow.
                                    if (total > 0) listener.onDownloading((sum * 100 / total).toInt())
                                }
                            }
                        }
                        // Reached only after both streams have closed, so the file is complete
                        // when the listener sees it.
                        listener.onDownloadSuccess(file)
                    }
                } catch (e: Exception) {
                    // Any exception ends here, including one thrown by the listener's progress
                    // callback.
                    listener.onDownloadFailed(e)
                }
            }
        })
    }

    interface OnDownloadListener {
        /** 下载成功 */
        fun onDownloadSuccess(file: File)

        /** 下载进度 0..100 */
        fun onDownloading(progress: Int)

        /** 下载失败 */
        fun onDownloadFailed(e: Exception)
    }
}
