/*
 * Application base that, at process start, stores itself as a static context and starts the router
 * and foreground tracking. It also runs the Umeng pre-initialisation and caches the app's version
 * name and code. Full Umeng start-up and Bugly crash reporting are deferred to umInit and
 * initBugly, which both read the stored context and so depend on onCreate having run.
 */
package com.jallerex.yunlibrary.base

import android.content.Context
import android.os.Process
import androidx.multidex.MultiDexApplication
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.manager.Foreground
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.ToolUtils

open class BaseApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Set first so that anything reading BaseApplication.context during the following
        // initialisers already sees it.
        context = this
        RouteManager.getInstance().init(this)
        Foreground.init(this)
        // Only preInit runs here. The full UMConfigure.init call is deferred until umInit is
        // invoked.
        UMConfigure.preInit(this, AccountInfo.UM_AppKey, AccountInfo.APP_NAME)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        VerName = packageManager.getPackageInfo(this.packageName, 0).versionName
        VerCode = packageManager.getPackageInfo(this.packageName, 0).versionCode
    }

    companion object {
        @JvmField
        var context: Context? = null
        @JvmField
        var VerName = ""
        @JvmField
        var VerCode = 0

        /**
         * 友盟统计初始化
         */
        fun umInit() {
            // Does nothing if context is still null, that is, before onCreate.
            context?.let {
                UMConfigure.init(
                    it, AccountInfo.UM_AppKey, AccountInfo.APP_NAME, UMConfigure.DEVICE_TYPE_PHONE, ""
                )
                UMConfigure.setLogEnabled(AccountInfo.isDebug)
            }
        }

        fun initBugly() {
            if ("prod_release".contains("release")) {
                val strategy = CrashReport.UserStrategy(context)
                //手机model
                strategy.deviceModel = ToolUtils.getSystemModel()
                //多进程上报异常
                context?.let {
                    val processName = ToolUtils.getProcessName(Process.myPid())
                    // Reports are uploaded only from the main process: the one whose name equals
                    // the package name, or whose name could not be read.
                    strategy.isUploadProcess = processName == null || processName == it.packageName
                }
                CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy)
            }
        }
    }
}
