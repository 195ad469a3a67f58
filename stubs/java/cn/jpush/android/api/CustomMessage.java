package cn.jpush.android.api;

/** Stand-in for JPush's custom (in-app) message (cn.jpush.android.api, not served by Maven Central); the app reads none of its fields. */
public class CustomMessage {
}
