package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for JCore's data-collection switch (cn.jiguang.api.utils, not served by Maven Central): the app's
 * choice is kept; this stand-in collects nothing either way.
 */
public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
