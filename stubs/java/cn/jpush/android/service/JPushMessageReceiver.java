package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush's receiver base (cn.jpush.android.service, not served by Maven Central), with only the
 * callbacks the app overrides. The app's subclass is declared in the manifest with the action
 * {@link #ACTION_RECEIVE_MESSAGE}; onReceive hands each broadcast to the callback its operation names:
 * "alias" (sent by JPushInterface after an alias call, with its error code), "message" and
 * "notification_opened".
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_MESSAGE = "message";
    public static final String OPERATION_NOTIFICATION_OPENED = "notification_opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) return;
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        if (OPERATION_ALIAS.equals(operation)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra(EXTRA_ERROR_CODE, 0)));
        } else if (OPERATION_MESSAGE.equals(operation)) {
            // This object and the opened-notification object are empty, unlike JPush's, which
            // carry the pushed content and extras.
            onMessage(context, new CustomMessage());
        } else if (OPERATION_NOTIFICATION_OPENED.equals(operation)) {
            onNotifyMessageOpened(context, new NotificationMessage());
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
