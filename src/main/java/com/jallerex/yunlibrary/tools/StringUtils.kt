/*
 * Small string helpers that accept null, plus conversion of image paths into LocalMedia entries
 * for preview.
 */
package com.jallerex.yunlibrary.tools

import com.luck.picture.lib.entity.LocalMedia

/**
 * 字符串工具
 */
object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()

    /**
     * null 或只有空白字符
     */
    @JvmStatic
    fun isSpace(s: CharSequence?): Boolean = s == null || s.isBlank()

    /**
     * 手机号中间四位显示为 *：138****1234
     */
    @JvmStatic
    fun showPhone(phone: String?): String {
        // Strings shorter than 7 characters are returned unchanged, and null becomes empty.
        // Otherwise characters 3 to 6 are masked, e.g. 13812345678 gives 138****5678.
        if (phone == null || phone.length < 7) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }

    /**
     * 以逗号连接
     */
    @JvmStatic
    fun listToString(list: List<*>?): String = list?.joinToString(",") ?: ""

    /**
     * 图片地址转为预览用的 LocalMedia
     */
    @JvmStatic
    fun stringTolocalMedia(list: List<String>?): ArrayList<LocalMedia> {
        // Null input gives an empty list; each entry carries only its path.
        val result = ArrayList<LocalMedia>()
        list?.forEach {
            val media = LocalMedia()
            media.path = it
            result.add(media)
        }
        return result
    }
}
