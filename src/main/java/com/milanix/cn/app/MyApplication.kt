/*
 * Starts the app and gates third-party SDK setup behind stored privacy consent. onCreate first
 * records the application as the shared context. It then runs init only when the saved rule value
 * is "1"; otherwise it turns off JiGuang data collection.
 */
package com.milanix.cn.app

import android.annotation.SuppressLint
import android.content.Context
import cn.jiguang.api.utils.JCollectionAuth
import com.amap.api.location.AMapLocationClient
import com.milanix.cn.jpush.JPushUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.loginlibrary.tools.QuickLoginUtils
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class MyApplication:BaseApplication() {
    companion object{
        /**
         * Assigned in onCreate and read throughout init, so calling init before onCreate throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        /**
         * 初始化
         * */
        fun init(){
            umInit()
            initBugly()
            MobUtils.granted(context)
            //初始化隐私合规授权
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
            //极光推送
            JPushUtils.init(context)
            //闪验
            QuickLoginUtils.init(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        val rule: String? = SpUtils.getInstance().getString(Constants.RULE, "")
        // Any stored value other than "1", including a missing entry, leaves every SDK in init
        // uninitialised.
        if (rule == "1") {//同意后，才去初始化
            init()
        } else {
            //未同意隐私政策，禁用极光数据采集
            JCollectionAuth.setAuth(context, false)
        }
    }
}
