/*
 * Wraps one private SharedPreferences file, named by AccountInfo.APP_NAME, behind a singleton.
 * getInstance opens the file on its first call and must run before any other method, because each
 * one dereferences sp with !!. Every write is a synchronous commit. addHistory and getHistory keep
 * a recent-items list stored as a single string joined by "||||".
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.content.SharedPreferences

import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.change.AccountInfo

import java.util.ArrayList

/**
 * @className SpUtils
 * @package com.jallerex.yunlibrary.tools
 */

class SpUtils private constructor() {

    companion object {
        /**
         * Shared by the single instance; it stays null until getInstance runs.
         */
        private var sp: SharedPreferences? = null
        private val instance: SpUtils = SpUtils()
        @JvmStatic
        fun getInstance(): SpUtils {
            if (sp == null) {
                // BaseApplication.context must already be set at this point, or !! throws.
                sp = BaseApplication.context!!.getSharedPreferences(AccountInfo.APP_NAME, Context.MODE_PRIVATE)
            }
            return instance
        }
    }

    fun save(key: String?, value: Any?) {
        // A null value, or any type other than String, Boolean, Int, Set or Long, is ignored and
        // nothing is written.
        when (value) {
            is String -> sp!!.edit().putString(key, value).commit()
            is Boolean -> sp!!.edit().putBoolean(key, value).commit()
            is Int -> sp!!.edit().putInt(key, value).commit()
            is Set<*> ->
                @Suppress("UNCHECKED_CAST")
                sp!!.edit().putStringSet(key, value as Set<String>).commit()
            is Long -> sp!!.edit().putLong(key, value).commit()
        }
    }

    fun getString(key: String?, defValue: String?): String? {
        return sp!!.getString(key, defValue)
    }

    fun getString(key: String?): String? {
        // A missing key reads as an empty string.
        return sp!!.getString(key, "")
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return sp!!.getBoolean(key, defValue)
    }

    fun getInt(key: String?, defValue: Int): Int {
        return sp!!.getInt(key, defValue)
    }

    fun getLong(key: String?, defValue: Long): Long {
        return sp!!.getLong(key, defValue)
    }

    fun getSet(key: String?, defValue: Set<String>?): Set<String>? {
        return sp!!.getStringSet(key, defValue)
    }

    fun remove(key: String?) {
        sp!!.edit().remove(key).commit()
    }

    fun clear() {
        sp!!.edit().clear().commit()
    }

    fun addHistory(typeStr: String, info: String) {
        val history = getHistory(typeStr)
        // An entry that is already present keeps its position instead of moving to the front.
        if (!history.contains(info)) {
            history.add(0, info)
        }
        // Each call adds at most one item, so dropping index 10 caps the list at ten; with eleven
        // entries, the oldest is removed.
        if (history.size > 10) {
            history.removeAt(10)
        }
        // Joins the entries newest first, so ["b","a"] is saved as "b||||a".
        var save = ""
        for (x in history) {
            save = if (save.isEmpty()) {
                x
            } else {
                "$save||||$x"
            }
        }
        save(typeStr, save)
    }

    fun getHistory(typeStr: String): ArrayList<String> {
        var history = ArrayList<String>()
        // A missing or empty value gives an empty list, and a value without the separator becomes
        // a single entry.
        val typeInfo = getString(typeStr, "")
        if (typeInfo != null) {
            if (typeInfo.isNotEmpty()) {
                if (typeInfo.contains("||||")) {
                    history = typeInfo.split("||||") as ArrayList<String>
                } else {
                    history.add(typeInfo)
                }
            }
        }
        return history
    }
}
