/*
 * Builds the context an activity should attach with, applying the saved language and country when
 * a language is stored.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.content.res.Configuration
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.utils.Constants
import java.util.Locale

/**
 * 多语言：按保存的语言（Constants.SP_LANGUAGE / SP_COUNTRY）设置页面的 Locale，未保存时跟随系统
 */
object MultiLanguageUtils {
    @JvmStatic
    fun attachBaseContext(context: Context): Context {
        val sp = context.getSharedPreferences(AccountInfo.APP_NAME, Context.MODE_PRIVATE)
        val language = sp.getString(Constants.SP_LANGUAGE, "") ?: ""
        // An empty saved language means no choice was made, so the original context is returned
        // and the system locale applies.
        if (language.isEmpty()) return context
        val locale = Locale(language, sp.getString(Constants.SP_COUNTRY, "") ?: "")
        // This also changes the process-wide default locale, so locale-sensitive formatting
        // follows the chosen language.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
