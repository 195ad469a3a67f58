/*
 * Small file helpers for creating and checking paths, moving and deleting, measuring and
 * formatting sizes, saving a bitmap to the shared pictures collection, and copying content Uris
 * into the cache. Each method stands alone and keeps no state; several of them report failure by
 * returning false, an empty string or null instead of throwing.
 */
package com.jallerex.yunlibrary.tools

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal

/**
 * 文件工具
 */
object FileUtils {

    /**
     * A null path becomes an empty path rather than an error.
     */
    @JvmStatic
    fun getFileByPath(path: String?): File = File(path ?: "")

    /**
     * 目录不存在时创建
     */
    @JvmStatic
    fun createOrExistsDir(path: String): Boolean {
        val file = File(path)
        // An existing non-directory at the path gives false and is not replaced.
        return if (file.exists()) file.isDirectory else file.mkdirs()
    }

    @JvmStatic
    fun isFileExists(path: String): Boolean = File(path).exists()

    @JvmStatic
    fun isFileExists(file: File): Boolean = file.exists()

    /**
     * 移动文件（先改名，不成时复制后删除原文件）
     */
    @JvmStatic
    fun moveFile(src: File, dest: File): Boolean {
        if (!src.exists()) return false
        dest.parentFile?.mkdirs()
        // renameTo is tried first; it can fail, for example across file systems, and then the copy
        // path runs.
        if (src.renameTo(dest)) return true
        return try {
            // Overwrite is true, so an existing dest is replaced; the result is whether the source
            // could be deleted afterwards.
            src.copyTo(dest, true)
            src.delete()
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 删除目录及其内容
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        // A missing directory counts as already deleted.
        if (!dir.exists()) return true
        return dir.deleteRecursively()
    }

    /**
     * 目录（或文件）大小，字节
     */
    @JvmStatic
    fun getFolderSize(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        // Recurses into each child; a directory for which listFiles returns null counts as 0.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    /**
     * 格式化大小：xB / xKB / xMB / xGB
     */
    @JvmStatic
    fun getFormatSize(size: Long): String {
        // Each unit is 1024 of the one below; for example, 1536 gives 1.50KB and 1048576 gives
        // 1.00MB.
        val kb = size / 1024.0
        // Below 1024 bytes the raw count is shown without decimals, for example 512B.
        if (kb < 1) return "${size}B"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }

    /**
     * 保存图片到相册，返回保存的路径（失败时为空字符串）
     */
    @JvmStatic
    fun savePicUpdateAlbum(context: Context, bmp: Bitmap?): String {
        if (bmp == null) return ""
        val fileName = "IMG_" + System.currentTimeMillis() + ".jpg"
        return try {
            // From Android Q on, the image is inserted through MediaStore under Pictures; older
            // versions write a file and then register it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // A null insert means no row was created, so nothing is written.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return ""
                context.contentResolver.openOutputStream(uri)?.use {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                // This is a relative path under Pictures, not an absolute file path.
                Environment.DIRECTORY_PICTURES + "/" + fileName
            } else {
                // Falls back to internal storage when the external pictures directory is not
                // available.
                val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
                val file = File(dir, fileName)
                FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                // insertImage also registers the image with the media store, and the scan
                // broadcast asks the media scanner to index the saved file.
                MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                file.absolutePath
            }
        } catch (e: Exception) {
            // Any failure is logged and reported as an empty string.
            LogUtil.e("FileUtils", e.toString())
            ""
        }
    }

    /**
     * Android Q：把 content Uri 的内容复制到缓存目录，返回该文件
     */
    @JvmStatic
    fun uriToFileApiQ(context: Context, uri: Uri): File? {
        // A file Uri is not copied; its path is used directly.
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        val resolver = context.contentResolver
        var name = "file_" + System.currentTimeMillis()
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // Only the last segment of the display name is kept, and empty, . or .. names are
            // skipped, so the file lands directly in the cache directory; for example, a/b.jpg
            // gives b.jpg, and otherwise the timestamped default stays.
            if (it.moveToFirst()) it.getString(0)?.let { n -> File(n).name.takeIf { s -> s.isNotEmpty() && s != "." && s != ".." }?.let { s -> name = s } }
        }
        return try {
            // The external cache is preferred, with the internal cache as a fallback; an existing
            // file with the same name is overwritten.
            val file = File(context.externalCacheDir ?: context.cacheDir, name)
            // If the input stream cannot be opened, null is returned and no file is written.
            resolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: IOException) {
            // A copy failure is reported as null.
            null
        }
    }
}
