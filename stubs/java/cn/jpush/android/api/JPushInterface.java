package cn.jpush.android.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stand-in for JPush's client API (cn.jpush.android.api, JPush/JCore are not served by Maven Central), with only
 * the members the app calls. No push service is reached: init, alias and badge calls are accepted. Once init has
 * run, setting or deleting an alias is answered like the service does, by a broadcast with the action
 * {@link JPushMessageReceiver#ACTION_RECEIVE_MESSAGE} to this app's JPushMessageReceiver, whose
 * onAliasOperatorResult then gets error code 0. Notifications are the system's own: clearing cancels this app's
 * notifications, and the enabled check reads the system setting.
 */
public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static int badgeNumber;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /**
     * sequence is dropped, so the JPushMessage in the answer holds only an error code, while
     * JPush's also gives back the sequence and alias.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        if (!initialized) return;
        alias = newAlias;
        answerAlias(context);
    }

    public static void deleteAlias(Context context, int sequence) {
        if (!initialized) return;
        alias = null;
        answerAlias(context);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    /**
     * The number is only kept and no launcher badge changes, unlike JPush, which sets it on
     * devices that support badges.
     */
    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    /** 1 when this app may show notifications, else 0. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void answerAlias(Context context) {
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_OPERATION, JPushMessageReceiver.OPERATION_ALIAS)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0));
    }
}
