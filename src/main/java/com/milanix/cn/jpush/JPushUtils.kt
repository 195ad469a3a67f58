/*
 * Wraps the JPush SDK for setup, alias binding, notification clearing, badge count and a
 * notification-permission check. The alias is the user id read from SpUtils under
 * Constants.USERID. isNotification binds the alias first, then shows a dialog whenever JPush
 * reports that notifications are not enabled; the dialog's confirm action opens the app's system
 * notification settings.
 */
package com.milanix.cn.jpush

import android.app.Activity
import android.content.Context
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

object JPushUtils {

    @JvmStatic
    fun init(context: Context) {
        // Debug logging is turned off before init, so the SDK starts with it already disabled.
        JPushInterface.setDebugMode(false)
        JPushInterface.init(context)
        JCollectionAuth.setAuth(context, true)
    }
    @JvmStatic
    fun setalias(context: Context) {
        var userId = SpUtils.getInstance().getString(Constants.USERID, "").toString()
        // An empty stored user id (none saved yet) skips binding entirely; sequence number 0 is
        // passed to JPush.
        if (userId.isNotEmpty()){
            JPushInterface.setAlias(context, 0, userId)
        }

    }

    fun deleteAlias(context: Context) {
        JPushInterface.deleteAlias(context, 0)
    }


    fun clearNotification(context: Context) {
        JPushInterface.clearAllNotifications(context)
    }

    fun setBadgeNumber(context: Context, num: Int) {
        JPushInterface.setBadgeNumber(context, num)

    }

    fun isNotification(context: Context) {
        setalias(context)
        // Any result other than 1 shows the dialog, and the cast requires the passed context to be
        // an Activity.
        if (JPushInterface.isNotificationEnabled(context) != 1) {
            //判断App是否开启通知权限
            DialogViews.showDialogHint(
                context as Activity,
                "权限通知",
                "去开启系统通知权限！",
                "取消",
                "去开启"
            ) {
                JPushInterface.goToAppNotificationSettings(context)
            }
        }
    }
}
