/*
 * Provides device identifiers, random strings and hex digests, and holds no state of its own.
 * getDeviceId returns one of two fixed strings, chosen by SDK level. The private helpers build an
 * identifier from ANDROID_ID. If that fails, they fall back to a value hashed from Build fields
 * and the serial, and then to a random UUID. sha1 and md5Encrypt32Upper hash the UTF-8 bytes of
 * their input and write each byte as two hex digits; they differ in letter case and in what they
 * return on failure.
 */
package com.jallerex.yunlibrary.tools

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/**
 * @className SignUtil
 * @package com.jallerex.yunlibrary.tools
 */
object SignUtil {

    fun getDeviceId(context: Context): String {
        // Both the app's target SDK and the running SDK must be above 28 to get the first string;
        // for example, targeting 30 on an SDK 28 device yields the second.
        return if (context
                .applicationInfo.targetSdkVersion > 28 && Build.VERSION.SDK_INT > 28
        ) {
            "123456"
        } else "654321"
    }

    // 获取设备信息id
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getTelId(context: Context): String? {
        // The lint warnings for this permission are suppressed here, and deviceId can be null,
        // hence the nullable return.
        val telMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telMgr.deviceId
    }


    private fun getUniqueID(context: Context): String? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        val deviceUuid: UUID
        var uniqueId: String? = null
        var uuid: String? = null
        // An empty ANDROID_ID, or the one excluded value, skips straight to the fallback.
        if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c" != androidId) {
            try {
                if (false) throw UnsupportedEncodingException()
                // nameUUIDFromBytes makes a name-based MD5 UUID, so the same ANDROID_ID always
                // maps to the same UUID.
                deviceUuid = UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
                uuid = deviceUuid.toString()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }
        // Falls back to the Build-derived identifier when no ANDROID_ID-based value was made.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUUID()
        }
        if (!TextUtils.isEmpty(uuid)) {
            uniqueId = uuid
        }

        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString()
        }

        return uniqueId
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getUUID(): String {

        // Concatenates "35" with the last decimal digit of each of thirteen Build field lengths;
        // for example, a 12-character BOARD adds "2", and a null CPU_ABI adds "0".
        val m_szDevIDShort = ("35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 + (if (Build.CPU_ABI != null) Build.CPU_ABI.length else 0) % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10)
        val serial: String
        // The serial is read only on SDK 28 or lower; any exception while reading it, including a
        // null serial hitting !!, falls through to the fixed "serial" string.
        if (Build.VERSION.SDK_INT <= 28) {
            // Fallback when the hardware serial cannot be read
            serial = "serial"
            try {
                val deviceSerial: String? = if (Build.VERSION.SDK_INT >= 26) {
                    Build.getSerial()
                } else {
                    Build.SERIAL
                }
                // Each hash code is an Int widened to Long with its sign kept, and the two fill
                // the UUID's high and low 64 bits.
                return UUID(m_szDevIDShort.hashCode().toLong(), deviceSerial!!.hashCode().toLong()).toString()
            } catch (ignored: Exception) {
            }
        } else {
            serial = "unknown"
        }

        return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
    }

    @JvmStatic
    fun getRandom(): String {
        // Builds six lowercase letters, each picked from the 26-letter pool; Math.random() is
        // below 1, so the index stays within 0..25.
        val strPool = "abcdefghijklmnopqrstuvwxyz"
        val sb = StringBuffer()
        for (i in 0 until 6) {
            val aChar = strPool[(Math.random() * strPool.length).toInt()]
            sb.append(aChar)
        }
        return sb.toString()
    }

    fun sha1(data: String): String {
        try {
            // The name "SHA" selects SHA-1, so a successful result is 40 lowercase hex characters.
            val digest = MessageDigest.getInstance("SHA")
            val bytes = digest.digest(data.toByteArray(Charset.forName("UTF-8")))
            val sb = StringBuffer()
            for (b in bytes) {
                // Masking with 0xff turns a negative byte such as -1 into 255 before hex
                // conversion.
                val i = b.toInt() and 0xff
                // Pads bytes below 0x10 so each takes exactly two characters; for example, 10
                // becomes "0a" rather than "a".
                if (i < 0x10) sb.append("0")//添加进buffer中
                sb.append(Integer.toHexString(i))//得到 16 进制
            }
            return sb.toString()
        } catch (e: Exception) {
            println(e.toString())
            e.printStackTrace()
        }
        // On failure the method only prints the error and returns an empty string, not null.
        return ""
    }

    /*
     * @param content 需要加密的字符串
     * @return  加密后的字符串
     */
    fun md5Encrypt32Upper(content: String?): String? {

        try {
            val md = MessageDigest.getInstance("MD5")
            // A null content throws at !!, and the catch below turns that into a logged null
            // return.
            val res = md.digest(content!!.toByteArray(Charset.forName("UTF-8")))
            val sb = StringBuilder(res.size * 2)
            for (b in res) {
                if (b.toInt() and 0xFF < 16) {
                    sb.append("0")
                }
                sb.append(Integer.toHexString(b.toInt() and 0xFF))
            }
            // The result is 32 uppercase hex characters, unlike the lowercase output of sha1.
            return sb.toString().uppercase(Locale.getDefault())
        } catch (ex: Exception) {
            LogUtil.e("MD5加密失败", ex.message)
            return null
        }
    }
}
